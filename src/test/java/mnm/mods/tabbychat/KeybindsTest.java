/*
 * Binds tab-switching keys through the settings screens and checks them by pressing the keys and
 * reading the active channel, also in a restarted client. With channels "*", Trade and Shop, next
 * and previous step through that tab order.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Path;

import mnm.mods.tabbychat.gui.settings.KeyCaptureScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the settings screens at the default 480x270: the settings tab of the tray, "Key Binds"
 * in the side list, the capture dialog's "Use anyway" button, and a channel panel scrolled down
 * to its "Key bind" row.
 */
class KeybindsTest {

    private static final String KEY_BINDS = "click 60 164";
    private static final String CHANNEL_KEY_ROW = "click 300 206";
    private static final String USE_ANYWAY = "click 150 175";

    @TempDir
    Path dir;

    @Test
    void nextAndPreviousTabBindsWorkAndSurviveARestart() {
        Host host = Host.start(dir);
        host.run("chat [Trade] a", "chat [Shop] b", "key t");
        // Clicks at the tray use its row from TabsTest, each with an x of its own.
        String y = " " + TabsTest.trayY(host);
        host.run("click 110" + y, KEY_BINDS, "click 300 93", "key n ctrl", "click 300 121", "key p ctrl",
                "key escape", "key t", "key n alt", "key n ctrl");
        assertEquals("Trade", host.chat().getActiveChannel().getName());
        // Two steps back from Trade pass "*" and wrap round to Shop.
        host.run("key p ctrl", "key p ctrl");
        assertEquals("Shop", host.chat().getActiveChannel().getName());

        host = Host.start(dir);
        // The restarted client still has the ctrl+n bind.
        host.run("key t", "key n ctrl");
        assertEquals("Trade", host.chat().getActiveChannel().getName());

        // Captured with no modifier, PageDown alone goes to the next tab.
        host.run("click 110" + y, KEY_BINDS, "click 300 93", "key 267", "key escape", "key t", "key 267");
        assertEquals("Shop", host.chat().getActiveChannel().getName());
    }

    @Test
    void channelBindsNeedAModifierAskOnConflictAndClearOnRightClick() {
        Host host = Host.start(dir);
        host.run("chat [Trade] a", "chat [Shop] b", "key t");
        String y = " " + TabsTest.trayY(host);
        // A key without a modifier is refused and the capture screen stays open.
        host.run("click 30" + y + " 1", "scroll 300 150 -8", CHANNEL_KEY_ROW, "key 1");
        assertInstanceOf(KeyCaptureScreen.class, class_310.method_1551().field_1755);
        host.run("key 1 alt", "key escape", "key t", "key 1 alt");
        assertEquals("Trade", host.chat().getActiveChannel().getName());

        // alt+1 is already Trade's, so binding it for Shop asks first; after "Use anyway" it
        // switches from "*" to Shop.
        host.run("click 70" + y + " 1", "scroll 300 150 -8", CHANNEL_KEY_ROW, "key 1 alt", USE_ANYWAY,
                "key escape", "key t", "click 5" + y, "key 1 alt");
        assertEquals("Shop", host.chat().getActiveChannel().getName());

        host.run("click 70" + y + " 1", "scroll 300 150 -8", CHANNEL_KEY_ROW, "click 5 5 1",
                "key escape", "key t", "click 5" + y, "key 1 alt");
        // After the right click clears Shop's bind, alt+1 leaves "*" active, so Trade no longer
        // held it either.
        assertEquals("*", host.chat().getActiveChannel().getName());
    }
}

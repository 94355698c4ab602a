/*
 * Drives the chat tab tray through Host's scripted events. Each test checks the channel order, the
 * active channel, the channel commands recorded under "[server]", or pixel colours of the rendered
 * frame. Tab positions follow the width rule in the class comment. The tray's y comes from the
 * chat box bounds through trayY, so only x positions are fixed.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.gui.settings.AddChannelScreen;
import mnm.mods.tabbychat.gui.settings.GuiSettingsScreen;
import mnm.mods.tabbychat.settings.GeneralServerSettings;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tabs are 6 px a character plus 8 wide, 1 px apart, from x 2: "*" 2-16, "Trade" 17-55,
 * "Shop" 56-88, then "+" and the settings tab.
 */
class TabsTest {

    @TempDir
    Path dir;

    @Test
    void clickWheelAndDragSwitchAndMoveTabs() {
        Host host = Host.start(dir);
        GeneralServerSettings server = host.mod().serverSettings.general;
        // With a channel command set, switching tabs sends "/ch <name>". Switching to '*' sends
        // the default channel, "/ch global".
        server.channelCommand.set("/ch");
        server.defaultChannel.set("global");
        host.run("chat [Trade] a", "chat [Shop] b", "key t");
        String y = " " + trayY(host);
        host.take("");

        // x 30 lies in "Trade" (17-55). The second click on the already active tab sends no second
        // command, hence only one "/ch Trade".
        host.run("click 30" + y, "click 30" + y);
        assertEquals("Trade", host.chat().getActiveChannel().getName());
        assertEquals(List.of("/ch Trade"), host.take("[server]"));

        // A notch of -1 selects the next tab to the right and +1 the one to the left, wrapping
        // both ways: from Trade to Shop, to '*', then back to Shop.
        host.run("scroll 30" + y + " -1");
        assertEquals("Shop", host.chat().getActiveChannel().getName());
        host.run("scroll 30" + y + " -1");
        assertEquals("*", host.chat().getActiveChannel().getName());
        host.run("scroll 30" + y + " 1");
        assertEquals(List.of("/ch Shop", "/ch global", "/ch Shop"), host.take("[server]"));

        // Over the far end of the wider "Trade" tab, "Shop" would not be under the pointer: no move.
        host.run("click 70" + y, "drag 52" + y);
        assertEquals(List.of("*", "Trade", "Shop"), names(host));
        // Dragged further, over Trade and then '*' at x 5, Shop moves to the front. The drag after
        // the release changes nothing, so releasing ends the move.
        host.run("drag 40" + y, "drag 5" + y, "release 5" + y, "drag 70" + y);
        assertEquals(List.of("Shop", "*", "Trade"), names(host));
    }

    @Test
    void tabsOpenTheirScreensAndRemovingTheActiveChannelFallsBack() {
        Host host = Host.start(dir);
        host.run("chat [Trade] a", "key t");
        String y = " " + trayY(host);
        // A right click opens that channel's panel; its last row removes the channel.
        host.run("click 30" + y, "click 30" + y + " 1", "scroll 300 150 -30", "click 276 180");
        // Removing the active channel makes '*' active again.
        assertEquals(List.of("*"), names(host));
        assertEquals("*", host.chat().getActiveChannel().getName());

        // With only '*' left, '+' spans 17-31 and the settings tab begins at 32, hence x 24 and x
        // 39.
        host.run("key escape", "key t", "click 24" + y);
        assertInstanceOf(AddChannelScreen.class, class_310.method_1551().field_1755);
        host.run("key escape", "key t", "click 39" + y);
        assertInstanceOf(GuiSettingsScreen.class, class_310.method_1551().field_1755);

        // Seven more tabs push "+" to x 326-340, past the box's right edge at 302; it still opens.
        host.run("key escape", "chat [Literal] a", "chat [Alerts] b", "chat [Bobby] c", "chat [RawHit] d",
                "chat [Guard] e", "chat [Evelyn] f", "chat [Player] g", "key t", "click 333" + y);
        // Kept so it can be shown again below, as a picker does on its return.
        class_437 add = class_310.method_1551().field_1755;
        assertInstanceOf(AddChannelScreen.class, add);
        // A picker returns by showing the screen again, which keeps the name typed; Done adds it.
        host.run("type Guild");
        class_310.method_1551().method_1507(add);
        // The add screen's Done button; the new channel becomes the active one.
        host.run("click 388 233");
        assertEquals("Guild", host.chat().getActiveChannel().getName());
    }

    @Test
    void unreadTabsFlashAndCount() {
        Host host = Host.start(dir);
        host.run("key t", "chat [Trade] a");
        // One pixel below the chat box's top edge, inside the tab row.
        int y = trayY(host) - 6;
        // The flash turns on every other 10 ticks.
        assertTrue(orange(host, 30, y) && !orange(host, 65, y));
        // After 10 ticks the flash is in its off phase.
        host.run("tick 10");
        assertFalse(orange(host, 30, y));
        // With flashing turned off, the next 10 ticks, which would be an on phase, stay dark.
        host.mod().settings.general.unreadFlashing.set(false);
        host.run("tick 10");
        assertFalse(orange(host, 30, y));
        ((ChatChannel) host.chat().getChannel("Trade", false)).setFlashOnUnread(true);
        host.mod().settings.general.unreadCounter.set(true);
        host.run("tick");
        // "Trade (1)" reaches over where "+" was.
        assertTrue(orange(host, 30, y) && orange(host, 65, y));
        // Clicking the tab marks it read, which ends both the flash and the count.
        host.run("click 30 " + (y + 6));
        assertFalse(orange(host, 30, y) || orange(host, 65, y));
    }

    @Test
    void releasingTheScrollbarThumbEndsItsDrag() {
        Host host = Host.start(dir);
        for (int i = 1; i <= 40; i++) {
            host.run("chat line " + i);
        }
        host.run("key t");
        int top = host.chat().getChatBox().getBounds().y;
        int bottom = top + host.chat().getChatBox().getBounds().height;
        // The thumb is dragged from near the bottom to the top and released. The later drag back
        // to the bottom must not move it.
        host.run("click 3 " + (bottom - 3), "drag 3 " + top, "release 3 " + top, "drag 3 " + bottom);
        // The top position is 40 lines less what the chat GUI's method_1813 returns.
        assertEquals(40 - host.mod().getChatGui().method_1813(),
                host.chat().getChatBox().getChatArea().getScrollPos());
    }

    /** The middle of the tab row on screen. */
    static int trayY(Host host) {
        // Seven pixels below the chat box's top edge.
        return host.chat().getChatBox().getBounds().y + 7;
    }

    static List<String> names(Host host) {
        return host.chat().getChannels().stream().map(Channel::getName).toList();
    }

    private static boolean orange(Host host, int x, int y) {
        int rgb = host.frame().getRGB(x, y);
        // Orange here means red above 150 and blue below 100; green is not checked.
        return (rgb >> 16 & 0xFF) > 150 && (rgb & 0xFF) < 100;
    }
}

/*
 * Checks that every settings screen draws only text the language table holds. The game's table is
 * swapped in place for a Watched copy that records each key looked up but missing. Each screen is
 * then drawn twice, at its top and scrolled to its bottom. The table is put back in a finally
 * block, so a failure leaves later tests with the real one. The Trade and Bob channels, Bob's key
 * binding and the 900x600 size give the per-channel and key screens content to draw.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mnm.mods.tabbychat.gui.settings.AddChannelScreen;
import mnm.mods.tabbychat.gui.settings.GuiAdvancedSettings;
import mnm.mods.tabbychat.gui.settings.GuiChannelFilters;
import mnm.mods.tabbychat.gui.settings.GuiChannelList;
import mnm.mods.tabbychat.gui.settings.GuiColorPicker;
import mnm.mods.tabbychat.gui.settings.GuiInfoScreen;
import mnm.mods.tabbychat.gui.settings.GuiSettingsChannel;
import mnm.mods.tabbychat.gui.settings.GuiSettingsKeybinds;
import mnm.mods.tabbychat.gui.settings.GuiSettingsScreen;
import mnm.mods.tabbychat.gui.settings.GuiSettingsServer;
import mnm.mods.tabbychat.gui.settings.GuiSoundPicker;
import mnm.mods.tabbychat.gui.settings.KeyCaptureScreen;

import net.minecraft.class_2477;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranslationsTest {

    @TempDir
    Path dir;

    /** The language table, recording each key looked up that it does not hold. */
    @SuppressWarnings("serial")
    private static final class Watched extends HashMap<String, String> {
        /**
         * A TreeSet keeps the missing keys sorted and each only once, so a failure lists them
         * plainly.
         */
        final Set<String> missing = new TreeSet<>();

        Watched(Map<String, String> table) {
            super(table);
        }

        /**
         * Only lookups made through getOrDefault are recorded.
         */
        @Override
        public String getOrDefault(Object key, String fallback) {
            if (!containsKey(key)) missing.add((String) key);
            return super.getOrDefault(key, fallback);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void everySettingsScreenDrawsTranslatedText() throws Exception {
        Host host = Host.start(dir, "--server", "localhost", "--width", "900", "--height", "600");
        host.run("chat [Trade] hi", "chat Bob whispers to you: hi");
        ChatChannel trade = host.chat().getChannel("Trade", false);
        ChatChannel bob = host.chat().getChannel("Bob", true);
        // Bound to N with modifier mask 2, so that pressing n with ctrl below meets a conflict.
        bob.setKeyBind((int) 'N');
        bob.setKeyBindMods(2);
        class_310 mc = class_310.method_1551();

        // The private table is reached by reflection on the instance that method_10517 returns.
        Field field = class_2477.class.getDeclaredField("translations");
        field.setAccessible(true);
        Map<String, String> table = (Map<String, String>) field.get(class_2477.method_10517());
        Watched watched = new Watched(table);
        // Replacing the field on that same instance sends every lookup through it to the Watched
        // copy.
        field.set(class_2477.method_10517(), watched);
        try {
            List<Runnable> screens = List.of(
                    () -> mc.method_1507(new GuiSettingsScreen(null)),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiSettingsServer())),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiChannelList())),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiSettingsKeybinds())),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiInfoScreen())),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiAdvancedSettings())),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiSettingsChannel(trade))),
                    () -> mc.method_1507(new GuiSettingsScreen(new GuiChannelFilters(trade))),
                    () -> mc.method_1507(new AddChannelScreen()),
                    () -> GuiColorPicker.openForTabColor(null, null, rgb -> { }),
                    () -> mc.method_1507(new GuiSoundPicker(null, trade)));
            for (Runnable open : screens) {
                open.run();
                // A frame at the top, one scrolled to the bottom.
                host.run("scroll 450 300 0", "scroll 450 300 -100");
            }
            // The key capture screen with its warning, then with a conflict.
            mc.method_1507(new KeyCaptureScreen(null, trade, (key, mods) -> { }));
            host.run("key n", "key n ctrl");
        } finally {
            field.set(class_2477.method_10517(), table);
        }
        // An empty set means that every key looked up was found.
        assertEquals(Set.of(), watched.missing);
    }
}

/*
 * Checks that starting the host runs the mod's entrypoint. The game's chat lookup must return the
 * mod's own chat GUI, and the data folder must be config/tabbychat under the game directory. A
 * settings save must write settings.json there.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_310;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void entrypointInstallsTheTabbedChatAndSavesItsSettings() throws Exception {
        Host host = Host.start(dir);
        TabbyChat mod = host.mod();
        assertSame(mod.getChatGui(), class_310.method_1551().field_1705.method_1743());
        assertEquals(dir.resolve("config/tabbychat").toFile(), mod.getDataFolder());

        mod.settings.save(mod.getDataFolder());
        assertTrue(Files.readString(dir.resolve("config/tabbychat/settings.json")).contains("keepChatOpen"));
    }
}

package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mnm.mods.tabbychat.api.Channel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings screens at the default 480x270: the tray sits at y 84 ('*' at x 9, then '+' and
 * the settings tab), the settings screen's rail tabs at x 60 (General y 82, Server 110, Channels
 * 138), its footer button at (400, 234), its panel from (166, 68).
 */
class SettingsTest {

    @TempDir
    Path dir;

    @Test
    void rowChangedAndDoneIsSavedAndReadAtTheNextStart() throws Exception {
        // Settings tab, the General tab's "Log chat" row, Done.
        Host.start(dir).run("key t", "click 39 84", "click 300 94", "click 400 234");

        assertTrue(Files.readString(dir.resolve("config/tabbychat/settings.json")).contains("\"logChat\": true"));
        assertTrue(Host.start(dir).mod().settings.general.logChat.get());
    }

    @Test
    void channelAddedComesBackOnTheSameServerOnly() {
        List<String> events = new ArrayList<>(List.of("key t", "click 24 84"));
        // The colour first: the picker's return rebuilds the form. 20 notches bring its row to y 120.
        events.addAll(Collections.nCopies(20, "scroll 200 120 -1"));
        events.addAll(List.of("click 200 120", "type 55FF55", "click 400 241", "type Market"));
        events.addAll(Collections.nCopies(13, "scroll 200 120 -1"));
        events.addAll(List.of("click 200 85", "type Mk"));
        events.addAll(Collections.nCopies(12, "scroll 200 120 -1"));
        events.addAll(List.of("click 200 107", "type 5", "click 380 234"));
        Host.start(dir).run(events.toArray(new String[0]));

        ChatChannel market = (ChatChannel) Host.start(dir).chat().getChannels().get(1);
        assertEquals("Market", market.getName());
        assertEquals("Mk", market.getAlias());
        assertEquals(0x55FF55, market.getTabColor());
        assertEquals(5, market.getHistoryLimit());

        assertEquals(List.of(ChatChannel.DEFAULT_CHANNEL), Host.start(dir, "--server", "other:25565").chat().getChannels());
    }

    @Test
    void channelListEditsAndRemovesChannels() throws Exception {
        Host host = Host.start(dir).run("chat [Trade] a", "chat [Shop] b", "key t", "click 111 84", "click 60 138",
                // Trade's Edit, its alias, Back; Shop's Remove; Done.
                "click 325 116", "click 200 106", "key a ctrl", "type Goods", "click 400 234",
                "click 400 150", "click 400 234");

        assertEquals(List.of("*", "Goods"), aliases(host.chat().getChannels()));
        assertFalse(Files.readString(dir.resolve("config/tabbychat/localhost/server.json")).contains("Shop"));
        assertEquals(List.of("*", "Goods"), aliases(Host.start(dir).chat().getChannels()));
    }

    @Test
    void colorPickerHexBoxAndTheDefaultChannelsColourKept() {
        // Right click on '*' opens its panel; 3 notches bring the colour row to y 167.
        Host host = Host.start(dir).run("key t", "click 9 84 1");
        String open = "scroll 300 150 -3\nclick 300 167";
        String done = "click 400 241";

        host.run((open + "\ntype 80FF0000\nkey a ctrl\ntype xyzxyz\n" + done).split("\n"));
        assertEquals(0xFF0000, ChatChannel.DEFAULT_CHANNEL.getTabColor());

        host.run((open + "\nclick 215 241\n" + done).split("\n"));
        assertNull(ChatChannel.DEFAULT_CHANNEL.getTabColor());

        host.run((open + "\ntype 12AB34\n" + done).split("\n"));
        Host.start(dir);
        assertEquals(0x12AB34, ChatChannel.DEFAULT_CHANNEL.getTabColor());
    }

    @Test
    void serverTabShowsItsNoticeWithoutAServer() {
        String[] serverTab = {"key t", "click 39 84", "click 60 110"};
        assertTrue(whiteInNoticeLine(Host.start(dir, new String[0]).run(serverTab).frame()));
        assertFalse(whiteInNoticeLine(Host.start(dir).run(serverTab).frame()));
    }

    private static List<String> aliases(List<Channel> channels) {
        return channels.stream().map(Channel::getAlias).toList();
    }

    /** Whether the panel's top line holds white text past where a section title ends. */
    private static boolean whiteInNoticeLine(BufferedImage frame) {
        for (int y = 68; y < 78; y++) {
            for (int x = 240; x < 380; x++) {
                if ((frame.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) return true;
            }
        }
        return false;
    }
}

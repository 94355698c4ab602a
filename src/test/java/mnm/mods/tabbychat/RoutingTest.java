/*
 * Feeds tagged and whispered chat lines to a booted client and checks which tabs appear and which
 * channel keeps each line, as the server settings for ignored, default and private channels
 * change.
 */
package mnm.mods.tabbychat;

import static mnm.mods.tabbychat.Host.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import mnm.mods.tabbychat.settings.GeneralServerSettings;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RoutingTest {

    @TempDir
    Path dir;

    @Test
    void taggedLinesLandInTheirChannelAndTheDefaultTab() {
        Host host = Host.start(dir);
        GeneralServerSettings server = host.mod().serverSettings.general;
        server.ignoredChannels.get().add("Spam");
        server.defaultChannel.set("global");
        host.run("chat [Trade] apples", "chat [Spam] junk", "chat [global] hello", "chat plain");
        // Spam is ignored and "global" is the default channel, so only Trade gets a tab; with the
        // default tab on, "*" keeps every line, tags and all.
        assertEquals(List.of("*", "Trade"), TabsTest.names(host));
        assertEquals(List.of("[Trade] apples", "[Spam] junk", "[global] hello", "plain"),
                texts(ChatChannel.DEFAULT_CHANNEL));

        server.useDefaultTab.set(false);
        host.mod().settings.advanced.hideTag.set(true);
        host.run("chat [Trade] pears", "chat other");
        // Without the default tab the line goes only to Trade, and hideTag drops "[Trade] " from
        // it.
        assertEquals(List.of("[Trade] apples", "pears"), texts(host.chat().getChannel("Trade", false)));
        assertEquals("other", texts(ChatChannel.DEFAULT_CHANNEL).get(4));

        server.channelsEnabled.set(false);
        host.run("chat [Trade] figs");
        // With channels off, a tagged line stays in "*" with its tag and Trade gets nothing new.
        assertEquals("[Trade] figs", texts(ChatChannel.DEFAULT_CHANNEL).get(5));
        assertEquals(2, host.chat().getChannel("Trade", false).getMessages().size());
    }

    @Test
    void privateMessagesLandInTheirTabAndRepliesGoThroughTheHiddenPrefix() {
        Host host = Host.start(dir);
        host.run("chat Bob whispers to you: hi", "chat You whisper to Bob: yo", "key t");
        assertEquals(List.of("*", "Bob"), TabsTest.names(host));
        ChatChannel bob = host.chat().getChannel("Bob", true);
        assertTrue(bob.isPm());
        // Whispers both from and to Bob land in his private tab.
        assertEquals(List.of("Bob whispers to you: hi", "You whisper to Bob: yo"), texts(bob));

        // The "@Bob" tab spans x 17-49.
        host.run("click 30 " + TabsTest.trayY(host), "type hello", "key enter");
        // Typing in Bob's tab sends through the hidden "/msg Bob" prefix.
        assertEquals(List.of("/msg Bob hello"), host.take("[server]"));

        host.mod().serverSettings.general.pmEnabled.set(false);
        host.run("chat Ann whispers to you: x");
        // With pmEnabled off, Ann's whisper opens no tab.
        assertEquals(List.of("*", "Bob"), TabsTest.names(host));
    }
}

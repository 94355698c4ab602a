/*
 * Reads what the chat shows from rendered frames: Host.shownLength gives how many characters a
 * chat line draws, counted up from the newest, so timestamps, fading, visibility and background
 * opacity are checked as they would be seen.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import mnm.mods.tabbychat.settings.AdvancedSettings;
import mnm.mods.tabbychat.util.ChatVisibility;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatReceiveTest {

    @TempDir
    Path dir;

    @Test
    void receivedLinesShowNewestAtTheBottomWithTimestampsWhenSet() {
        Host host = Host.start(dir).run("chat x", "chat hello world");
        assertEquals(11, host.shownLength(0));
        assertEquals(1, host.shownLength(1));

        // Turned on, "[HH:mm] " goes before each line, those already shown too.
        host.mod().settings.general.timestampChat.set(true);
        host.run("tick");
        // The 8 characters of "[HH:mm] " add to each line: 11 + 8 = 19 and 1 + 8 = 9.
        assertEquals(19, host.shownLength(0));
        assertEquals(9, host.shownLength(1));
        String shown = host.chat().getChatBox().getChatArea().getChat().get(0)
                .getMessageWithOptionalTimestamp().getString();
        assertTrue(shown.matches("\\[\\d\\d:\\d\\d] hello world"), shown);
    }

    @Test
    void closedChatFadesAfterFadeTimeAndFollowsVisibilityAndOpacity() {
        Host host = Host.start(dir).run("chat old", "tick 100", "chat newer", "tick 150");
        // "old" is 250 ticks old, past the fade time of 200; "newer" is 150 and still shown.
        assertEquals(5, host.shownLength(0));
        assertEquals(0, host.shownLength(1));
        // 60 more ticks make "newer" 210 ticks old, past 200, so nothing shows until the chat
        // opens and shows "newer" (5) and "old" (3) again.
        host.run("tick 60");
        assertEquals(0, host.shownLength(0));
        host.run("key t");
        assertEquals(5, host.shownLength(0));
        assertEquals(3, host.shownLength(1));

        AdvancedSettings advanced = host.mod().settings.advanced;
        advanced.visibility.set(ChatVisibility.ALWAYS);
        // With ALWAYS the lines stay after the chat closes.
        host.run("key escape");
        assertEquals(5, host.shownLength(0));
        assertEquals(3, host.shownLength(1));

        advanced.visibility.set(ChatVisibility.HIDDEN);
        // With HIDDEN even a new line stays unseen while closed, yet opening the chat shows it.
        host.run("chat fresh");
        assertEquals(0, host.shownLength(0));
        host.run("key t");
        assertEquals(5, host.shownLength(0));

        // The box's background behind the text goes with the background opacity.
        int world = 0x3A4A5A;
        assertTrue((host.frame().getRGB(250, 240) & 0xFFFFFF) != world);
        advanced.bgOpacity.set(0F);
        host.run("tick");
        // At opacity 0 the pixel behind the text has the colour drawn there without the box.
        assertEquals(world, host.frame().getRGB(250, 240) & 0xFFFFFF);
    }
}

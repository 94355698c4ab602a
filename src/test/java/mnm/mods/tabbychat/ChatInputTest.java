/*
 * Drives the chat input of a booted client through Host: keys and typed text go in as events, and
 * what the client sends comes out as printed lines starting with "[server]", which take returns
 * and then forgets. The tests cover opening and sending, wrapping and scrolling of the input,
 * channel prefixes, splitting of long input and the keep-open setting.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.gui.TextBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatInputTest {

    @TempDir
    Path dir;

    @Test
    void keyTOpensTheChatAndEnterSendsWhatWasTyped() {
        Host host = Host.start(dir).run("key t");
        assertTrue(host.mod().isChatOpen());
        host.run("type hi there", "key enter");
        assertEquals(List.of("hi there"), host.take("[server]"));
        assertFalse(host.mod().isChatOpen());
        // Host.texts lists oldest first; the sent text is back in the active channel as a chat
        // line with the player's name.
        assertEquals(List.of("<Player> hi there"), Host.texts(host.chat().getActiveChannel()));

        // A two-line input lifts the chat box, so its newest line stays above the input.
        host.run("key t", "type " + "y".repeat(100));
        TextBox input = host.chat().getChatBox().getChatInput();
        // 100 characters at 6 px each are wider than the 480 px screen, so the input wraps them
        // onto a second line.
        assertEquals(2, input.getWrappedLines().size());
        assertTrue(host.chat().getChatBox().getBounds().getMaxY() <= input.getBounds().y);

        // Past six lines the input scrolls: no line is drawn below its box, which ends at y 268,
        // and the short last line, where the cursor is, is the lowest one shown, from y 256.
        host.run("type " + "y ".repeat(300) + "end");
        List<String> lines = input.getWrappedLines();
        // Text starts at x 5 at 6 px a character, and one more character is allowed for the cursor
        // after the text, so a 3-character last line gives 5 + 6 * 4 = 29.
        int end = 5 + 6 * (lines.get(lines.size() - 1).length() + 1);
        BufferedImage frame = host.frame();
        for (int x = 0; x < 480; x++) {
            for (int y = 256; y < 270; y++) {
                // A masked pixel equals 0xC0C0C0 only when each colour channel is at least 0xC0,
                // which is text; bright pixels may lie only left of end and above y 268, so a
                // longer line or text below the box fails here.
                assertTrue(x < end && y < 268 || (frame.getRGB(x, y) & 0xC0C0C0) != 0xC0C0C0, x + "," + y);
            }
        }
    }

    @Test
    void activeChannelsPrefixIsTypedInWhenVisibleAndPrependedWhenHidden() {
        Host host = Host.start(dir);
        Channel channel = host.chat().getActiveChannel();
        channel.setPrefix("/g");
        host.run("key t");
        // A visible prefix is put into the input with a space when the chat opens, and is sent as
        // typed.
        assertEquals("/g ", host.chat().getChatBox().getChatInput().getValue());
        host.run("type hi", "key enter");
        assertEquals(List.of("/g hi"), host.take("[server]"));

        channel.setPrefixHidden(true);
        host.run("key t");
        assertEquals("", host.chat().getChatBox().getChatInput().getValue());
        host.run("type hi", "key enter", "key t", "type /help", "key enter");
        // A command of its own gets no prefix.
        assertEquals(List.of("/g hi", "/help"), host.take("[server]"));
    }

    @Test
    void longInputIsSentIn256CharacterChunksRepeatingACommand() {
        // 595 payload characters after "/say " make 600 typed; with 251 payload characters a line
        // (256 less the 5 of the command) that is 251 + 251 + 93.
        String payload = "abcdefghij".repeat(60).substring(0, 595);
        Host host = Host.start(dir).run("key t", "type /say " + payload, "key enter");
        assertChunks(host.take("[server]"), "/say ", payload);

        String chat = "x".repeat(600);
        host.run("key t", "type " + chat, "key enter");
        // Plain chat has no command to repeat, so 600 characters split as 256 + 256 + 88.
        assertEquals(List.of("x".repeat(256), "x".repeat(256), "x".repeat(88)), host.take("[server]"));

        // A hidden prefix starts every line, not only the first.
        Channel channel = host.chat().getActiveChannel();
        channel.setPrefix("/msg Bob");
        channel.setPrefixHidden(true);
        host.run("key t", "type " + payload, "key enter");
        // The 9-character hidden prefix leaves 247 a line: 247 + 247 + 101 = 595.
        assertChunks(host.take("[server]"), "/msg Bob ", payload);
    }

    /** Three lines of at most 256 characters, each starting with {@code start}, carry the payload. */
    private static void assertChunks(List<String> sent, String start, String payload) {
        assertEquals(3, sent.size());
        StringBuilder joined = new StringBuilder();
        for (String line : sent) {
            assertTrue(line.length() <= 256 && line.startsWith(start), line);
            // Joining the lines without their starts must give back the payload exactly, so no
            // character is lost or repeated at a break.
            joined.append(line.substring(start.length()));
        }
        assertEquals(payload, joined.toString());
    }

    @Test
    void keepChatOpenLeavesTheScreenOpenAfterSending() {
        Host host = Host.start(dir);
        host.mod().settings.advanced.keepChatOpen.set(true);
        host.run("key t", "type one", "key enter");
        // With keepChatOpen set, sending clears the input but the screen stays, so the next line
        // is typed without pressing t.
        assertTrue(host.mod().isChatOpen());
        assertEquals("", host.chat().getChatBox().getChatInput().getValue());
        host.run("type two", "key enter");
        assertEquals(List.of("one", "two"), host.take("[server]"));
        assertTrue(host.mod().isChatOpen());
    }
}

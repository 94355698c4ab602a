package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the default screen the chat area spans x 2 to 302 and y 92 to 252; its text starts at x 5,
 * 6 px a character, and line n counted up from the bottom spans y 243 - 9n to 252 - 9n.
 */
class ScrollSelectTest {

    @TempDir
    Path dir;

    @Test
    void wheelScrollsOneLineAndSevenWithShiftAndTheThumbDrags() {
        Host host = Host.start(dir);
        for (int i = 1; i <= 30; i++) {
            host.run("chat " + "x".repeat(i));
        }
        host.run("key t", "scroll 150 200 1");
        assertEquals(29, host.shownLength(0));
        host.run("scroll 150 200 1 shift");
        assertEquals(22, host.shownLength(0));
        host.run("scroll 150 200 -1");
        assertEquals(23, host.shownLength(0));
        // 17 of the 30 lines fit, so the oldest line can reach the top but no further.
        host.run("scroll 150 200 1 shift", "scroll 150 200 1 shift");
        assertEquals(17, host.shownLength(0));

        // Reopened, the chat is back at the bottom, with the white thumb along the bottom left.
        host.run("key escape", "key t");
        assertEquals(30, host.shownLength(0));
        assertEquals(0xFFFFFF, host.frame().getRGB(2, 240) & 0xFFFFFF);
        host.run("click 3 240", "drag 3 60", "release 3 60");
        assertEquals(17, host.shownLength(0));
        assertEquals(0xFFFFFF, host.frame().getRGB(2, 100) & 0xFFFFFF);
    }

    @Test
    void ctrlDragSelectsTextAndAltClickSelectsWholeMessagesForCtrlC() {
        Host host = Host.start(dir).run("chat hello world", "chat second line", "key t");
        host.run("click 41 238 ctrl", "drag 41 247", "release 41 247", "key c ctrl");
        assertEquals("world\nsecond", clipboard());

        String longLine = "word ".repeat(15).trim();
        host.run("chat " + longLine, "click 8 238 alt", "click 8 220 alt", "key c ctrl");
        // The long line wraps onto lines 0 and 1; a click on either selects all of it.
        assertEquals("hello world\n" + longLine, clipboard());
        // A second click unselects, on any line of the message.
        host.run("click 8 220 alt", "click 8 247 alt", "click 8 229 alt", "key c ctrl");
        assertEquals("second line", clipboard());
    }

    @Test
    void clickingAMessagePartRunsItsClickEvent() {
        Host host = Host.start(dir).run(
                "chat {\"text\":\"see \",\"extra\":[{\"text\":\"site\",\"clickEvent\":"
                        + "{\"action\":\"open_url\",\"value\":\"https://example.com\"}}]}",
                "chat {\"text\":\"spawn\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/spawn\"}}",
                "key t");
        host.run("click 8 247");
        assertEquals(List.of("/spawn"), host.take("[server]"));
        // Only the part with the event reacts, and a ctrl+click selects rather than opens.
        host.run("click 8 238", "click 35 238 ctrl", "release 35 238", "click 35 238");
        assertEquals(List.of("https://example.com"), host.take("[open]"));
    }

    private static String clipboard() {
        return class_310.method_1551().field_1774.getClipboard();
    }
}

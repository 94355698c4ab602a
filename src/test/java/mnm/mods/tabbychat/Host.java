package mnm.mods.tabbychat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mnm.mods.tabbychat.api.Channel;

import net.minecraft.client.main.Main;

/**
 * Boots the program in a game folder as its user does, feeds it host events and keeps what it
 * prints to the outside world.
 */
final class Host {

    private static final PrintStream CONSOLE = System.out;

    final Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private Host(Path dir) {
        this.dir = dir;
    }

    /** Starts a fresh client in {@code dir}, joined to {@code localhost}. */
    static Host start(Path dir) {
        return start(dir, "--server", "localhost");
    }

    static Host start(Path dir, String... options) {
        Host host = new Host(dir);
        List<String> args = new ArrayList<>(List.of("--gameDir", dir.toString()));
        args.addAll(Arrays.asList(options));
        host.capture(() -> Main.start(args.toArray(new String[0])));
        return host;
    }

    /** Runs each event, one frame after each. */
    Host run(String... events) {
        capture(() -> {
            for (String event : events) {
                Main.event(event);
            }
        });
        return this;
    }

    /** The lines printed so far that start with {@code prefix}, prefix cut off; then forgets them. */
    List<String> take(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith(prefix)) {
                lines.add(line.substring(prefix.length()).trim());
            }
        }
        printed.reset();
        return lines;
    }

    BufferedImage frame() {
        return Main.frame();
    }

    /**
     * How many characters the frame shows on chat line {@code line} of the default 480x270 screen,
     * counted up from the chat's bottom edge at y 252 (0 the newest line): text starts at x 5 and
     * takes 6 px a character, so this is where its last bright pixel lies; 0 when the line shows
     * nothing. Only the rows that every lowercase letter inks and no other line reaches count.
     */
    int shownLength(int line) {
        BufferedImage frame = frame();
        int end = 0;
        for (int y = 252 - 9 * (line + 1) + 3; y < 252 - 9 * (line + 1) + 7; y++) {
            for (int x = 0; x < 310; x++) {
                if ((frame.getRGB(x, y) & 0xC0C0C0) == 0xC0C0C0) {
                    end = Math.max(end, x + 1);
                }
            }
        }
        return end / 6;
    }

    TabbyChat mod() {
        return TabbyChat.getInstance();
    }

    ChatManager chat() {
        return TabbyChat.getInstance().getChat();
    }

    /** The text of the channel's messages, oldest first. */
    static List<String> texts(Channel channel) {
        List<String> texts = new ArrayList<>();
        channel.getMessages().forEach(m -> texts.add(0, m.getMessage().getString()));
        return texts;
    }

    private void capture(Runnable action) {
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.out.flush();
            System.setOut(CONSOLE);
        }
    }
}

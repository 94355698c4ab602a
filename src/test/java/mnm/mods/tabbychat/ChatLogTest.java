/*
 * Checks chat logging through the files a booted client writes: with logging on, each received
 * line is appended, after its time, to a file named by today's date under a chat folder for the
 * joined server, and split logging adds one folder per channel.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import mnm.mods.tabbychat.settings.GeneralSettings;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatLogTest {

    @TempDir
    Path dir;

    /**
     * LocalDate prints as year-month-day, so this is the name of today's log file.
     */
    private final String day = LocalDate.now() + ".log";

    @Test
    void logChatFromTheGeneralTabAppendsEachLineToTheDaysLog() throws IOException {
        // Chat screen, settings tab of the tray, "Log chat" toggle, Done.
        Host host = Host.start(dir).run("key t", "click 39 84", "click 420 93", "click 400 233",
                "chat [Trade] selling apples", "chat hello");
        List<String> lines = Files.readAllLines(dir.resolve("config/tabbychat/localhost/chat/" + day));
        // Only the two lines received after logging was switched on are in the file, each after a
        // "[HH:mm:ss] " time.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).matches("\\[\\d\\d:\\d\\d:\\d\\d] \\[Trade] selling apples"), lines.get(0));
        assertTrue(lines.get(1).endsWith("] hello"), lines.get(1));
    }

    @Test
    void splitLogWritesOneFilePerChannelAndNothingIsWrittenWithLoggingOff() throws IOException {
        Host host = Host.start(dir);
        GeneralSettings general = host.mod().settings.general;
        general.splitLog.set(true);
        host.run("chat [Trade] before");
        // splitLog alone writes nothing; without logChat not even the chat folder is made.
        assertFalse(Files.exists(dir.resolve("config/tabbychat/localhost/chat")));

        general.logChat.set(true);
        host.run("chat [Trade] selling apples", "chat Bob whispers to you: hi");
        Path chat = dir.resolve("config/tabbychat/localhost/chat");
        assertEquals(List.of("[Trade] selling apples"), read(chat.resolve("Trade/" + day)));
        assertEquals(List.of("Bob whispers to you: hi"), read(chat.resolve("@Bob/" + day)));
        // The "*" folder holds every line and the whisper goes to "@Bob"; with splitting no log
        // lies directly in the chat folder.
        assertEquals(List.of("[Trade] selling apples", "Bob whispers to you: hi"), read(chat.resolve("*/" + day)));
        assertFalse(Files.exists(chat.resolve(day)));

        // With no server joined the chat folder is in the data folder.
        Path solo = dir.resolve("solo");
        // With no options there is no "--server", so no server is joined.
        Host single = Host.start(solo, new String[0]);
        single.mod().settings.general.logChat.set(true);
        single.run("chat hello");
        assertEquals(List.of("hello"), read(solo.resolve("config/tabbychat/chat/" + day)));
    }

    private static List<String> read(Path log) throws IOException {
        // Every time has the same 11 characters as "[00:00:00] ", so cutting that length leaves
        // the text.
        return Files.readAllLines(log).stream().map(l -> l.substring("[00:00:00] ".length())).toList();
    }
}

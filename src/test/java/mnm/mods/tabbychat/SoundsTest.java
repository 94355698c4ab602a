/*
 * Tests the per-channel sound notification end to end, then SoundNotifier on its own. The first
 * two tests drive the chat screen through Host's scripted events: they right-click the Trade tab
 * to open its settings panel, pick a sound in the picker, and read back what the host recorded
 * under "[sound]". The third test fills SoundNotifier's sounds folder with files of several kinds.
 * It checks the order of the sound list, and that playback decodes a WAV file and logs an
 * undecodable one rather than throwing.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import mnm.mods.tabbychat.extra.SoundNotifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundsTest {

    /** From the chat screen: the Trade tab's settings, scrolled to its sound button, pressed. */
    private static final String[] OPEN_PICKER = {"scroll 300 150 -8", "click 255 180"};
    /**
     * Positions in the sound picker at the default 480x270 size: the pling entry in its list, then
     * the footer's Clear, Cancel and Done buttons.
     */
    private static final String PLING = "click 100 122";
    private static final String CLEAR = "click 240 244";
    private static final String CANCEL = "click 324 244";
    private static final String DONE = "click 407 244";

    @TempDir
    Path dir;

    @Test
    void soundChosenInThePickerPlaysWhenALineLandsInItsChannel() {
        // The first Trade line creates the tab at x 17-55, so a right click (the trailing 1) at x
        // 36 opens its panel.
        Host host = Host.start(dir).run("chat [Trade] hi", "key t", "click 36 84 1");
        // take("") discards what was recorded so far, so only the next line's sound is counted.
        host.run(OPEN_PICKER).run(PLING, DONE).take("");
        host.run("chat [Trade] selling apples");
        assertEquals(List.of("block.note_block.pling"), host.take("[sound]"));
        // A line in another channel, or in none, plays nothing.
        host.run("chat [Help] where", "chat hello");
        assertEquals(List.of(), host.take("[sound]"));
    }

    @Test
    void pickerCancelKeepsTheSoundAndClearStoresNone() {
        Host host = Host.start(dir).run("chat [Trade] hi", "key t", "click 36 84 1");
        // Cancel drops the pling that was chosen, so Trade still has no sound.
        host.run(OPEN_PICKER).run(PLING, CANCEL, "chat [Trade] a");
        assertEquals(List.of(), host.take("[sound]"));
        // Once Done has stored pling, Clear followed by Cancel leaves it stored.
        host.run(OPEN_PICKER).run(PLING, DONE, OPEN_PICKER[0], OPEN_PICKER[1], CLEAR, CANCEL, "chat [Trade] b");
        assertEquals(List.of("block.note_block.pling"), host.take("[sound]"));
        // Clear followed by Done stores no sound at all.
        host.run(OPEN_PICKER).run(CLEAR, DONE, "chat [Trade] c");
        assertEquals(List.of(), host.take("[sound]"));
    }

    @Test
    void listHoldsGameSoundsThenAudioFilesAndPlayDecodesAWavFile() throws Exception {
        // Starting the host first gives SoundNotifier its sounds folder.
        Host.start(dir);
        File folder = SoundNotifier.getSoundsFolder();
        // 8 kHz, unsigned 8-bit, mono, so the 800 bytes are 800 frames, a tenth of a second.
        AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, 8000, 8, 1, 1, 8000, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
                AudioFileFormat.Type.WAVE, new File(folder, "tone.wav"));
        // An audio extension with non-audio content; it is still listed, and it fails only when
        // played.
        Files.writeString(folder.toPath().resolve("bad.wav"), "not audio");
        Files.writeString(folder.toPath().resolve("Chime.OGG"), "");
        Files.writeString(folder.toPath().resolve("notes.txt"), "");
        // A directory with an audio-like name; like notes.txt, it must not be listed.
        Files.createDirectory(folder.toPath().resolve("folder.wav"));

        List<String> sounds = SoundNotifier.listAvailable();
        // The three audio files come last, so everything before them is a game sound.
        int games = sounds.size() - 3;
        assertTrue(sounds.contains("mc:block.note_block.pling"));
        assertTrue(sounds.subList(0, games).stream().allMatch(s -> s.startsWith("mc:")), sounds.toString());
        // Chime.OGG is listed despite its upper-case extension, and it sits between bad and tone,
        // so the files are ordered ignoring case.
        assertEquals(List.of("bad.wav", "Chime.OGG", "tone.wav"), sounds.subList(games, sounds.size()));

        // Whatever the audio device, the WAV is decoded; an undecodable file is logged, not thrown.
        String log = playAndLog("tone.wav");
        assertFalse(log.contains("UnsupportedAudioFileException") || log.contains("conversion"), log);
        assertTrue(playAndLog("bad.wav").contains("UnsupportedAudioFileException"));
    }

    /**
     * Captures System.err while a sound plays and returns what was written to it.
     */
    private static String playAndLog(String name) throws InterruptedException {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            SoundNotifier.play(name);
            // Playback runs on a thread named "sound-notifier". Joining it, for at most 10 s, lets
            // any error be logged before the log is read.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("sound-notifier")) {
                    thread.join(10_000);
                }
            }
        } finally {
            // Restores the real stream even if play or join fails.
            System.setErr(err);
        }
        return log.toString();
    }
}

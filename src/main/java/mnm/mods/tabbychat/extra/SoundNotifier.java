package mnm.mods.tabbychat.extra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ServiceLoader;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.spi.AudioFileReader;

import mnm.mods.tabbychat.TabbyChat;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * Plays the notification sounds: game sounds named {@code mc:<id>}, and audio files of the sounds
 * folder named by their file name.
 */
public final class SoundNotifier {

    private static final String GAME_PREFIX = "mc:";

    private static final List<String> GAME_SOUNDS = List.of(
            "block.note_block.pling",
            "block.note_block.bell",
            "block.note_block.chime",
            "entity.experience_orb.pickup",
            "entity.arrow.hit_player",
            "ui.button.click");

    private static final List<String> EXTENSIONS = List.of("wav", "ogg", "mp3", "aiff", "aif", "au");

    private static Boolean mp3Support;

    private SoundNotifier() {
    }

    /**
     * The folder of the audio files, {@code <data folder>/sounds}, made when missing.
     */
    public static File getSoundsFolder() {
        File folder = new File(TabbyChat.getInstance().getDataFolder(), "sounds");
        folder.mkdirs();
        return folder;
    }

    /**
     * The game sounds, then the audio files of the sounds folder by name.
     */
    public static List<String> listAvailable() {
        List<String> sounds = new ArrayList<>();
        for (String id : GAME_SOUNDS) {
            sounds.add(GAME_PREFIX + id);
        }
        File[] files = getSoundsFolder().listFiles(f -> f.isFile() && EXTENSIONS.contains(extension(f.getName())));
        if (files != null) {
            Arrays.stream(files).map(File::getName).sorted(String.CASE_INSENSITIVE_ORDER).forEach(sounds::add);
        }
        return sounds;
    }

    /**
     * Plays the sound; nothing for null. A file is decoded and played off the client thread, and
     * what fails is logged.
     */
    public static void play(String name) {
        if (name == null) return;
        if (name.startsWith(GAME_PREFIX)) {
            class_2960 id = class_2960.method_60655("minecraft", name.substring(GAME_PREFIX.length()));
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3414.method_47908(id), 1.0F));
            return;
        }
        File file = new File(getSoundsFolder(), name);
        Thread thread = new Thread(() -> playFile(file), "sound-notifier");
        thread.setDaemon(true);
        thread.start();
    }

    private static void playFile(File file) {
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(file);
            AudioFormat format = in.getFormat();
            if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
                // Compressed files are decoded to 16-bit PCM, which every clip can play.
                AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
                        format.getChannels(), format.getChannels() * 2, format.getSampleRate(), false);
                in = AudioSystem.getAudioInputStream(pcm, in);
            }
            Clip clip = AudioSystem.getClip();
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) {
                    clip.close();
                }
            });
            clip.open(in);
            clip.start();
        } catch (Exception e) {
            TabbyChat.getLogger().warn("Failed to play sound {}", file, e);
        }
    }

    /**
     * Whether an MP3 decoder is installed for {@code javax.sound}.
     */
    public static boolean isMp3SupportAvailable() {
        if (mp3Support == null) {
            mp3Support = ServiceLoader.load(AudioFileReader.class).stream()
                    .map(p -> p.type().getName().toLowerCase(Locale.ROOT))
                    .anyMatch(n -> n.contains("mpeg") || n.contains("mp3"));
        }
        return mp3Support;
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}

package mnm.mods.tabbychat.settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.extra.filters.UserFilter;
import mnm.mods.util.config.Value;

/**
 * The settings of one server, saved as {@code <data folder>/<address>/server.json}, the address's
 * ':' written as '_'.
 */
public class ServerSettings {

    private static final String FILE_NAME = "server.json";

    public final GeneralServerSettings general = new GeneralServerSettings();
    public final Value<List<UserFilter>> filters = new Value<>(new ArrayList<>());
    /** The server's tabs in order, the default channel's settings too. */
    private final List<ChatChannel> channels = new ArrayList<>();

    private transient String folder;
    private transient File file;

    /**
     * Loads the settings of the server at the address, or gives the defaults when there are none.
     */
    public static ServerSettings load(File dataFolder, String address) {
        String folder = address.replace(':', '_');
        File file = new File(new File(dataFolder, folder), FILE_NAME);
        ServerSettings settings = SettingsIO.read(file, ServerSettings.class);
        if (settings == null) settings = new ServerSettings();
        settings.folder = folder;
        settings.file = file;
        return settings;
    }

    public void save(File dataFolder) {
        SettingsIO.write(new File(new File(dataFolder, folder), FILE_NAME), this);
    }

    public File getFile() {
        return file;
    }

    public List<ChatChannel> getChannels() {
        return channels;
    }
}

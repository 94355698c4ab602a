package mnm.mods.tabbychat.settings;

import java.io.File;

/**
 * The client's settings, saved as {@code settings.json} in the data folder.
 */
public class TabbySettings {

    private static final String FILE_NAME = "settings.json";

    public final GeneralSettings general = new GeneralSettings();
    public final AdvancedSettings advanced = new AdvancedSettings();
    public final KeybindSettings keybinds = new KeybindSettings();

    /**
     * Loads the settings from the data folder, or gives the defaults when there are none.
     */
    public static TabbySettings load(File dataFolder) {
        TabbySettings settings = SettingsIO.read(new File(dataFolder, FILE_NAME), TabbySettings.class);
        return settings != null ? settings : new TabbySettings();
    }

    public void save(File dataFolder) {
        SettingsIO.write(new File(dataFolder, FILE_NAME), this);
    }
}

package mnm.mods.tabbychat;

import java.io.File;

import mnm.mods.tabbychat.core.ChatComponentTC;
import mnm.mods.tabbychat.core.mixin.AccessorGui;
import mnm.mods.tabbychat.settings.ServerSettings;
import mnm.mods.tabbychat.settings.TabbySettings;

import net.minecraft.class_310;
import net.minecraft.class_408;

import net.fabricmc.api.ClientModInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's client entrypoint: loads the settings and puts the tabbed chat in place of the game's
 * chat.
 */
public class TabbyChat implements ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TabbyChat.class);

    private static TabbyChat instance;

    public TabbySettings settings;
    /** The settings of the server joined; null without a server. */
    public ServerSettings serverSettings;

    private File dataFolder;
    private ChatComponentTC chatGui;

    public static TabbyChat getInstance() {
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    @Override
    public void onInitializeClient() {
        instance = this;
        class_310 mc = class_310.method_1551();
        dataFolder = new File(mc.field_1697, "config/tabbychat");
        // The settings must exist before the first chat message is made.
        settings = TabbySettings.load(dataFolder);
        chatGui = new ChatComponentTC(mc);
        ((AccessorGui) mc.field_1705).setChat(chatGui);
    }

    /**
     * The folder of the settings, {@code <run dir>/config/tabbychat}.
     */
    public File getDataFolder() {
        return dataFolder;
    }

    public ChatComponentTC getChatGui() {
        return chatGui;
    }

    /**
     * The chat's channels; null before the chat is in place.
     */
    public ChatManager getChat() {
        return chatGui == null ? null : chatGui.getChatManager();
    }

    public boolean isChatOpen() {
        return class_310.method_1551().field_1755 instanceof class_408;
    }
}

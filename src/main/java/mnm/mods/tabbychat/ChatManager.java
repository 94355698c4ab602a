package mnm.mods.tabbychat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.gui.ChatBox;
import mnm.mods.tabbychat.settings.GeneralServerSettings;
import mnm.mods.tabbychat.settings.ServerSettings;

import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Keeps the known channels, the tabs and the active channel. The tabs are saved in the server's
 * settings whenever they change.
 */
public class ChatManager {

    /** Used while no server settings are loaded. */
    private static final GeneralServerSettings NO_SERVER = new GeneralServerSettings();

    private final ChatBox chatBox = new ChatBox();
    /** Every known channel by {@code #name} or {@code @name}. */
    private final Map<String, ChatChannel> known = new HashMap<>();
    private final List<Channel> channels = new ArrayList<>();
    private Channel active = ChatChannel.DEFAULT_CHANNEL;

    public ChatManager() {
        // The default channel outlives a chat, so a new chat empties it.
        ChatChannel.DEFAULT_CHANNEL.getMessages().clear();
        ChatChannel.DEFAULT_CHANNEL.setUnread(0);
        restoreChannels(null);
        chatBox.getChatArea().setChannel(ChatChannel.DEFAULT_CHANNEL);
    }

    public ChatBox getChatBox() {
        return chatBox;
    }

    /**
     * The tabs in order.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * The known channel of that name, made when unknown. A new private channel gets the hidden
     * prefix that sends to its player; a new channel gets the server's channel command.
     */
    public ChatChannel getChannel(String name, boolean pm) {
        return known.computeIfAbsent(key(name, pm), k -> {
            ChatChannel channel = new ChatChannel(name, pm);
            GeneralServerSettings server = serverSettings();
            if (pm) {
                channel.setPrefix(server.messageCommand.get() + " " + name);
                channel.setPrefixHidden(true);
            } else if (!server.channelCommand.get().isEmpty()) {
                channel.setCommand(server.channelCommand.get() + " " + name);
            }
            return channel;
        });
    }

    /**
     * Shows the channel as a tab.
     */
    public void addChannel(Channel channel) {
        if (channels.contains(channel)) return;
        known.putIfAbsent(key(channel.getName(), channel.isPm()), (ChatChannel) channel);
        channels.add(channel);
        save();
    }

    /**
     * Forgets the channel. When it was the active one, the default channel becomes active.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        known.remove(key(channel.getName(), channel.isPm()), channel);
        if (active == channel) {
            setActiveChannel(ChatChannel.DEFAULT_CHANNEL);
        }
        save();
    }

    /**
     * Moves the tab to the index.
     */
    public void moveChannel(Channel channel, int index) {
        if (channels.indexOf(channel) == index) return;
        channels.remove(channel);
        channels.add(index, channel);
        save();
    }

    public Channel getActiveChannel() {
        return active;
    }

    /**
     * Shows the channel in the chat area, clears its unread count and, when it was not active
     * already, sends its command.
     */
    public void setActiveChannel(Channel channel) {
        boolean changed = active != channel;
        show(channel);
        String command = channel.getCommand();
        if (channel == ChatChannel.DEFAULT_CHANNEL) {
            GeneralServerSettings server = serverSettings();
            String channelCommand = server.channelCommand.get();
            String defaultChannel = server.defaultChannel.get();
            command = channelCommand.isEmpty() || defaultChannel.isEmpty() ? "" : channelCommand + " " + defaultChannel;
        }
        if (changed && !command.isEmpty()) {
            send(command);
        }
    }

    /**
     * Switches to the tab that many places after the active one, wrapping around.
     */
    public void selectRelative(int step) {
        int size = channels.size();
        int index = Math.floorMod(channels.indexOf(active) + step, size);
        setActiveChannel(channels.get(index));
    }

    /**
     * Replaces the channels with those saved in the server's settings, or with the default channel
     * alone when there are none. The default channel keeps its identity and takes the saved
     * settings.
     */
    public void loadChannels(ServerSettings settings) {
        restoreChannels(settings);
        show(ChatChannel.DEFAULT_CHANNEL);
        syncChannels();
    }

    private void restoreChannels(ServerSettings settings) {
        known.clear();
        channels.clear();
        ChatChannel def = ChatChannel.DEFAULT_CHANNEL;
        ChatChannel savedDefault = new ChatChannel(def.getName(), false);
        if (settings != null) {
            for (ChatChannel channel : settings.getChannels()) {
                if (!channel.isPm() && channel.getName().equals(def.getName())) {
                    savedDefault = channel;
                    channels.add(def);
                } else {
                    known.put(key(channel.getName(), channel.isPm()), channel);
                    channels.add(channel);
                }
            }
        }
        def.setAlias(savedDefault.getAlias());
        def.setPrefix(savedDefault.getPrefix());
        def.setPrefixHidden(savedDefault.isPrefixHidden());
        def.setCommand(savedDefault.getCommand());
        def.setFlashOnUnread(savedDefault.getFlashOnUnread());
        def.setTabColor(savedDefault.getTabColor());
        def.setHistoryLimit(savedDefault.getHistoryLimit());
        def.setNotifySound(savedDefault.getNotifySound());
        def.setKeyBind(savedDefault.getKeyBind());
        def.setKeyBindMods(savedDefault.getKeyBindMods());
        known.put(key(def.getName(), false), def);
        if (!channels.contains(def)) {
            channels.add(0, def);
        }
    }

    private void show(Channel channel) {
        active = channel;
        ChatChannel chatChannel = (ChatChannel) channel;
        chatChannel.setUnread(0);
        chatBox.getChatArea().setChannel(chatChannel);
        chatBox.getChatArea().resetScroll();
    }

    /**
     * Writes the tabs into the server's settings and saves them.
     */
    private void save() {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc.serverSettings == null) return;
        syncChannels();
        tc.serverSettings.save(tc.getDataFolder());
    }

    private void syncChannels() {
        ServerSettings settings = TabbyChat.getInstance().serverSettings;
        if (settings == null) return;
        settings.getChannels().clear();
        for (Channel channel : channels) {
            settings.getChannels().add((ChatChannel) channel);
        }
    }

    /**
     * Sends a line starting with '/' as a command, else as chat.
     */
    private static void send(String text) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        if (text.startsWith("/")) {
            player.field_3944.method_45730(text.substring(1));
        } else {
            player.field_3944.method_45729(text);
        }
    }

    /**
     * The general settings of the server, or the defaults without a server.
     */
    private static GeneralServerSettings serverSettings() {
        ServerSettings settings = TabbyChat.getInstance().serverSettings;
        return settings != null ? settings.general : NO_SERVER;
    }

    private static String key(String name, boolean pm) {
        return (pm ? "@" : "#") + name;
    }
}

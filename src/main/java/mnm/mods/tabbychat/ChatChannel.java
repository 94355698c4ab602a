package mnm.mods.tabbychat;

import java.util.ArrayList;
import java.util.List;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.api.Message;

/**
 * A channel and its settings. The settings are saved with the server's settings; the messages and
 * the unread count are not. The nullable settings fall back to the general settings.
 */
public class ChatChannel implements Channel {

    /**
     * The default tab, which gets every message no other channel takes.
     */
    public static final ChatChannel DEFAULT_CHANNEL = new ChatChannel("*", false);

    private String name;
    private boolean pm;
    private String alias;
    private String prefix = "";
    private boolean prefixHidden = false;
    private String command = "";
    private Boolean flashOnUnread;
    private Integer tabColor;
    private Integer historyLimit;
    private String notifySound;
    private Integer keyBind;
    private Integer keyBindMods;

    private transient List<Message> messages = new ArrayList<>();
    private transient int unread;

    public ChatChannel(String name, boolean pm) {
        this.name = name;
        this.pm = pm;
    }

    /**
     * Used when the channel is read from the server's settings.
     */
    private ChatChannel() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isPm() {
        return pm;
    }

    /**
     * The alias, or the name when none is set.
     */
    @Override
    public String getAlias() {
        return alias != null ? alias : name;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean isPrefixHidden() {
        return prefixHidden;
    }

    @Override
    public void setPrefixHidden(boolean prefixHidden) {
        this.prefixHidden = prefixHidden;
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    public Boolean getFlashOnUnread() {
        return flashOnUnread;
    }

    public void setFlashOnUnread(Boolean flashOnUnread) {
        this.flashOnUnread = flashOnUnread;
    }

    /**
     * The tab's RGB colour, or null for the default.
     */
    public Integer getTabColor() {
        return tabColor;
    }

    public void setTabColor(Integer tabColor) {
        this.tabColor = tabColor;
    }

    public Integer getHistoryLimit() {
        return historyLimit;
    }

    public void setHistoryLimit(Integer historyLimit) {
        this.historyLimit = historyLimit;
    }

    /**
     * The sound played when a message arrives: {@code mc:<id>} for a game sound, else a file name
     * in the sounds folder; null for none.
     */
    public String getNotifySound() {
        return notifySound;
    }

    public void setNotifySound(String notifySound) {
        this.notifySound = notifySound;
    }

    public Integer getKeyBind() {
        return keyBind;
    }

    public void setKeyBind(Integer keyBind) {
        this.keyBind = keyBind;
    }

    public Integer getKeyBindMods() {
        return keyBindMods;
    }

    public void setKeyBindMods(Integer keyBindMods) {
        this.keyBindMods = keyBindMods;
    }

    @Override
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Puts the message first and cuts the list to the history limit. It counts as unread while
     * the channel is not the active one.
     */
    public void addMessage(Message message) {
        messages.add(0, message);
        int limit = historyLimit != null ? historyLimit : TabbyChat.getInstance().settings.advanced.historyLen.get();
        while (messages.size() > limit) {
            messages.remove(messages.size() - 1);
        }
        if (TabbyChat.getInstance().getChat().getActiveChannel() != this) {
            unread++;
        }
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}

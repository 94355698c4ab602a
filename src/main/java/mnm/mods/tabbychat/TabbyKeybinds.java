package mnm.mods.tabbychat;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.settings.KeybindSettings;

/**
 * Runs the key binds pressed in the chat screen. Modifiers are compared on their low four bits
 * (shift, control, alt, super).
 */
public final class TabbyKeybinds {

    private TabbyKeybinds() {
    }

    /**
     * Switches to the next or previous tab when the key matches its global bind.
     *
     * @return whether a bind matched
     */
    public static boolean dispatchNavigation(int key, int modifiers) {
        KeybindSettings binds = TabbyChat.getInstance().settings.keybinds;
        ChatManager chat = TabbyChat.getInstance().getChat();
        if (matches(binds.nextChannelKey.get(), binds.nextChannelMods.get(), key, modifiers)) {
            chat.selectRelative(1);
            return true;
        }
        if (matches(binds.prevChannelKey.get(), binds.prevChannelMods.get(), key, modifiers)) {
            chat.selectRelative(-1);
            return true;
        }
        return false;
    }

    /**
     * Switches to the tab whose bind matches the key.
     *
     * @return whether a bind matched
     */
    public static boolean dispatchChannelBind(int key, int modifiers) {
        ChatManager chat = TabbyChat.getInstance().getChat();
        for (Channel channel : chat.getChannels()) {
            ChatChannel chatChannel = (ChatChannel) channel;
            Integer bind = chatChannel.getKeyBind();
            Integer mods = chatChannel.getKeyBindMods();
            if (bind != null && matches(bind, mods == null ? 0 : mods, key, modifiers)) {
                chat.setActiveChannel(channel);
                return true;
            }
        }
        return false;
    }

    private static boolean matches(int bind, int bindMods, int key, int modifiers) {
        return bind >= 0 && bind == key && (bindMods & 0xF) == (modifiers & 0xF);
    }
}

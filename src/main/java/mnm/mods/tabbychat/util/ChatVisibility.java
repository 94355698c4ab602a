package mnm.mods.tabbychat.util;

/**
 * When the chat box shows while the chat is closed: fading after new lines, never, or always.
 */
public enum ChatVisibility {
    NORMAL, HIDDEN, ALWAYS
}

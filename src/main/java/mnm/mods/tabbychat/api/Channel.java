package mnm.mods.tabbychat.api;

import java.util.List;

/**
 * A chat channel, shown as a tab.
 */
public interface Channel {

    String getName();

    /**
     * Whether this is a private conversation with the player named {@link #getName()}.
     */
    boolean isPm();

    /**
     * The name shown on the tab.
     */
    String getAlias();

    void setAlias(String alias);

    /**
     * Text put before what is sent while this channel is active.
     */
    String getPrefix();

    void setPrefix(String prefix);

    /**
     * Whether the prefix is added when sending rather than typed into the input.
     */
    boolean isPrefixHidden();

    void setPrefixHidden(boolean hidden);

    /**
     * Sent to the server when switching to this channel; empty for none.
     */
    String getCommand();

    void setCommand(String command);

    /**
     * The messages, newest first.
     */
    List<Message> getMessages();
}

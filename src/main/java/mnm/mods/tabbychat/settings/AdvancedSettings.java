package mnm.mods.tabbychat.settings;

import mnm.mods.tabbychat.util.ChatVisibility;
import mnm.mods.util.config.Value;

public class AdvancedSettings {

    public final Value<Boolean> keepChatOpen = new Value<>(false);
    public final Value<Boolean> hideTag = new Value<>(false);
    public final Value<ChatVisibility> visibility = new Value<>(ChatVisibility.NORMAL);
    public final Value<Float> bgOpacity = new Value<>(1.0F);
    /** Ticks a line shows while the chat is closed. */
    public final Value<Integer> fadeTime = new Value<>(200);
    /** Messages kept per channel, unless the channel sets its own limit. */
    public final Value<Integer> historyLen = new Value<>(100);
    /** Share of the chat's height used while the chat is closed. */
    public final Value<Float> unfocHeight = new Value<>(0.5F);
}

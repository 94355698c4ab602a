package mnm.mods.tabbychat.settings;

import mnm.mods.util.config.Value;

/**
 * The global key binds: GLFW key codes (-1 for unbound) and their modifier bits.
 */
public class KeybindSettings {

    public final Value<Integer> nextChannelKey = new Value<>(-1);
    public final Value<Integer> nextChannelMods = new Value<>(0);
    public final Value<Integer> prevChannelKey = new Value<>(-1);
    public final Value<Integer> prevChannelMods = new Value<>(0);
}

/*
 * Per-server chat options, each a Value with its default; ServerSettings holds one as its general
 * field, and SettingsIO writes each Value as its plain value in server.json.
 */
package mnm.mods.tabbychat.settings;

import java.util.ArrayList;
import java.util.List;

import mnm.mods.tabbychat.util.ChannelPatterns;
import mnm.mods.tabbychat.util.MessagePatterns;
import mnm.mods.util.config.Value;

public class GeneralServerSettings {

    public final Value<Boolean> channelsEnabled = new Value<>(true);
    public final Value<Boolean> pmEnabled = new Value<>(true);
    public final Value<Boolean> useDefaultTab = new Value<>(true);
    /**
     * The channel tag and private-message forms are enum constants; with BRACKETS, a message
     * starting with [Global] is tagged Global.
     */
    public final Value<ChannelPatterns> channelPattern = new Value<>(ChannelPatterns.BRACKETS);
    public final Value<MessagePatterns> messegePattern = new Value<>(MessagePatterns.WHISPERS);
    public final Value<String> defaultChannel = new Value<>("");
    public final Value<String> channelCommand = new Value<>("");
    public final Value<String> messageCommand = new Value<>("/msg");
    public final Value<List<String>> ignoredChannels = new Value<>(new ArrayList<>());
}

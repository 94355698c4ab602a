/*
 * Client-wide chat options, each a Value with its default, reached as TabbySettings.general and
 * saved in settings.json.
 */
package mnm.mods.tabbychat.settings;

import mnm.mods.tabbychat.util.TimeStamps;
import mnm.mods.util.config.Value;

public class GeneralSettings {

    public final Value<Boolean> logChat = new Value<>(false);
    public final Value<Boolean> splitLog = new Value<>(false);
    public final Value<Boolean> timestampChat = new Value<>(false);
    public final Value<TimeStamps> timestampStyle = new Value<>(TimeStamps.MILITARY);
    /** RGB of the timestamp; null for white. */
    public final Value<Integer> timestampColor = new Value<>(null);
    /**
     * ChatTray uses this only for channels whose own flash choice is null.
     */
    public final Value<Boolean> unreadFlashing = new Value<>(true);
    public final Value<Boolean> unreadCounter = new Value<>(false);
}

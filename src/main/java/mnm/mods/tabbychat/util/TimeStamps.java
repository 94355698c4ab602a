package mnm.mods.tabbychat.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The timestamp styles put before chat lines, each a {@link SimpleDateFormat} pattern.
 */
public enum TimeStamps {

    MILITARY("[HH:mm]"),
    MILITARY_SECONDS("[HH:mm:ss]"),
    STANDARD("[hh:mm a]"),
    STANDARD_SECONDS("[hh:mm:ss a]");

    private final String pattern;

    TimeStamps(String pattern) {
        this.pattern = pattern;
    }

    public String format(Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The pattern as shown to the user.
     */
    public String translate() {
        return pattern;
    }
}

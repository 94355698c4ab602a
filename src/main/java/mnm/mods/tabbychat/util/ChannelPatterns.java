package mnm.mods.tabbychat.util;

import java.util.regex.Pattern;

/**
 * The channel tag at the start of a message, one constant per bracket kind. Group 1 is the
 * channel's name; the match includes one space after the tag.
 */
public enum ChannelPatterns {

    BRACKETS("^\\[(\\w+)\\] ?"),
    PARENS("^\\((\\w+)\\) ?"),
    BRACES("^\\{(\\w+)\\} ?"),
    ANGLES("^<(\\w+)> ?");

    private final Pattern pattern;

    ChannelPatterns(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public Pattern getPattern() {
        return pattern;
    }
}

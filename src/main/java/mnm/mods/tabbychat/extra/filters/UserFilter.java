package mnm.mods.tabbychat.extra.filters;

import java.util.regex.Pattern;

/**
 * A filter of the server's settings: messages in which its pattern is found go to the channels
 * it names, and a highlight colour colours the matched text. Saved with the pattern's text.
 */
public class UserFilter {

    private String name = "";
    private String pattern;
    private final FilterSettings settings = new FilterSettings();

    private transient Pattern compiled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Compiles the pattern, as a regex or as literal text by the settings.
     *
     * @throws java.util.regex.PatternSyntaxException when the regex is not valid
     */
    public void setPattern(String pattern) {
        this.compiled = compile(pattern);
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        if (compiled == null) {
            compiled = compile(pattern);
        }
        return compiled;
    }

    public FilterSettings getSettings() {
        return settings;
    }

    private Pattern compile(String text) {
        return Pattern.compile(text, settings.isRegex() ? 0 : Pattern.LITERAL);
    }
}

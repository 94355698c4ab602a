package mnm.mods.tabbychat.extra.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * How a {@link UserFilter} matches and where it sends what it finds.
 */
public class FilterSettings {

    private boolean regex = true;
    private boolean raw = false;
    /** The channels a match goes to: {@code #name} for a channel, {@code @name} for a private one. */
    private final List<String> channels = new ArrayList<>();
    /** RGB given to the matched text; null for none. */
    private Integer highlightColor;
    /** Epoch millis after which the filter no longer applies; null for never. */
    private Long expiresAt;

    public boolean isRegex() {
        return regex;
    }

    public void setRegex(boolean regex) {
        this.regex = regex;
    }

    /**
     * Whether the pattern is matched against the text as received, formatting codes included.
     */
    public boolean isRaw() {
        return raw;
    }

    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    public List<String> getChannels() {
        return channels;
    }

    public Integer getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Integer highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setExpiresInMinutes(long minutes) {
        this.expiresAt = System.currentTimeMillis() + minutes * 60_000L;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public boolean isExpired() {
        return expiresAt != null && System.currentTimeMillis() >= expiresAt;
    }
}

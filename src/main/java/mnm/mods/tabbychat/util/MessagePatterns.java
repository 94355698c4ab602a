package mnm.mods.tabbychat.util;

import java.util.regex.Pattern;

/**
 * The forms of private messages, one constant per form, each with its incoming and outgoing
 * pattern. Group 1 is the other player's name.
 */
public enum MessagePatterns {

    /** {@code Bob whispers to you: hi} and {@code You whisper to Bob: hi}. */
    WHISPERS("^(\\w+) whispers to you: ", "^You whisper to (\\w+): "),
    /** {@code [Bob -> me] hi} and {@code [me -> Bob] hi}. */
    ARROWS("^\\[(\\w+) -> me\\] ", "^\\[me -> (\\w+)\\] "),
    /** {@code From Bob: hi} and {@code To Bob: hi}. */
    FROMTO("^From (\\w+): ", "^To (\\w+): ");

    private final Pattern incoming;
    private final Pattern outgoing;

    MessagePatterns(String incoming, String outgoing) {
        this.incoming = Pattern.compile(incoming);
        this.outgoing = Pattern.compile(outgoing);
    }

    public Pattern getIncoming() {
        return incoming;
    }

    public Pattern getOutgoing() {
        return outgoing;
    }
}

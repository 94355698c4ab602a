// Stand-in for the game's Style (class_2583): colour, bold, italic, underline, strikethrough and
// click event; unset values come from the parent. Only what the mod calls.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined,
            Boolean strikethrough, class_2558 clickEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.clickEvent = clickEvent;
    }

    public class_5251 method_10973() {
        return color;
    }

    public boolean method_10984() {
        return bold == Boolean.TRUE;
    }

    public boolean method_10966() {
        return italic == Boolean.TRUE;
    }

    public boolean method_10965() {
        return underlined == Boolean.TRUE;
    }

    public boolean method_10986() {
        return strikethrough == Boolean.TRUE;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, clickEvent);
    }

    /** A colour code sets the colour, a style code turns that style on, reset gives the empty style. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting.method_543()) {
            return method_27703(class_5251.method_27717(formatting.method_532()));
        }
        return switch (formatting) {
            case field_1067 -> method_10982(true);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, clickEvent);
            case field_1073 -> method_30938(true);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, clickEvent);
            case field_1070 -> field_24360;
            default -> this;
        };
    }

    /** This style with every unset value taken from {@code parent}. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) return parent;
        if (parent == field_24360) return this;
        return new class_2583(color != null ? color : parent.color,
                bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                clickEvent != null ? clickEvent : parent.clickEvent);
    }

    @Override
    public boolean equals(Object o) {
        // Click events are compared by identity here, so two styles whose click events are equal
        // but separate objects are unequal; the game's Style compares them with equals.
        return o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && clickEvent == s.clickEvent;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, clickEvent);
    }
}

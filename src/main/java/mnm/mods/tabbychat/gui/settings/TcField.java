/*
 * A text input that reserves a label line above itself: the constructor moves the field down by
 * the label height plus the gap, and rendering draws the label back into that space before the
 * field. numeric, text and filtered each set the initial text, optionally an input filter, and a
 * change listener, and return this so they can be chained after construction. The hover test for
 * both the label colour and the tooltip covers the label area as well as the field.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * Labeled text input with a label drawn above a vanilla text field.
 */
public final class TcField extends class_342 {

    private static final int LABEL_GAP = 4;
    /**
     * Together with LABEL_GAP this reserves 14 pixels above the input, the same amount totalHeight
     * adds.
     */
    private static final int LABEL_LINE = 10;

    private final class_327 font = class_310.method_1551().field_1772;
    private final class_2561 label;

    @Nullable
    private class_2561 description;

    public TcField(int x, int y, int width, int height, class_2561 label) {
        // Reserve vertical space above for label + gap; the field itself uses 'height'
        super(class_310.method_1551().field_1772, x, y + LABEL_LINE + LABEL_GAP, width, height, label);
        this.label = label;
    }

    public void setDescription(@Nullable class_2561 description) {
        this.description = description;
    }

    /** Total height a TcField occupies (label + gap + inputHeight). */
    public static int totalHeight(int inputHeight) {
        // Example: a 20-pixel input occupies 10 + 4 + 20 = 34 pixels.
        return LABEL_LINE + LABEL_GAP + inputHeight;
    }

    /**
     * The filter admits only digits or empty text, so a minus sign is refused. The listener skips
     * empty text and swallows parse failures, so a value that overflows int, such as 99999999999,
     * reports nothing. The initial text is set before the listener is installed, so it does not
     * reach onChange.
     */
    public TcField numeric(int initial, Consumer<Integer> onChange) {
        method_1852(String.valueOf(initial));
        method_1890(s -> s.matches("\\d*"));
        method_1863(s -> {
            try {
                if (!s.isEmpty()) onChange.accept(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        });
        return this;
    }

    public TcField text(String initial, Consumer<String> onChange) {
        // A null initial value becomes empty text.
        method_1852(initial == null ? "" : initial);
        method_1863(onChange);
        return this;
    }

    public TcField filtered(String initial, Predicate<String> filter,
                            Consumer<String> onChange) {
        // As in numeric, the initial text is set before the filter and the listener are installed.
        method_1852(initial == null ? "" : initial);
        method_1890(filter);
        method_1863(onChange);
        return this;
    }

    @Override
    public void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Draw label above
        boolean hover = mouseX >= method_46426() && mouseX < method_46426() + method_25368()
                && mouseY >= method_46427() - LABEL_LINE - LABEL_GAP && mouseY < method_46427() + method_25364();
        int labelColor = hover || method_25370() ? TcTheme.TEXT_PRIMARY : TcTheme.TEXT_SECONDARY;
        g.method_51439(font, label, method_46426(), method_46427() - LABEL_LINE - LABEL_GAP, labelColor, true);
        super.method_48579(g, mouseX, mouseY, partialTick);
    }

    @Nullable
    public class_2561 getHoveredTooltip(int mouseX, int mouseY) {
        if (description == null) return null;
        // Same region as the render hover test, so the tooltip also appears over the label.
        boolean hover = mouseX >= method_46426() && mouseX < method_46426() + method_25368()
                && mouseY >= method_46427() - LABEL_LINE - LABEL_GAP && mouseY < method_46427() + method_25364();
        return hover ? description : null;
    }
}

/*
 * A settings row that steps through a fixed list of values, with the selection kept as an index
 * into that list. A left click moves forward and a right click inside the row moves back, both
 * wrapping around. Each step reports the new value to onChange together with the row itself. The
 * control draws the current value's label between two chevrons at the right end of the row.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * Labeled row with next/previous chevrons around the current value. Left-click
 * or right-click cycles forward/back respectively; scroll wheel is not used.
 */
public final class TcCycle<T> extends TcRow {

    private final List<T> values;
    private final Function<T, class_2561> labelFn;
    private final BiConsumer<TcCycle<T>, T> onChange;
    /**
     * The list must not be empty, because getValue and advance both read from it at this index.
     */
    private int index;

    public TcCycle(int x, int y, int width, int height,
                   class_2561 title,
                   List<T> values, T initial,
                   Function<T, class_2561> labelFn,
                   BiConsumer<TcCycle<T>, T> onChange) {
        super(x, y, width, height, title);
        this.values = values;
        this.labelFn = labelFn;
        this.onChange = onChange;
        // indexOf compares with equals; a value that is not in the list gives -1, which falls back
        // to the first entry.
        int i = values.indexOf(initial);
        this.index = i < 0 ? 0 : i;
    }

    public T getValue() {
        return values.get(index);
    }

    private void advance(int direction) {
        // floorMod keeps backward steps in range: with 3 values, stepping back from 0 gives
        // floorMod(-1, 3) = 2.
        index = Math.floorMod(index + direction, values.size());
        // onChange fires on every step, even when a one-element list lands back on the same value.
        onChange.accept(this, getValue());
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // Left-click anywhere on the row = next.
        advance(1);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The coordinates are cast to int before the bounds check; buttons other than the right
        // one fall through to the superclass.
        if (button == 1 && containsMouse((int) mouseX, (int) mouseY)) {
            advance(-1);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected void renderControl(class_332 g, int mouseX, int mouseY, float partialTick, boolean rowHovered) {
        class_2561 valueLabel = labelFn.apply(getValue());
        int textW = font.method_27525(valueLabel);
        // The control is at least 100 wide, otherwise the label plus 24 for the chevrons: a
        // 90-wide label gives 114, right-aligned 8 pixels from the end of the row.
        int controlW = Math.max(100, textW + 24);
        int cx = method_46426() + field_22758 - controlW - 8;
        int cy = method_46427() + (field_22759 - font.field_2000) / 2;

        int chevColor = rowHovered ? TcTheme.ACCENT_HOVER : TcTheme.TEXT_SECONDARY;
        int valueColor = TcTheme.TEXT_PRIMARY;

        g.method_51433(font, "\u2039", cx, cy, chevColor, true);
        // The value is centred inside the control, while each chevron is pinned to one edge; the
        // right chevron is shifted left by its own width.
        int valueX = cx + (controlW - textW) / 2;
        g.method_51439(font, valueLabel, valueX, cy, valueColor, true);
        g.method_51433(font, "\u203A", cx + controlW - font.method_1727("\u203A"), cy, chevColor, true);
    }
}

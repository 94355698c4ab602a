/*
 * Horizontal slider row that keeps a float clamped to [min, max] and reports changes through
 * onChange. A press in the control column starts a drag, and each drag event maps the mouse x onto
 * the track. A release ends the drag. renderControl draws the track, an accent fill up to the
 * value, a thumb centered on the fill's end, and the formatted value to the right of the track.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.function.IntFunction;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Numeric slider row: a track, a draggable thumb, and a numeric value label on the right.
 */
public final class TcSlider extends TcRow {

    private static final int TRACK_H = 4;
    private static final int THUMB_W = 6;
    private static final int THUMB_H = 12;
    private static final int VALUE_LABEL_W = 32;

    private float value;
    private final float min;
    private final float max;
    private final java.util.function.Consumer<Float> onChange;
    private final IntFunction<class_2561> labelFormatter;
    private boolean dragging = false;

    public TcSlider(int x, int y, int width, int height, class_2561 title,
                     float min, float max, float initial,
                     IntFunction<class_2561> labelFormatter,
                     java.util.function.Consumer<Float> onChange) {
        super(x, y, width, height, title);
        this.min = min;
        this.max = max;
        // The initial value is clamped without calling onChange, so the callback fires only for
        // later changes.
        this.value = class_3532.method_15363(initial, min, max);
        this.labelFormatter = labelFormatter;
        this.onChange = onChange;
    }

    public float getValue() { return value; }

    public void setValue(float v) {
        float clamped = class_3532.method_15363(v, min, max);
        // Repeated drag events at one position, or input clamped to an edge already reached,
        // produce an equal value and do not call onChange again.
        if (clamped != value) {
            value = clamped;
            onChange.accept(clamped);
        }
    }

    private int trackX() { return controlX(); }
    private int trackY() { return method_46427() + (field_22759 - TRACK_H) / 2; }
    /**
     * With a controlWidth of 82 the track is 82 - 32 - 6 = 44 pixels wide; the floor keeps it at
     * least 20 pixels in narrow rows.
     */
    private int trackW() {
        // Reserve room for the value label on the right.
        return Math.max(20, controlWidth() - VALUE_LABEL_W - THUMB_W);
    }

    private void updateFromMouse(double mouseX) {
        int tx = trackX();
        int tw = trackW();
        // Example: a track at x 118 with width 44 and the mouse at 140 gives t = 0.5, so a 0-to-1
        // slider gets 0.5. Positions past either end clamp to 0 or 1 first.
        float t = (float) ((mouseX - tx) / Math.max(1, tw));
        setValue(min + (max - min) * class_3532.method_15363(t, 0f, 1f));
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        int cx = controlX();
        // Presses over the label column are ignored, so only the control side starts a drag.
        if (mouseX >= cx) {
            dragging = true;
            updateFromMouse(mouseX);
        }
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging) {
            updateFromMouse(mouseX);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public void method_25357(double mouseX, double mouseY) {
        dragging = false;
    }

    @Override
    protected void renderControl(class_332 g, int mouseX, int mouseY, float partialTick, boolean rowHovered) {
        int tx = trackX();
        int ty = trackY();
        int tw = trackW();

        // Track
        GuiUtils.fillRounded(g, tx, ty, tx + tw, ty + TRACK_H, TcTheme.TAB_HOVER_BG_OPAQUE);

        // Fill (accent) up to the value
        float frac = (value - min) / Math.max(0.0001f, max - min);
        // The range is floored at 0.0001 above, so when min equals max the fill is zero instead of
        // the code dividing by zero.
        int filledW = (int) (tw * frac);
        if (filledW > 0) {
            GuiUtils.fillRounded(g, tx, ty, tx + filledW, ty + TRACK_H, TcTheme.ACCENT);
        }

        // Thumb
        int thumbX = tx + filledW - THUMB_W / 2;
        int thumbY = method_46427() + (field_22759 - THUMB_H) / 2;
        boolean thumbHover = rowHovered
            && mouseX >= thumbX - 2 && mouseX < thumbX + THUMB_W + 2
            && mouseY >= thumbY && mouseY < thumbY + THUMB_H;
        int thumbColor = (dragging || thumbHover) ? TcTheme.ACCENT_HOVER : TcTheme.ACCENT;
        GuiUtils.fillRounded(g, thumbX, thumbY, thumbX + THUMB_W, thumbY + THUMB_H, thumbColor);

        // Value label
        class_2561 label = labelFormatter.apply(Math.round(value * 100));
        // The formatter receives the value times 100, rounded, so 0.456 becomes 46. The label goes
        // 6 pixels past the track, in the space trackW reserved.
        int lblX = tx + tw + 6;
        int lblY = method_46427() + (field_22759 - font.field_2000) / 2;
        g.method_51439(font, label, lblX, lblY, TcTheme.TEXT_PRIMARY, true);
    }
}

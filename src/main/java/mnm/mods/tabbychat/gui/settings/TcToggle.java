/*
 * On/off switch row that flips its boolean on any click in the row and reports each change through
 * onChange. The track is right-aligned 8 pixels from the row's edge instead of being placed at
 * controlX. The track color and the side the knob sits on follow the current value.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.function.Consumer;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * Toggle switch row: a rounded track with a knob that sits on the right and an accent-colored
 * track when on.
 */
public final class TcToggle extends TcRow {

    private static final int TRACK_W = 28;
    private static final int TRACK_H = 14;
    private static final int KNOB_R = 5;

    private boolean value;
    private final Consumer<Boolean> onChange;

    public TcToggle(int x, int y, int width, int height, class_2561 title,
                     boolean initial, Consumer<Boolean> onChange) {
        super(x, y, width, height, title);
        this.value = initial;
        this.onChange = onChange;
    }

    public boolean getValue() { return value; }

    public void setValue(boolean v) {
        // Only real changes reach onChange, so setting the current value again is silent.
        if (value != v) {
            value = v;
            onChange.accept(v);
        }
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        setValue(!value);
    }

    @Override
    protected void renderControl(class_332 g, int mouseX, int mouseY, float partialTick, boolean rowHovered) {
        int tx = method_46426() + field_22758 - TRACK_W - 8;
        int ty = method_46427() + (field_22759 - TRACK_H) / 2;

        // Track
        int trackColor = value ? TcTheme.ACCENT : 0xFF555555;
        GuiUtils.fillRounded(g, tx, ty, tx + TRACK_W, ty + TRACK_H, trackColor);

        // Knob
        int knobSize = KNOB_R * 2;
        int knobY = ty + (TRACK_H - knobSize) / 2;
        // With a 14-pixel track, the 10-pixel knob is inset 2 pixels vertically. When off it sits
        // at tx + 2, and when on at tx + 28 - 10 - 2 = tx + 16, leaving a 2-pixel gap at each end.
        int knobLeftX = value ? tx + TRACK_W - knobSize - 2 : tx + 2;
        GuiUtils.fillRounded(g, knobLeftX, knobY, knobLeftX + knobSize, knobY + knobSize, 0xFFFFFFFF);
    }
}

/*
 * Shows a fixed value right-aligned in a TcRow and does nothing when clicked.
 */
package mnm.mods.tabbychat.gui.settings;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/**
 * Read-only row showing a primary label and a dimmed value on the right.
 * Never fires.
 */
public final class TcInfoRow extends TcRow {

    private final class_2561 value;

    public TcInfoRow(int x, int y, int width, int height, class_2561 label, class_2561 value) {
        super(x, y, width, height, label);
        this.value = value;
    }

    @Override
    protected void renderControl(class_332 g, int mouseX, int mouseY, float partialTick, boolean rowHovered) {
        int textW = font.method_27525(value);
        int rightPad = 8;
        // Example: a 40-wide value in a 200-wide row at x 0 starts at 200 - 8 - 40 = 152.
        int vx = method_46426() + field_22758 - rightPad - textW;
        int vy = method_46427() + (field_22759 - font.field_2000) / 2;
        g.method_51439(font, value, vx, vy, TcTheme.TEXT_MUTED, true);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // non-interactive
    }
}

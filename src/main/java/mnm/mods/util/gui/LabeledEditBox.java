package mnm.mods.util.gui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * An edit box with its label drawn directly above it. The box is moved
 * {@link #LABEL_HEIGHT} pixels down from the given y to make room for the label.
 */
public class LabeledEditBox extends class_342 {

    /** Vertical space reserved above the box for the label. */
    private static final int LABEL_HEIGHT = 10;

    private final class_2561 label;
    private final class_327 font;

    public LabeledEditBox(class_327 font, int x, int y, int width, int height, class_2561 label) {
        // The caller's y becomes the top of the label row.
        super(font, x, y + LABEL_HEIGHT, width, height, label);
        this.font = font;
        this.label = label;
    }

    @Override
    public void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        // The label is drawn at the caller's original y, before the box, and uses the font passed
        // to the constructor.
        g.method_51439(this.font, this.label, this.method_46426(), this.method_46427() - LABEL_HEIGHT, -1, false);
        super.method_48579(g, mouseX, mouseY, partialTick);
    }

    /**
     * Height to reserve for box and label together. A box 20 high needs 30.
     */
    public static int totalHeight(int editBoxHeight) {
        return LABEL_HEIGHT + editBoxHeight;
    }
}

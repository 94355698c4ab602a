/*
 * Base class for one settings row: the title is drawn as a label on the left, and a subclass draws
 * its control on the right. method_48579 fills the background through TcTheme.drawRowBg and draws
 * the label centered vertically. It then calls renderControl with the hover state it has already
 * computed. The label column takes 55% of the width and the control column starts 8 pixels after
 * it, so subclasses use controlX and controlWidth to stay aligned. The description is returned as
 * a tooltip only while the mouse is inside the row.
 */
package mnm.mods.tabbychat.gui.settings;

import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public abstract class TcRow extends class_339 {

    protected static final float LABEL_MAX_FRACTION = 0.55f;

    protected final class_327 font = class_310.method_1551().field_1772;
    @Nullable
    protected class_2561 description;

    public TcRow(int x, int y, int width, int height, class_2561 title) {
        super(x, y, width, height, title);
    }

    public void setDescription(@Nullable class_2561 description) { this.description = description; }

    @Nullable
    public class_2561 getHoveredTooltip(int mouseX, int mouseY) {
        return description != null && containsMouse(mouseX, mouseY) ? description : null;
    }

    public boolean containsMouse(int mouseX, int mouseY) {
        // Bounds are half-open, so a point at exactly the left edge plus field_22758 is outside
        // and adjacent rows never both claim one pixel.
        return mouseX >= this.method_46426() && mouseX < this.method_46426() + this.field_22758
            && mouseY >= this.method_46427() && mouseY < this.method_46427() + this.field_22759;
    }

    /** Maximum width reserved for the label column. */
    protected int labelMaxWidth() {
        return (int) (field_22758 * LABEL_MAX_FRACTION);
    }

    protected int controlX() {
        // With a width of 200 the label column gets 110 pixels, so the control starts at x + 118
        // and controlWidth returns 200 - 110 - 8 = 82.
        return method_46426() + labelMaxWidth() + 8;
    }

    protected int controlWidth() {
        return field_22758 - labelMaxWidth() - 8;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        boolean hover = containsMouse(mouseX, mouseY);
        TcTheme.drawRowBg(g, method_46426(), method_46427(), field_22758, this.field_22759, hover);

        int labelColor = (hover || method_25370()) ? TcTheme.TEXT_PRIMARY : TcTheme.TEXT_SECONDARY;
        // With a height of 22 and a font height of 9, integer division gives an offset of 6.
        int labelY = method_46427() + (this.field_22759 - font.field_2000) / 2;
        g.method_51439(font, method_25369(),
            method_46426() + 8, labelY, labelColor, true);

        renderControl(g, mouseX, mouseY, partialTick, hover);
    }

    /** Subclass hook: render the control column (right side). */
    protected abstract void renderControl(class_332 g, int mouseX, int mouseY, float partialTick, boolean rowHovered);

    @Override
    protected void method_47399(class_6382 output) {
        this.method_37021(output);
    }
}

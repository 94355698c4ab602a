/*
 * A text-labelled component that stores its text and a focus flag. It draws from its location's
 * width and height and from its hover state, and it reports a minimum size measured from the text.
 */
package mnm.mods.util.gui;

import java.awt.Dimension;

import javax.annotation.Nonnull;

import net.minecraft.class_332;

public class GuiButton extends GuiComponent {

    private String text;

    /**
     * Only stored here; drawing does not read it.
     */
    private boolean focused;

    public GuiButton(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setFocused(boolean f) {
        this.focused = f;
    }

    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        int w = this.getLocation().getWidth();
        int h = this.getLocation().getHeight();
        // Hover picks the lighter 0xffcccccc over 0xff888888, and both colours carry a full alpha
        // byte.
        int color = this.isHovered() ? 0xffcccccc : 0xff888888;
        graphics.method_25294(0, 0, w, h, color);
        // The text is anchored at half the width. Its y is half the height less half of
        // field_2000: with h 13 and field_2000 9, that is 6 - 4 = 2.
        graphics.method_25300(mc.field_1772, this.text, w / 2, h / 2 - (mc.field_1772.field_2000 / 2), 0xFFFFFF);
    }

    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        // The width grows with the text plus 8 pixels. The height is one font line plus 4.
        return new Dimension(mc.field_1772.method_1727(this.text) + 8, mc.field_1772.field_2000 + 4);
    }
}

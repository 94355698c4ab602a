/*
 * Draws a rounded button in one of three styles and calls the press action when it is clicked. The
 * same half-open hover test drives both drawing and getHoveredTooltip, so a screen can ask each
 * button in turn for a tooltip and receives the description only while the pointer is inside. The
 * press action is always invoked with null rather than with the button, so actions must not use
 * their argument.
 */
package mnm.mods.tabbychat.gui.settings;

import javax.annotation.Nullable;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_6382;

/**
 * Rounded-rect button. Three styles: {@code PRIMARY} (filled), {@code SECONDARY}
 * (bordered, transparent), {@code DANGER} (bordered, red).
 * Hover tooltip support via {@link #setDescription} + {@link #getHoveredTooltip}.
 */
public final class TcButton extends class_339 {

    public enum Style {PRIMARY, SECONDARY, DANGER}

    private final class_327 font = class_310.method_1551().field_1772;
    private final Style style;
    private final class_4185.class_4241 onPress;

    /**
     * Optional tooltip text; while it is null, getHoveredTooltip always returns null.
     */
    @Nullable
    private class_2561 description;

    public TcButton(int x, int y, int width, int height, class_2561 message, Style style,
                    class_4185.class_4241 onPress) {
        super(x, y, width, height, message);
        this.style = style;
        this.onPress = onPress;
    }

    public void setDescription(@Nullable class_2561 description) {
        this.description = description;
    }

    @Nullable
    public class_2561 getHoveredTooltip(int mouseX, int mouseY) {
        // Non-null only when a description is set and the point lies inside the bounds.
        return description != null && isHoveredAt(mouseX, mouseY) ? description : null;
    }

    /**
     * Half-open: a 100-wide button at x 20 covers 20 to 119.
     */
    private boolean isHoveredAt(int mx, int my) {
        return mx >= method_46426() && mx < method_46426() + field_22758
                && my >= method_46427() && my < method_46427() + field_22759;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        onPress.onPress(null);
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        boolean hover = isHoveredAt(mouseX, mouseY);
        int x = method_46426();
        int y = method_46427();

        // PRIMARY always fills its background; SECONDARY and DANGER fill only on hover and
        // otherwise show just a border and the label.
        switch (style) {
            case PRIMARY -> {
                int bg = hover ? TcTheme.ACCENT_HOVER : TcTheme.ACCENT;
                GuiUtils.fillRounded(g, x, y, x + field_22758, y + field_22759, bg);
                drawLabel(g, TcTheme.TEXT_PRIMARY, true);
            }
            case SECONDARY -> {
                if (hover) {
                    GuiUtils.fillRounded(g, x, y, x + field_22758, y + field_22759, TcTheme.HOVER_BG);
                }
                TcTheme.drawBorder(g, x, y, field_22758, field_22759, hover ? TcTheme.ACCENT : TcTheme.BORDER);
                drawLabel(g, hover ? TcTheme.TEXT_PRIMARY : TcTheme.TEXT_SECONDARY, true);
            }
            case DANGER -> {
                if (hover) {
                    // A literal translucent red with alpha 0x66 keeps the border and label
                    // readable on top of it.
                    GuiUtils.fillRounded(g, x, y, x + field_22758, y + field_22759, 0x66E05050);
                }
                TcTheme.drawBorder(g, x, y, field_22758, field_22759, hover ? TcTheme.DANGER_HOVER : TcTheme.DANGER);
                drawLabel(g, hover ? TcTheme.DANGER_HOVER : TcTheme.DANGER, true);
            }
        }
    }

    /**
     * Centres the label both ways. A 60-wide label in a 100-wide button starts 20 pixels in, and a
     * label wider than the button gets a negative offset and spills past both edges.
     */
    private void drawLabel(class_332 g, int color, boolean shadow) {
        class_2561 msg = method_25369();
        int textW = font.method_27525(msg);
        int tx = method_46426() + (field_22758 - textW) / 2;
        int ty = method_46427() + (field_22759 - font.field_2000) / 2;
        g.method_51439(font, msg, tx, ty, color, shadow);
    }

    @Override
    protected void method_47399(class_6382 narration) {
        method_37021(narration);
    }
}

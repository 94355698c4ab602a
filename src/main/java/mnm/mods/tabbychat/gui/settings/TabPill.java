/*
 * Draws a clickable sidebar tab and runs onActivate when it is clicked. The tab keeps no selection
 * state of its own: it asks the isActive supplier on every render, so the caller's supplier and
 * callback together decide which tab shows as active.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.function.BooleanSupplier;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * Vertical sidebar tab. Active state fills with a primary tint and draws a 2px
 * accent strip on the left edge; inactive shows hover-lift. Width set by caller.
 */
public final class TabPill extends class_339 {

    /**
     * Taken from class_310.method_1551() once, when the tab is constructed.
     */
    private final class_327 font = class_310.method_1551().field_1772;
    private final BooleanSupplier isActive;
    private final Runnable onActivate;

    public TabPill(int x, int y, int width, int height, class_2561 label,
                   BooleanSupplier isActive, Runnable onActivate) {
        super(x, y, width, height, label);
        this.isActive = isActive;
        this.onActivate = onActivate;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // No state changes here; the active look only changes when isActive reports the change on
        // a later frame.
        onActivate.run();
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        boolean active = isActive.getAsBoolean();
        // Half-open hover test against the widget's own bounds, so the pixel at x + width is
        // outside.
        boolean hover = mouseX >= method_46426() && mouseX < method_46426() + field_22758
                && mouseY >= method_46427() && mouseY < method_46427() + field_22759;

        // Active takes priority over hover, so an active tab never shows the hover fill.
        int bg;
        if (active) {
            bg = TcTheme.TAB_ACTIVE_BG_OPAQUE;
        } else if (hover) {
            bg = TcTheme.TAB_HOVER_BG_OPAQUE;
        } else {
            bg = TcTheme.SECTION_BG;
        }
        GuiUtils.fillRounded(g, method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, bg);

        // The accent strip is 2 pixels wide and inset 2 pixels at top and bottom; on a 20-high tab
        // it spans y + 2 to y + 18.
        if (active) {
            g.method_25294(method_46426(), method_46427() + 2, method_46426() + 2,
                    method_46427() + field_22759 - 2, TcTheme.ACCENT);
        }

        int textColor = active || hover ? TcTheme.TEXT_PRIMARY : TcTheme.TEXT_SECONDARY;
        int labelX = method_46426() + 10;
        // The label is left-aligned 10 pixels in and centred vertically using field_2000.
        int labelY = method_46427() + (field_22759 - font.field_2000) / 2;
        g.method_51439(font, method_25369(), labelX, labelY, textColor, true);
    }

    @Override
    protected void method_47399(class_6382 narration) {
        method_37021(narration);
    }
}

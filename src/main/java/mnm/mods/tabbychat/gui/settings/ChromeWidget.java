package mnm.mods.tabbychat.gui.settings;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * Full-screen {@link class_339} that paints modal chrome and section
 * headers through a callback. It takes no clicks, reports no hover and
 * has no narration, so input reaches the other widgets.
 */
public final class ChromeWidget extends class_339 {

    @FunctionalInterface
    public interface DrawFn {
        void draw(class_332 g, int mouseX, int mouseY, float partialTick);
    }

    private final DrawFn drawFn;

    /**
     * Covers the whole screen from the origin, so the callback can draw anywhere.
     */
    public ChromeWidget(int screenW, int screenH, DrawFn drawFn) {
        super(0, 0, screenW, screenH, class_2561.method_43473());
        this.drawFn = drawFn;
        this.field_22763 = false;       // not interactive
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
        drawFn.draw(g, mouseX, mouseY, partialTick);
    }

    /**
     * Returning false here and in the hover check lets clicks and hover reach the widgets below.
     */
    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Clicks pass through.
        return false;
    }

    @Override
    public boolean method_25405(double mx, double my) {
        return false;                   // don't shadow other widgets' hover
    }

    @Override
    protected void method_47399(class_6382 out) {
        // No narration.
    }
}

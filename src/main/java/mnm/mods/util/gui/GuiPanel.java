package mnm.mods.util.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import mnm.mods.util.ILocation;

import net.minecraft.class_332;

/**
 * A component holding other components, placed by its {@link ILayout} when it is drawn.
 */
public class GuiPanel extends GuiComponent {

    private final List<GuiComponent> children = new ArrayList<>();
    private final ILayout layout;

    public GuiPanel(ILayout layout) {
        this.layout = layout;
    }

    public void addComponent(GuiComponent c) {
        addComponent(c, null);
    }

    public void addComponent(GuiComponent c, Object constraints) {
        children.add(c);
        c.parent = this;
        layout.addComponent(c, constraints);
    }

    /**
     * Lays out the children, then draws each visible one moved to its location, with the mouse
     * coordinates made relative to it.
     */
    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        layout.layoutComponents(this);
        for (GuiComponent c : children) {
            if (!c.isVisible()) {
                c.hovered = false;
                continue;
            }
            ILocation loc = c.getLocation();
            int x = mouseX - loc.getXPos();
            int y = mouseY - loc.getYPos();
            c.hovered = x >= 0 && y >= 0 && x < loc.getWidth() && y < loc.getHeight();
            graphics.method_51448().method_22903();
            graphics.method_51448().method_46416(loc.getXPos(), loc.getYPos(), 0.0F);
            c.drawComponent(graphics, x, y);
            graphics.method_51448().method_22909();
        }
    }

    /**
     * The size the layout needs.
     */
    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        return layout.getLayoutSize();
    }

}

package mnm.mods.util.gui;

import java.awt.Dimension;

import javax.annotation.Nonnull;

import mnm.mods.util.ILocation;
import mnm.mods.util.Location;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * A part of a GUI with a location inside its parent panel. It draws itself in its own
 * coordinates: its top left corner is 0,0.
 */
public abstract class GuiComponent {

    protected final class_310 mc = class_310.method_1551();

    private ILocation location = new Location(0, 0, 0, 0);

    GuiPanel parent;
    boolean hovered;

    /**
     * Draws the component. The mouse coordinates are relative to the component.
     */
    public abstract void drawComponent(class_332 graphics, int mouseX, int mouseY);

    /**
     * Updates the component; nothing by default.
     */
    public void updateComponent() {
    }

    /**
     * Lets the component forget its state when it is closed; nothing by default.
     */
    public void onClosed() {
    }

    public ILocation getLocation() {
        return location;
    }

    public void setLocation(ILocation location) {
        this.location = location;
    }

    /**
     * The location on screen: the location moved by the actual location of each parent.
     */
    public ILocation getActualLocation() {
        Location actual = this.getLocation().copy();
        if (parent != null) {
            ILocation p = parent.getActualLocation();
            actual.move(p.getXPos(), p.getYPos());
        }
        return actual;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Whether the mouse was over the component when its panel last drew it.
     */
    public boolean isHovered() {
        return hovered;
    }

    /**
     * The smallest size the component needs; none by default.
     */
    @Nonnull
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }

}

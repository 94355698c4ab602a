package mnm.mods.util.gui;

import java.awt.Dimension;

/**
 * Places the components of a {@link GuiPanel}, in the panel's own coordinates.
 */
public interface ILayout {

    /**
     * Called when a component joins the panel; what the constraints mean is up to the layout.
     */
    void addComponent(GuiComponent c, Object constraints);

    void removeComponent(GuiComponent c);

    /**
     * Sets the location of each component the layout holds.
     */
    void layoutComponents(GuiPanel panel);

    /**
     * The size the components need.
     */
    Dimension getLayoutSize();

}

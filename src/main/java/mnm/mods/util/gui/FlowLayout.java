/*
 * Lines components up from left to right in the order they were added, each at its minimum size
 * along y 0, with a fixed gap between neighbours. getLayoutSize adds up the same widths and gaps,
 * so it matches what layoutComponents places. The panel's size is never consulted, so nothing
 * wraps.
 */
package mnm.mods.util.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import mnm.mods.util.Location;

public class FlowLayout implements ILayout {

    private final List<GuiComponent> children = new ArrayList<>();
    private final int gap;

    public FlowLayout() {
        this(0);
    }

    public FlowLayout(int gap) {
        this.gap = gap;
    }

    @Override
    public void addComponent(GuiComponent c, Object constraints) {
        // Constraints are ignored, and adding the same component twice places it twice.
        this.children.add(c);
    }

    @Override
    public void removeComponent(GuiComponent c) {
        this.children.remove(c);
    }

    @Override
    public void layoutComponents(GuiPanel panel) {
        int x = 0;
        boolean first = true;
        for (GuiComponent c : this.children) {
            // The gap goes only between components: widths 10 and 20 with a gap of 5 land at x 0
            // and x 15, for a total width of 35.
            if (!first) {
                x += this.gap;
            }
            first = false;

            Dimension min = c.getMinimumSize();
            c.setLocation(new Location(x, 0, min.width, min.height));
            x += min.width;
        }
    }

    @Override
    public Dimension getLayoutSize() {
        int w = 0;
        int h = 0;
        boolean first = true;
        for (GuiComponent c : this.children) {
            if (!first) {
                w += this.gap;
            }
            first = false;
            w += c.getMinimumSize().width;
            h = Math.max(h, c.getMinimumSize().height);
        }
        // With no children the size is 0x0.
        return new Dimension(w, h);
    }
}

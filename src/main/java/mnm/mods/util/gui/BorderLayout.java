/*
 * Arranges up to five components, one per compass slot plus a centre, inside a panel. Components
 * are registered with a Position constraint. layoutComponents gives north and south the full panel
 * width at their minimum heights, and gives west and east their minimum widths across the band
 * between those. The centre gets whatever area remains. getLayoutSize reports the smallest size
 * that fits every registered component's minimum size.
 */
package mnm.mods.util.gui;

import java.awt.Dimension;
import java.util.EnumMap;
import java.util.Map;

import mnm.mods.util.ILocation;
import mnm.mods.util.Location;

public class BorderLayout implements ILayout {

    public enum Position {
        NORTH, SOUTH, EAST, WEST, CENTER
    }

    private final Map<Position, GuiComponent> slots = new EnumMap<>(Position.class);

    @Override
    public void addComponent(GuiComponent c, Object constraints) {
        // Any constraint that is not a Position, null included, leaves the component out, and a
        // second component for a taken slot replaces the first.
        if (constraints instanceof Position pos) {
            this.slots.put(pos, c);
        }
    }

    @Override
    public void removeComponent(GuiComponent c) {
        // Removal compares by identity and clears every slot holding that component.
        this.slots.values().removeIf(v -> v == c);
    }

    @Override
    public void layoutComponents(GuiPanel panel) {
        ILocation panelLoc = panel.getLocation();
        int pw = panelLoc.getWidth();
        int ph = panelLoc.getHeight();

        GuiComponent north = this.slots.get(Position.NORTH);
        GuiComponent south = this.slots.get(Position.SOUTH);
        GuiComponent east = this.slots.get(Position.EAST);
        GuiComponent west = this.slots.get(Position.WEST);
        GuiComponent center = this.slots.get(Position.CENTER);

        // An empty slot counts as zero, so its neighbours take over its space.
        int northH = north != null ? north.getMinimumSize().height : 0;
        int southH = south != null ? south.getMinimumSize().height : 0;
        int eastW = east != null ? east.getMinimumSize().width : 0;
        int westW = west != null ? west.getMinimumSize().width : 0;

        int midY = northH;
        // Example: a 200x100 panel with north 20 high, south 10 high, west 30 wide and east 40
        // wide gives a band at y 20 that is 70 high, and a centre at x 30 that is 130 wide.
        // Nothing clamps these values when the edges need more room than the panel has.
        int midH = ph - northH - southH;
        int midX = westW;
        int midW = pw - westW - eastW;

        // Coordinates start at 0,0 and do not add the panel's own x and y.
        if (north != null) {
            north.setLocation(new Location(0, 0, pw, northH));
        }
        if (south != null) {
            south.setLocation(new Location(0, ph - southH, pw, southH));
        }
        if (west != null) {
            west.setLocation(new Location(0, midY, westW, midH));
        }
        if (east != null) {
            east.setLocation(new Location(pw - eastW, midY, eastW, midH));
        }
        if (center != null) {
            center.setLocation(new Location(midX, midY, midW, midH));
        }
    }

    @Override
    public Dimension getLayoutSize() {
        // North and south stack; west, center and east sit side by side in the band between.
        int w = 0;
        int h = 0;
        int bandW = 0;
        int bandH = 0;
        for (Map.Entry<Position, GuiComponent> slot : this.slots.entrySet()) {
            Dimension size = slot.getValue().getMinimumSize();
            if (slot.getKey() == Position.NORTH || slot.getKey() == Position.SOUTH) {
                w = Math.max(w, size.width);
                h += size.height;
            } else {
                bandW += size.width;
                bandH = Math.max(bandH, size.height);
            }
        }
        // Example: north 50x10, south 80x12, west 20x30 and centre 40x50 give a width of 80 and a
        // height of 22 + 50 = 72.
        return new Dimension(Math.max(w, bandW), h + bandH);
    }
}

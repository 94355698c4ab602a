/*
 * A mutable rectangle of four ints. setHeight and move change it in place and return it for
 * chaining, while copy and asRectangle build new objects, so later edits to either side leave the
 * other unchanged. The width is set only by the constructor.
 */
package mnm.mods.util;

import java.awt.Rectangle;

/**
 * A mutable location. {@link #setHeight(int)} and {@link #move(int, int)} return this for chaining.
 */
public class Location implements ILocation {

    private int xPos;
    private int yPos;
    private int width;
    private int height;

    public Location(int xPos, int yPos, int width, int height) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getXPos() {
        return xPos;
    }

    @Override
    public int getYPos() {
        return yPos;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * No range check: zero or negative heights are stored as given.
     */
    public Location setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * Shifts the location by the given amounts; the size stays.
     */
    public Location move(int x, int y) {
        // Relative shift, e.g. (10, 20) moved by (-5, 3) ends at (5, 23).
        this.xPos += x;
        this.yPos += y;
        return this;
    }

    @Override
    public Location copy() {
        return new Location(xPos, yPos, width, height);
    }

    @Override
    public Rectangle asRectangle() {
        return new Rectangle(xPos, yPos, width, height);
    }

}

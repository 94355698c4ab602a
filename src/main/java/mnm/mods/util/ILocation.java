package mnm.mods.util;

import java.awt.Rectangle;

/**
 * A rectangle given by its top left corner and its size.
 */
public interface ILocation {

    int getXPos();

    int getYPos();

    int getWidth();

    int getHeight();

    /**
     * A mutable copy, so changes to it leave this one as it is.
     */
    Location copy();

    Rectangle asRectangle();

}

package mnm.mods.util;

import net.minecraft.class_2960;

/**
 * A region of a texture: the texture and the region's position and size in it.
 */
public class TexturedModal {

    private final class_2960 resource;
    private final int xPos;
    private final int yPos;
    private final int width;
    private final int height;

    public TexturedModal(class_2960 resource, int xPos, int yPos, int width, int height) {
        this.resource = resource;
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
    }

}

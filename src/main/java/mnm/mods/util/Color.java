package mnm.mods.util;

/**
 * An RGB colour with alpha, each part from 0 to 255.
 */
public class Color {

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;

    /**
     * An opaque colour.
     */
    public Color(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    public Color(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * The colour packed as 0xAARRGGBB.
     */
    public int getHex() {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

}

package mnm.mods.util.gui;

import net.minecraft.class_332;

/**
 * Rendering helpers.
 */
public final class GuiUtils {

    private GuiUtils() {}

    /**
     * Fills a rectangle with its four corner pixels left out. Boxes smaller
     * than 3px in either direction are filled plainly.
     */
    public static void fillRounded(class_332 g, int x1, int y1, int x2, int y2, int argb) {
        // Below 3 pixels, the inset top and bottom strips would span one pixel or less, so the box
        // is filled whole.
        if (x2 - x1 < 3 || y2 - y1 < 3) {
            g.method_25294(x1, y1, x2, y2, argb);
            return;
        }
        g.method_25294(x1, y1 + 1, x2, y2 - 1, argb);        // body, minus top and bottom rows
        g.method_25294(x1 + 1, y1, x2 - 1, y1 + 1, argb);    // top, minus corners
        g.method_25294(x1 + 1, y2 - 1, x2 - 1, y2, argb);    // bottom, minus corners
    }

    /**
     * Draws a soft shadow along the bottom and right edges of a box: up to four
     * one-pixel layers offset down-right, the alpha halving each step from
     * {@code intensity}.
     */
    public static void dropShadow(class_332 g, int x1, int y1, int x2, int y2, int intensity) {
        if (intensity <= 0) return;
        // Alpha halves each step, so 0x80 gives 0x40, 0x20, 0x10 and 0x08. An intensity of 3 stops
        // after one layer.
        int clamped = Math.min(0xFF, intensity);
        for (int step = 1; step <= 4; step++) {
            int alpha = (clamped >> step) & 0xFF;
            if (alpha == 0) break;
            // The RGB bits are zero, so every layer is black at that alpha.
            int color = alpha << 24;
            g.method_25294(x1 + step, y2 + (step - 1), x2 + step, y2 + step, color);
            g.method_25294(x2 + (step - 1), y1 + step, x2 + step, y2 + step, color);
        }
    }
}

// Stand-in for the game's DrawContext (class_332): paints into an offscreen ARGB image (fills blend
// by alpha, text in its colour, placed by the pose). Only what the mod and the host stand-in call.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.joml.Matrix4f;

public class class_332 {

    private static final Font PLAIN = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    private static final Font ITALIC = PLAIN.deriveFont(Font.ITALIC);

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private final class_4597.class_4598 field_44658 = new class_4597.class_4598(this);

    public class_332(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage getImage() {
        return image;
    }

    public int method_51421() {
        return image.getWidth();
    }

    public int method_51443() {
        return image.getHeight();
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(transform(matrices.method_23760().method_23761()));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Clips what is painted next to the given screen rectangle. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        graphics.setTransform(new AffineTransform());
        // The clip replaces any earlier one and ignores the pose, unlike the game, which keeps a
        // stack of nested rectangles and intersects each new one with the outer one.
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    /** Paints everywhere again. */
    public void method_44380() {
        // This clears every clip, where the game pops only the innermost one and restores the
        // outer one.
        graphics.setClip(null);
    }

    /** The column between y1 and y2, both left out. */
    public void method_25301(int x, int y1, int y2, int color) {
        method_25294(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.method_27525(text) / 2, y, color, true);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return method_51439(font, class_2561.method_43470(text), x, y, color, shadow);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return paintText(text.method_30937(), x, y, color, shadow, matrices.method_23760().method_23761());
    }

    /**
     * Paints each character in a 6x9 cell (7 wide when bold), in its style's colour or else
     * {@code color}; an alpha below 4 counts as opaque. The shadow is the colour at a quarter,
     * 1 px down and right.
     */
    int paintText(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        graphics.setTransform(transform(matrix));
        if (shadow) {
            paintGlyphs(text, x + 1, y + 1, color, true);
        }
        return (int) paintGlyphs(text, x, y, color, false) + (shadow ? 1 : 0);
    }

    private float paintGlyphs(class_5481 text, float x, float y, int color, boolean shadow) {
        float[] pos = {x};
        text.accept((index, style, cp) -> {
            class_5251 styleColor = style.method_10973();
            int rgb = styleColor != null ? styleColor.method_27716() : color & 0xFFFFFF;
            if (shadow) {
                rgb = (rgb & 0xFCFCFC) >> 2;
            }
            graphics.setColor(new Color(color & 0xFF000000 | rgb, true));
            graphics.setFont(style.method_10966() ? ITALIC : PLAIN);
            int w = class_5225.width(style);
            if (!Character.isWhitespace(cp)) {
                String glyph = Character.toString(cp);
                graphics.drawString(glyph, pos[0], y + 7);
                if (style.method_10984()) {
                    graphics.drawString(glyph, pos[0] + 1, y + 7);
                }
            }
            if (style.method_10965()) {
                graphics.fill(new Rectangle2D.Float(pos[0], y + 8, w, 1));
            }
            if (style.method_10986()) {
                graphics.fill(new Rectangle2D.Float(pos[0], y + 4, w, 1));
            }
            pos[0] += w;
            return true;
        });
        return pos[0];
    }

    private static AffineTransform transform(Matrix4f m) {
        // Only the 2D part of the pose is used: scale, shear and the x and y translation; z and
        // perspective are dropped, unlike the game, which applies the full 4x4 matrix.
        return new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
    }
}

// Stand-in for the game's TextRenderer (class_327): a fixed font of 6 px a character (7 bold) and
// 9 px lines. Only what the mod calls.
package net.minecraft;

import java.util.List;

import org.joml.Matrix4f;

public class class_327 {

    public final int field_2000 = 9;

    private final class_5225 handler = new class_5225();

    public int method_1727(String text) {
        return handler.getWidth(class_5348.method_29431(text, class_2583.field_24360));
    }

    public int method_27525(class_5348 text) {
        return handler.getWidth(text);
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        return handler.method_27495(text, width, class_2583.field_24360).stream()
                .map(line -> (class_5481) visitor -> class_5225.visitFormatted(line, class_2583.field_24360, visitor))
                .toList();
    }

    public class_5225 method_27527() {
        return handler;
    }

    /**
     * Paints the text into the image of the drawing context that owns {@code consumers}, placed by
     * {@code matrix}; returns the x after the text.
     */
    public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 consumers, class_6415 layerType, int backgroundColor, int light) {
        return ((class_4597.class_4598) consumers).owner.paintText(text, x, y, color, shadow, matrix);
    }

    public enum class_6415 {
        field_33993
    }
}

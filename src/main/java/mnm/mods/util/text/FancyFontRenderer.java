/*
 * Draws a text component's plain string with a font onto a graphics context, one line per newline.
 * The three short overloads fill in defaults (color -1, shadow on) and all route to the
 * six-argument form.
 */
package mnm.mods.util.text;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class FancyFontRenderer {

    private final class_327 font;

    public FancyFontRenderer(class_327 font) {
        this.font = font;
    }

    public void drawChat(class_332 graphics, class_2561 chat, int x, int y) {
        drawChat(graphics, chat, x, y, -1, true);
    }

    public void drawChat(class_332 graphics, class_2561 chat, int x, int y, boolean shadow) {
        drawChat(graphics, chat, x, y, -1, shadow);
    }

    public void drawChat(class_332 graphics, class_2561 chat, int x, int y, int color) {
        drawChat(graphics, chat, x, y, color, true);
    }

    public void drawChat(class_332 graphics, class_2561 chat, int x, int y, int color, boolean shadow) {
        // Draws the plain text of the component line by line.
        String text = chat.getString();
        // Splits on LF or CRLF; String.split drops trailing empty strings, so a trailing newline
        // adds no blank line.
        for (String line : text.split("\r?\n")) {
            graphics.method_51433(font, line, x, y, color == -1 ? 0xFFFFFFFF : color, shadow);
            // Each following line is drawn lower by the font's field_2000 value.
            y += font.field_2000;
        }
    }

}

/*
 * Tests parts of the util toolkit without the host. For TextBuilder, the styled text it builds is
 * walked part by part to check each part's style and each translation argument. For the layouts, a
 * BorderLayout panel holds a FlowLayout panel. The test checks each component's location and the
 * pixels drawn into the image behind a class_332.
 */
package mnm.mods.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mnm.mods.util.gui.BorderLayout;
import mnm.mods.util.gui.FlowLayout;
import mnm.mods.util.gui.GuiComponent;
import mnm.mods.util.gui.GuiPanel;
import mnm.mods.util.text.TextBuilder;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class ToolkitTest {

    /** A component of a fixed minimum size that fills itself with its colour. */
    private static final class Box extends GuiComponent {
        /**
         * These sizes feed only getMinimumSize; the drawn area is whatever location the layout
         * assigns.
         */
        final int w, h, color;

        Box(int w, int h, int color) {
            this.w = w;
            this.h = h;
            this.color = color;
        }

        @Override
        public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
            // Fills from 0,0 in the component's own coordinates, using the size its location
            // gives.
            graphics.method_25294(0, 0, getLocation().getWidth(), getLocation().getHeight(), color);
        }

        @Override
        public Dimension getMinimumSize() {
            return new Dimension(w, h);
        }
    }

    @Test
    void textBuilderBuildsStyledAndTranslatedText() {
        class_2561 text = new TextBuilder().text("a ")
                .text("bold").format(class_124.field_1067)
                .text("red").color(new Color(255, 0, 0))
                .text("under").underline(new Color(0, 0, 255))
                .text("high").highlight(new Color(0, 255, 0))
                .translation("tabbychat.keybind.capture.conflict.line1")
                .text("Ctrl+N").color(new Color(255, 255, 0)).next().text("Bob").end()
                .build();
        // translation(...) opens the key's arguments: the first is filled by "Ctrl+N", next()
        // moves to the second, "Bob", and end() closes the translation.
        assertEquals("a boldredunderhighCtrl+N is already used by Bob.", text.getString());

        List<String> parts = new ArrayList<>();
        // Returning Optional.empty() lets the walk go on through every styled part.
        text.method_27658((style, part) -> {
            parts.add(part + ":" + describe(style));
            return Optional.empty();
        }, class_2583.field_24360);
        // underline(c) gives underline plus colour c; highlight(c) gives bold plus colour c. The
        // translation's own text carries no style.
        assertEquals(List.of("a :", "bold:b", "red:ff0000", "under:u0000ff", "high:b00ff00", "Ctrl+N:ffff00",
                " is already used by :", "Bob:", ".:"), parts);

        // next() outside a translation throws, and so does build() while a translation is still
        // open.
        assertThrows(UnsupportedOperationException.class, () -> new TextBuilder().text("x").next());
        assertThrows(IllegalStateException.class, () -> new TextBuilder().translation("k").text("x").build());
    }

    private static String describe(class_2583 style) {
        // Bold as "b", underline as "u", then the colour as six hex digits, if set.
        return (style.method_10984() ? "b" : "") + (style.method_10965() ? "u" : "")
                + (style.method_10973() == null ? "" : String.format("%06x", style.method_10973().method_27716()));
    }

    @Test
    void borderAndFlowLayoutsPlaceTheComponentsOfAPanel() {
        GuiPanel panel = new GuiPanel(new BorderLayout());
        panel.setLocation(new Location(10, 5, 200, 100));
        Box north = new Box(0, 20, 0xFF110000);
        Box south = new Box(0, 10, 0xFF220000);
        Box west = new Box(30, 0, 0xFF330000);
        Box east = new Box(15, 0, 0xFF440000);
        GuiPanel center = new GuiPanel(new FlowLayout(5));
        panel.addComponent(north, BorderLayout.Position.NORTH);
        panel.addComponent(south, BorderLayout.Position.SOUTH);
        panel.addComponent(west, BorderLayout.Position.WEST);
        panel.addComponent(east, BorderLayout.Position.EAST);
        panel.addComponent(center, BorderLayout.Position.CENTER);
        Box first = new Box(10, 4, 0xFF550000);
        Box second = new Box(20, 6, 0xFF660000);
        Box third = new Box(30, 2, 0xFF770000);
        center.addComponent(first);
        center.addComponent(second);
        center.addComponent(third);
        // Flow with a gap of 5: the width is 10 + 5 + 20 + 5 + 30 = 70, and the height is the
        // tallest child, 6.
        assertEquals(new Dimension(70, 6), center.getMinimumSize());

        class_332 graphics = new class_332(220, 110);
        // The panel draws in its own coordinates, so the graphics are first moved to its place
        // (10, 5).
        graphics.method_51448().method_46416(10, 5, 0);
        panel.drawComponent(graphics, 0, 0);
        // North and south take the full width and their own heights. West and east share the 100 -
        // 20 - 10 = 70 rows left. East starts at 200 - 15 = 185, and centre gets 200 - 30 - 15 =
        // 155.
        assertEquals(List.of("0,0 200x20", "0,90 200x10", "0,20 30x70", "185,20 15x70", "30,20 155x70"),
                List.of(at(north), at(south), at(west), at(east), at(center)));
        // Left to right with 5 between them: 0, 10 + 5 = 15, 15 + 20 + 5 = 40.
        assertEquals(List.of("0,0 10x4", "15,0 20x6", "40,0 30x2"), List.of(at(first), at(second), at(third)));
        // The actual location adds every parent's offset: x 10 + 30 + 40 = 80, y 5 + 20 + 0 = 25.
        assertEquals("80,25 30x2", at(third.getActualLocation()));

        // Each child is drawn in its own coordinates, moved to its place in the panel.
        BufferedImage image = graphics.getImage();
        // North's last pixel: x 0-199 and y 0-19, moved by (10, 5).
        assertEquals(0xFF110000, image.getRGB(10 + 199, 5 + 19));
        assertEquals(0xFF220000, image.getRGB(10, 5 + 90));
        assertEquals(0xFF440000, image.getRGB(10 + 185, 5 + 89));
        // Second covers centre x 15-34, so x 15 is its first column.
        assertEquals(0xFF660000, image.getRGB(10 + 30 + 15, 5 + 20 + 5));
        // Third spans centre x 40-69 and is 2 high, so row 1 is drawn and row 2 below it stays
        // untouched.
        assertEquals(0xFF770000, image.getRGB(10 + 30 + 69, 5 + 21));
        assertEquals(0, image.getRGB(10 + 30 + 69, 5 + 22));
    }

    private static String at(GuiComponent c) {
        return at(c.getLocation());
    }

    private static String at(ILocation l) {
        return l.getXPos() + "," + l.getYPos() + " " + l.getWidth() + "x" + l.getHeight();
    }
}

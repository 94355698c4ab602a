// Stand-in for the game's ChatHud (class_338): the plain chat, its lines drawn at the bottom left,
// the last ten while the chat is open, else those younger than 200 ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {

    private final class_310 client;
    /** Newest first, each with the tick it arrived at. */
    private final List<Line> lines = new ArrayList<>();

    public class_338(class_310 client) {
        this.client = client;
    }

    public void method_1812(class_2561 message) {
        this.lines.add(0, new Line(message, this.client.field_1705 == null ? 0 : this.client.field_1705.method_1738()));
    }

    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        int bottom = this.client.guiHeight - 40;
        for (int i = 0; i < Math.min(this.method_1813(), this.lines.size()); i++) {
            Line line = this.lines.get(i);
            if (focused || currentTick - line.tick() < 200) {
                int y = bottom - (i + 1) * 9;
                context.method_25294(0, y, 320, y + 9, 0x80000000);
                context.method_51439(this.client.field_1772, line.text(), 2, y + 1, 0xFFFFFFFF, true);
            }
        }
    }

    public int method_1813() {
        return 10;
    }

    public void method_1820() {
    }

    public void method_1808(boolean clearHistory) {
        this.lines.clear();
    }

    private record Line(class_2561 text, int tick) {
    }
}

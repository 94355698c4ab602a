// Stand-in for the game's InGameHud (class_329): the GUI drawn over the world, here only the chat,
// and the GUI tick counter.
package net.minecraft;

public class class_329 {

    private final class_310 client;
    private final class_338 field_2021;
    private int ticks;

    public class_329(class_310 client) {
        this.client = client;
        this.field_2021 = new class_338(client);
    }

    public class_338 method_1743() {
        return this.field_2021;
    }

    public int method_1738() {
        return this.ticks;
    }

    public void tick() {
        this.ticks++;
    }

    /** Draws the chat, focused while the chat screen is open. */
    public void render(class_332 context, int mouseX, int mouseY) {
        this.field_2021.method_1805(context, this.ticks, mouseX, mouseY, this.client.field_1755 instanceof class_408);
    }
}

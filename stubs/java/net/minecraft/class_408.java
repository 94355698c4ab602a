// Stand-in for the game's ChatScreen (class_408): an edit box along the bottom holding the initial
// text, with command suggestions. Enter sends the line and closes, Escape closes, other keys go to
// the edit box. It declares every method the mod's mixin hooks into.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_408 extends class_437 {

    protected class_342 field_2382;
    private String field_18973;
    private class_4717 field_21616;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.field_18973 = originalChatText;
    }

    @Override
    protected void method_25426() {
        this.field_2382 = new class_342(this.field_22793, 4, this.field_22790 - 12, this.field_22789 - 4, 12,
                class_2561.method_43471("chat.editBox"));
        this.field_2382.method_1880(256);
        this.field_2382.method_1858(false);
        this.field_2382.method_1852(this.field_18973);
        this.method_37063(this.field_2382);
        this.method_48265(this.field_2382);
        this.field_21616 = new class_4717(this.field_22787, this, this.field_2382, this.field_22793, false, false,
                1, 10, true, -805306368);
        this.field_21616.method_23934();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The input line's background.
        context.method_25294(2, this.field_22790 - 14, this.field_22789 - 2, this.field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.field_22787.method_1507(null);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.method_44056(this.field_2382.method_1882(), true);
            this.field_22787.method_1507(null);
            return true;
        }
        // Unlike the game's chat screen, keys do not reach the command suggestions first, and Up,
        // Down, Page Up and Page Down neither walk the sent-message history nor scroll the chat.
        return this.field_2382.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25432() {
        this.field_22787.field_1705.method_1743().method_1820();
    }

    @Override
    protected void insertText(String text) {
        this.field_2382.method_1852(text);
    }

    /** Sends the line: one starting with {@code /} as a command, any other as chat. */
    public void method_44056(String chatText, boolean addToHistory) {
        // addToHistory is ignored here; the game adds the line to the sent-message history when it
        // is true.
        String text = chatText.trim();
        if (text.isEmpty()) {
            return;
        }
        class_634 connection = this.field_22787.field_1724.field_3944;
        if (text.startsWith("/")) {
            connection.method_45730(text.substring(1));
        } else {
            connection.method_45729(text);
        }
    }
}

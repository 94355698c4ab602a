// Stand-in for the game's Screen (class_437): holds its children and the focused one. A click goes
// to the first child that takes it, which gets the focus; a drag and the release after a left
// click go to that child; the wheel goes to the child under the mouse; keys and characters go to
// the focused child, and Escape closes the screen.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_364 {

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private class_2561 tooltip;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return this.field_22785;
    }

    /** Called whenever the screen is shown: sets its size and builds its children afresh. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        this.method_37067();
        this.method_25395(null);
        this.method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_339> T method_37063(T child) {
        this.children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        this.children.remove(child);
    }

    protected void method_37067() {
        this.children.clear();
    }

    protected void method_48265(class_364 child) {
        this.method_25395(child);
    }

    public void method_25395(class_364 focused) {
        if (this.focused != null) {
            this.focused.method_25365(false);
        }
        if (focused != null) {
            focused.method_25365(true);
        }
        this.focused = focused;
    }

    public class_364 method_25399() {
        return this.focused;
    }

    /** Shows the text beside the mouse after this frame's children. */
    public void method_47415(class_2561 tooltip) {
        this.tooltip = tooltip;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : new ArrayList<>(this.children)) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
        if (this.tooltip != null) {
            int w = this.field_22793.method_27525(this.tooltip);
            int x = mouseX + 12 + w + 3 <= this.field_22789 ? mouseX + 12 : Math.max(3, mouseX - 12 - w);
            int y = mouseY - 12;
            context.method_25294(x - 3, y - 3, x + w + 3, y + 12, 0xF0100010);
            context.method_51439(this.field_22793, this.tooltip, x, y, 0xFFFFFFFF, true);
            this.tooltip = null;
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x80101010);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(this.children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                this.method_25395(child);
                this.dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return this.focused != null && this.dragging && button == 0
                && this.focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && this.dragging) {
            this.dragging = false;
            return this.focused != null && this.focused.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (class_364 child : new ArrayList<>(this.children)) {
            if (child.method_25405(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, scrollX, scrollY);
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The game closes on Escape only when method_25421 returns true, and uses Tab to move
        // focus between children; this stub closes on Escape every time and has no Tab handling.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        return this.focused != null && this.focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return this.focused != null && this.focused.method_25400(chr, modifiers);
    }

    /** Acts on the click event of a style clicked in a message; true when there was one. */
    public boolean method_25430(class_2583 style) {
        class_2558 event = style.method_10970();
        if (event == null) {
            return false;
        }
        String value = event.method_10844();
        switch (event.method_10845()) {
            // This stub opens the link at once, where the game first checks its scheme and the
            // chat-links option and may ask for confirmation.
            case OPEN_URL -> class_156.method_668().open(value);
            case OPEN_FILE -> class_156.method_668().method_672(new File(value));
            case RUN_COMMAND -> this.field_22787.field_1724.field_3944
                    .method_45730(value.startsWith("/") ? value.substring(1) : value);
            case SUGGEST_COMMAND -> this.insertText(value);
            case COPY_TO_CLIPBOARD -> this.field_22787.field_1774.method_1455(value);
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Where a suggested command goes; only the chat screen has a place for it. */
    protected void insertText(String text) {
    }

    /**
     * The game polls the control keys on the window, and the command keys on macOS; this stub
     * reads a modifiers field instead.
     */
    public static boolean method_25441() {
        return (class_310.method_1551().field_1774.modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
    }

    public static boolean method_25442() {
        return (class_310.method_1551().field_1774.modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }

    public static boolean method_25443() {
        return (class_310.method_1551().field_1774.modifiers & GLFW.GLFW_MOD_ALT) != 0;
    }
}

// Stand-in for the game's TextFieldWidget (class_342): a one-line edit box. Typing inserts at the
// cursor over the selection; backspace, delete, arrows, home and end edit and move (with shift
// they extend the selection), ctrl+A selects everything. Every edit respects the maximum length
// and the predicate, and tells the changed-listener.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private boolean focusUnlocked = true;
    private boolean editable = true;
    /** The cursor. */
    private int selectionStart;
    /** The other end of the selection; equal to the cursor when nothing is selected. */
    private int field_2101;
    /** First character drawn, so that the cursor stays in view. */
    private int firstCharacterIndex;
    private Predicate<String> textPredicate = s -> true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        if (this.textPredicate.test(text)) {
            this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            this.setCursor(this.text.length(), false);
            this.onChanged();
        }
    }

    public String method_1882() {
        return this.text;
    }

    public String method_1866() {
        return this.text.substring(Math.min(this.selectionStart, this.field_2101),
                Math.max(this.selectionStart, this.field_2101));
    }

    public int method_1881() {
        return this.selectionStart;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
            this.setCursor(Math.min(this.selectionStart, maxLength), false);
            this.onChanged();
        }
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /** While locked, the box cannot lose focus. */
    public void method_1856(boolean focusUnlocked) {
        this.focusUnlocked = focusUnlocked;
    }

    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void method_25365(boolean focused) {
        if (this.focusUnlocked || focused) {
            super.method_25365(focused);
        }
    }

    private boolean isActive() {
        return this.field_22764 && this.method_25370() && this.editable;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.isActive() || chr < ' ' || chr == 127 || chr == '\u00a7') {
            return false;
        }
        this.write(String.valueOf(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.isActive()) {
            return false;
        }
        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        // Unlike the game's edit box, this stub has no copy, cut or paste on ctrl+C, X or V. Ctrl
        // also does not make backspace, delete or the arrows work a word at a time.
        if (keyCode == GLFW.GLFW_KEY_A && (modifiers & 0x7) == GLFW.GLFW_MOD_CONTROL) {
            this.setCursor(this.text.length(), false);
            this.field_2101 = 0;
            return true;
        }
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> this.erase(-1);
            case GLFW.GLFW_KEY_DELETE -> this.erase(1);
            case GLFW.GLFW_KEY_LEFT -> this.setCursor(this.selectionStart - 1, shift);
            case GLFW.GLFW_KEY_RIGHT -> this.setCursor(this.selectionStart + 1, shift);
            case GLFW.GLFW_KEY_HOME -> this.setCursor(0, shift);
            case GLFW.GLFW_KEY_END -> this.setCursor(this.text.length(), shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Puts the cursor under the click. */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        int dx = (int) Math.floor(mouseX) - this.method_46426() - (this.drawsBackground ? 4 : 0);
        int i = this.firstCharacterIndex;
        while (i < this.text.length()
                && this.textRenderer.method_1727(this.text.substring(this.firstCharacterIndex, i + 1)) <= dx) {
            i++;
        }
        this.setCursor(i, class_437.method_25442());
    }

    /** Replaces the selection with the text, cut to the room left. */
    private void write(String insert) {
        int start = Math.min(this.selectionStart, this.field_2101);
        int end = Math.max(this.selectionStart, this.field_2101);
        int room = this.maxLength - this.text.length() + (end - start);
        if (room <= 0) {
            return;
        }
        if (insert.length() > room) {
            insert = insert.substring(0, room);
        }
        this.replace(start, end, insert);
    }

    /** Deletes the selection, or else one character before (-1) or after (1) the cursor. */
    private void erase(int offset) {
        if (this.selectionStart != this.field_2101) {
            this.write("");
            return;
        }
        int other = Math.max(0, Math.min(this.text.length(), this.selectionStart + offset));
        if (other != this.selectionStart) {
            this.replace(Math.min(other, this.selectionStart), Math.max(other, this.selectionStart), "");
        }
    }

    /** Replaces characters {@code start} to {@code end} when the predicate accepts the result. */
    private void replace(int start, int end, String insert) {
        String result = this.text.substring(0, start) + insert + this.text.substring(end);
        if (this.textPredicate.test(result)) {
            this.text = result;
            this.setCursor(start + insert.length(), false);
            this.onChanged();
        }
    }

    private void setCursor(int cursor, boolean extendSelection) {
        this.selectionStart = Math.max(0, Math.min(this.text.length(), cursor));
        if (!extendSelection) {
            this.field_2101 = this.selectionStart;
        }
    }

    private void onChanged() {
        if (this.changedListener != null) {
            this.changedListener.accept(this.text);
        }
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        int innerWidth = this.field_22758;
        if (this.drawsBackground) {
            context.method_25294(x - 1, y - 1, x + this.field_22758 + 1, y + this.field_22759 + 1,
                    this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
            x += 4;
            y += (this.field_22759 - 8) / 2;
            innerWidth -= 8;
        }
        if (this.text.isEmpty() && this.placeholder != null) {
            context.method_51439(this.textRenderer, this.placeholder, x, y, 0xFF707070, true);
        }
        // Scroll so that the cursor is in view, then draw what fits.
        this.firstCharacterIndex = Math.min(this.firstCharacterIndex, this.selectionStart);
        while (this.firstCharacterIndex < this.selectionStart && this.textRenderer.method_1727(
                this.text.substring(this.firstCharacterIndex, this.selectionStart)) > innerWidth) {
            this.firstCharacterIndex++;
        }
        String shown = this.text.substring(this.firstCharacterIndex);
        while (!shown.isEmpty() && this.textRenderer.method_1727(shown) > innerWidth) {
            shown = shown.substring(0, shown.length() - 1);
        }
        context.method_51433(this.textRenderer, shown, x, y, this.editable ? 0xFFE0E0E0 : 0xFF707070, true);
        int selFrom = Math.max(0, Math.min(this.selectionStart, this.field_2101) - this.firstCharacterIndex);
        int selTo = Math.min(shown.length(), Math.max(this.selectionStart, this.field_2101) - this.firstCharacterIndex);
        if (selFrom < selTo) {
            context.method_25294(x + this.textRenderer.method_1727(shown.substring(0, selFrom)), y - 1,
                    x + this.textRenderer.method_1727(shown.substring(0, selTo)), y + 9, 0x800000FF);
        }
        int cursor = this.selectionStart - this.firstCharacterIndex;
        // The game blinks the cursor while the box has focus; this stub draws it on every frame.
        if (this.method_25370() && cursor <= shown.length()) {
            int cx = x + this.textRenderer.method_1727(shown.substring(0, cursor));
            if (this.selectionStart < this.text.length()) {
                context.method_25294(cx, y - 1, cx + 1, y + 9, 0xFFD0D0D0);
            } else {
                context.method_51433(this.textRenderer, "_", cx, y, 0xFFE0E0E0, true);
            }
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}

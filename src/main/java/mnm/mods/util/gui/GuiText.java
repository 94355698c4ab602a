/*
 * Wraps a class_342 given at construction and forwards value and focus reads and writes to it. Its
 * own drawComponent and updateComponent do nothing, so this component draws nothing itself. Its
 * minimum size is fixed rather than taken from the field.
 */
package mnm.mods.util.gui;

import java.awt.Dimension;

import javax.annotation.Nonnull;

import net.minecraft.class_332;
import net.minecraft.class_342;

public class GuiText extends GuiComponent {

    private final class_342 textField;

    public GuiText(class_342 textField) {
        this.textField = textField;
    }

    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        // no-op
    }

    @Override
    public void updateComponent() {
        // no-op
    }

    public class_342 getTextField() {
        return textField;
    }

    /**
     * Returns the same object as getTextField.
     */
    public class_342 getEditBox() {
        return textField;
    }

    public String getValue() {
        return textField.method_1882();
    }

    public void setValue(String text) {
        textField.method_1852(text);
    }

    /**
     * Focus lives on the wrapped object, unlike GuiButton, which keeps its own flag.
     */
    public boolean isFocused() {
        return textField.method_25370();
    }

    public void setFocused(boolean f) {
        textField.method_25365(f);
    }

    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        // Fixed at 100 by one font line plus 4, whatever the field's content or size.
        return new Dimension(100, mc.field_1772.field_2000 + 4);
    }
}

package mnm.mods.tabbychat.api.gui;

import java.awt.Rectangle;
import java.util.List;

import net.minecraft.class_342;

/**
 * The chat's text input.
 */
public interface ChatInput {

    /**
     * The input's text wrapped to its width.
     */
    List<String> getWrappedLines();

    class_342 getEditBox();

    String getValue();

    String getText();

    void setText(String text);

    Rectangle getBounds();
}

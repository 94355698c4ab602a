package mnm.mods.tabbychat.api.gui;

import java.awt.Rectangle;

import net.minecraft.class_2561;

/**
 * The area that shows the received chat lines.
 */
public interface ReceivedChat {

    void scroll(int lines);

    void setScrollPos(int pos);

    int getScrollPos();

    void resetScroll();

    /**
     * The chat line at the given screen position, or null.
     */
    class_2561 getChatComponent(double mouseX, double mouseY);

    Rectangle getBounds();
}

/*
 * Draws a 2-pixel-wide scroll thumb for the chat area while chat is open, and lets the user drag
 * it to change the chat's scroll position. drawComponent works out the thumb bounds from the line
 * counts and stores them in thumbTop and thumbBottom. tryStartDrag reads those stored bounds, so a
 * frame must be drawn before a drag can begin. updateDrag turns mouse y back into a scroll
 * position, and onMouseRelease ends the drag.
 */
package mnm.mods.tabbychat.gui;

import java.awt.Dimension;

import javax.annotation.Nonnull;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.util.gui.GuiComponent;

import net.minecraft.class_332;

public class Scrollbar extends GuiComponent {

    private final ChatArea chat;
    private int thumbTop;
    private int thumbBottom;
    private boolean dragging = false;
    private int dragOffsetY = 0;

    public Scrollbar(ChatArea chat) {
        this.chat = chat;
    }

    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        if (!TabbyChat.getInstance().isChatOpen()) return;

        int height = this.chat.getLocation().getHeight();
        int lineHeight = this.mc.field_1772.field_2000;
        int visibleLines = height / lineHeight;
        int chatLines = this.chat.getChat().size();

        if (chatLines <= visibleLines) {
            // A value of -1 marks that there is no thumb, so tryStartDrag rejects clicks while
            // every line fits.
            this.thumbTop    = -1;
            this.thumbBottom = -1;
            this.dragging    = false;
            return;
        }

        int scrollable = chatLines - visibleLines;
        int scrollPos  = this.chat.getScrollPos();
        if (scrollPos > scrollable) {
            this.chat.setScrollPos(scrollable);
            scrollPos = this.chat.getScrollPos();
        }

        // The thumb shrinks by one pixel per scrollable line. For example, height 180 with 9-pixel
        // lines shows 20 lines; 50 lines leaves 30 scrollable, so the length is 90 - 30 = 60.
        int length = height / 2 - scrollable;
        if (length < 10)     length = 10;
        if (length > height) length = height;

        float scrollFactor = scrollable == 0
                ? 0.0F
                : (float) scrollPos / scrollable;
        // Scroll position 0 puts the thumb at the bottom (top = 120 in the example above), and
        // full scroll puts it at 0.
        int top = (int) ((height - length) * (1.0F - scrollFactor));
        if (top < 0)            top = 0;
        if (top > height - length) top = height - length;
        int bottom = top + length;

        graphics.method_25294(0, top, 2, bottom, 0xFFFFFFFF);

        this.thumbTop    = top;
        this.thumbBottom = bottom;
    }

    public boolean tryStartDrag(int mx, int my) {
        if (this.thumbTop < 0) return false;
        int sbX = this.getLocation().getXPos();
        int sbY = this.getLocation().getYPos();
        // The hit area reaches 1 pixel left and 5 pixels right of the thumb's x, wider than the
        // 2-pixel drawn thumb.
        if (mx >= sbX - 1 && mx < sbX + 5
                && my >= sbY + this.thumbTop && my < sbY + this.thumbBottom) {
            this.dragging    = true;
            // Keeping the grab offset stops the thumb from jumping so that its top sits under the
            // cursor.
            this.dragOffsetY = my - (sbY + this.thumbTop);
            return true;
        }
        return false;
    }

    public void onMouseRelease() {
        this.dragging = false;
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public void updateDrag(int my) {
        if (!this.dragging) return;
        int sbY = this.getLocation().getYPos();
        int chatHeight = this.chat.getLocation().getHeight();
        int lineHeight = this.mc.field_1772.field_2000;
        int visibleLines = chatHeight / lineHeight;
        int chatLines = this.chat.getChat().size();
        int scrollable = chatLines - visibleLines;
        if (scrollable <= 0) return;

        int length = chatHeight / 2 - scrollable;
        if (length < 10) length = 10;
        int available = chatHeight - length;
        if (available <= 0) return;

        int newTop = my - sbY - this.dragOffsetY;
        newTop = Math.max(0, Math.min(available, newTop));

        // This inverts the draw mapping. In the example, available is 120, so newTop 60 gives rel
        // 0.5 and scroll 15.
        float rel      = 1.0F - ((float) newTop / available);
        int   newScroll = (int) (rel * scrollable);
        this.chat.setScrollPos(newScroll);
    }

    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
}

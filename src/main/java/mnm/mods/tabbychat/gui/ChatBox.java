package mnm.mods.tabbychat.gui;

import java.awt.Rectangle;

import mnm.mods.util.gui.BorderLayout;
import mnm.mods.util.gui.GuiPanel;

import net.minecraft.class_2960;

/**
 * The chat box: the tabs on top, the scrollbar on the left and the chat lines in the centre. It
 * owns the text input, which is drawn at the bottom of the screen.
 */
public class ChatBox extends GuiPanel {

    public static final class_2960 GUI_LOCATION = class_2960.method_60655("tabbychat", "textures/gui/chatbox.png");

    private final ChatTray tray = new ChatTray();
    private final ChatArea chatArea = new ChatArea();
    private final Scrollbar scrollbar = new Scrollbar(chatArea);
    private final TextBox chatInput = new TextBox();

    public ChatBox() {
        super(new BorderLayout());
        addComponent(tray, BorderLayout.Position.NORTH);
        // The thumb is drawn over the chat area's left edge, so the area goes first.
        addComponent(chatArea, BorderLayout.Position.CENTER);
        addComponent(scrollbar, BorderLayout.Position.WEST);
    }

    public ChatTray getTray() {
        return tray;
    }

    public ChatArea getChatArea() {
        return chatArea;
    }

    public Scrollbar getScrollbar() {
        return scrollbar;
    }

    public TextBox getChatInput() {
        return chatInput;
    }

    /**
     * The box on screen, in chat-scaled pixels, reaching to the end of the row of tabs when they
     * run past its right edge.
     */
    public Rectangle getBounds() {
        Rectangle bounds = getLocation().asRectangle();
        bounds.width = Math.max(bounds.width, tray.getRowWidth());
        return bounds;
    }

    /**
     * A click in the box that nothing else took focuses the input.
     */
    public void onMouseClick(int mouseX, int mouseY, int button) {
        chatInput.getEditBox().method_25365(true);
    }
}

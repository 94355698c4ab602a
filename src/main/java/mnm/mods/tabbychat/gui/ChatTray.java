package mnm.mods.tabbychat.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.ChatManager;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.gui.settings.AddChannelScreen;
import mnm.mods.tabbychat.gui.settings.GuiSettingsChannel;
import mnm.mods.tabbychat.gui.settings.GuiSettingsScreen;
import mnm.mods.tabbychat.settings.GeneralSettings;
import mnm.mods.util.gui.GuiComponent;

import net.minecraft.class_332;

/**
 * The row of tabs above the chat: one per channel, then a tab that adds a channel and one that
 * opens the settings. Shown while the chat is open. Coordinates are the chat box's.
 */
public class ChatTray extends GuiComponent {

    private static final int TRAY_HEIGHT = 14;
    private static final int PADDING = 4;
    private static final int GAP = 1;
    private static final String ADD_TAB = "+";
    private static final String SETTINGS_TAB = "\u2699";

    /** The channel whose tab is being dragged, or null. */
    private Channel dragged;

    public static int getTrayHeight() {
        return TRAY_HEIGHT;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && TabbyChat.getInstance().isChatOpen();
    }

    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        ChatManager chat = TabbyChat.getInstance().getChat();
        GeneralSettings general = TabbyChat.getInstance().settings.general;
        List<Channel> channels = chat.getChannels();
        List<Integer> edges = edges(channels);
        // Unread tabs that flash switch colour every 10 ticks.
        boolean flashOn = mc.field_1705.method_1738() / 10 % 2 == 0;
        for (int i = 0; i < channels.size(); i++) {
            ChatChannel channel = (ChatChannel) channels.get(i);
            boolean active = channel == chat.getActiveChannel();
            Boolean flash = channel.getFlashOnUnread();
            boolean flashing = channel.getUnread() > 0 && (flash != null ? flash : general.unreadFlashing.get());
            int background = active ? 0xC0505050 : flashing && flashOn ? 0xC0D08000 : 0x80000000;
            int color = channel.getTabColor() != null
                    ? 0xFF000000 | channel.getTabColor()
                    : active ? 0xFFFFFFFF : 0xFFAAAAAA;
            drawTab(graphics, edges.get(i), label(channel, general), background, color);
        }
        drawTab(graphics, edges.get(channels.size()), ADD_TAB, 0x80000000, 0xFF55FF55);
        drawTab(graphics, edges.get(channels.size() + 1), SETTINGS_TAB, 0x80000000, 0xFFFFFFFF);
    }

    private void drawTab(class_332 graphics, int x, String label, int background, int color) {
        graphics.method_25294(x, 0, x + mc.field_1772.method_1727(label) + PADDING * 2, TRAY_HEIGHT, background);
        graphics.method_51433(mc.field_1772, label, x + PADDING, (TRAY_HEIGHT - mc.field_1772.field_2000) / 2 + 1, color, true);
    }

    /**
     * The tab's text: the alias, after {@code @} for a private channel, and the unread count when
     * the counter is on.
     */
    private static String label(Channel channel, GeneralSettings general) {
        String label = (channel.isPm() ? "@" : "") + channel.getAlias();
        int unread = ((ChatChannel) channel).getUnread();
        if (general.unreadCounter.get() && unread > 0) {
            label += " (" + unread + ")";
        }
        return label;
    }

    /**
     * The left edges of the channel tabs, the add tab and the settings tab, then the end of the
     * row.
     */
    private List<Integer> edges(List<Channel> channels) {
        GeneralSettings general = TabbyChat.getInstance().settings.general;
        List<Integer> edges = new ArrayList<>();
        int x = 0;
        for (Channel channel : channels) {
            edges.add(x);
            x += mc.field_1772.method_1727(label(channel, general)) + PADDING * 2 + GAP;
        }
        for (String tab : new String[] {ADD_TAB, SETTINGS_TAB}) {
            edges.add(x);
            x += mc.field_1772.method_1727(tab) + PADDING * 2 + GAP;
        }
        edges.add(x);
        return edges;
    }

    /**
     * The width of the row of tabs, which may run past the chat box's right edge.
     */
    public int getRowWidth() {
        List<Integer> edges = edges(TabbyChat.getInstance().getChat().getChannels());
        return edges.get(edges.size() - 1);
    }

    /**
     * The index of the tab at x: a channel's, then the add tab, then the settings tab; -1 for
     * none.
     */
    private int tabAt(int x, List<Integer> edges) {
        for (int i = 0; i < edges.size() - 1; i++) {
            if (x >= edges.get(i) && x < edges.get(i + 1)) return i;
        }
        return -1;
    }

    /**
     * A left click on a tab switches to its channel and a right click opens its settings; a left
     * click on the add or settings tab opens that screen.
     *
     * @return whether a tab took the click
     */
    public boolean handleClick(int mouseX, int mouseY, int button) {
        ChatManager chat = TabbyChat.getInstance().getChat();
        List<Channel> channels = chat.getChannels();
        int index = tabAt(mouseX, edges(channels));
        if (index < 0 || mouseY >= TRAY_HEIGHT) return false;
        if (index < channels.size()) {
            Channel channel = channels.get(index);
            if (button == 0) {
                chat.setActiveChannel(channel);
            } else if (button == 1) {
                mc.method_1507(new GuiSettingsScreen(new GuiSettingsChannel(channel)));
            } else {
                return false;
            }
            return true;
        }
        if (button != 0) return false;
        mc.method_1507(index == channels.size() ? new AddChannelScreen() : new GuiSettingsScreen(null));
        return true;
    }

    /**
     * Starts dragging the channel tab at the position, if any.
     */
    public void startTabDrag(int mouseX, int mouseY) {
        List<Channel> channels = TabbyChat.getInstance().getChat().getChannels();
        int index = tabAt(mouseX, edges(channels));
        dragged = index >= 0 && index < channels.size() ? channels.get(index) : null;
    }

    public boolean isDraggingTab() {
        return dragged != null;
    }

    /**
     * Moves the dragged tab to the place of the tab at x.
     */
    public void updateTabDrag(int mouseX) {
        if (dragged == null) return;
        ChatManager chat = TabbyChat.getInstance().getChat();
        List<Channel> channels = chat.getChannels();
        List<Integer> edges = edges(channels);
        int index = tabAt(mouseX, edges);
        int from = channels.indexOf(dragged);
        if (index < 0 || index >= channels.size()) {
            index = mouseX < 0 ? 0 : channels.size() - 1;
        } else {
            // Moves only when the pointer would still be over the dragged tab in its new place, so
            // a narrow tab over a wide one does not swap back and forth.
            int width = edges.get(from + 1) - edges.get(from);
            if (index > from ? mouseX < edges.get(index + 1) - width : mouseX >= edges.get(index) + width) return;
        }
        chat.moveChannel(dragged, index);
    }

    public void endTabDrag() {
        dragged = null;
    }

    /**
     * The wheel over the tray switches to the previous (up) or next (down) tab.
     *
     * @return whether the wheel was over the tray
     */
    public boolean handleTabScroll(int mouseX, int mouseY, double amount) {
        if (mouseY >= TRAY_HEIGHT || amount == 0) return false;
        TabbyChat.getInstance().getChat().selectRelative(amount > 0 ? -1 : 1);
        return true;
    }

    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, TRAY_HEIGHT);
    }
}

/*
 * Shows each channel of the current chat as a card with an Edit button, plus a Remove button on
 * every channel except the default one. buildWidgets places the buttons and records each card's
 * top in cardYs. render then draws the card backgrounds and names at those stored positions, so
 * the cards line up with the buttons only after a build. Nothing is built or drawn when there is
 * no chat.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.List;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.util.gui.GuiUtils;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class GuiChannelList extends SettingPanel<Void> {

    private static final int CARD_H = 28;
    private static final int CARD_GAP = 6;

    /** Per-channel card-top Y in the same order as the chat's channel list.
     *  Captured during {@link #buildWidgets()} so {@link #render} can draw each
     *  card behind its edit + remove buttons without re-running layout. */
    private final List<Integer> cardYs = new java.util.ArrayList<>();

    public GuiChannelList() {
        super(null);
    }

    @Override
    protected void buildWidgets() {
        // Cleared first so that a rebuild does not append a second set of positions after the old
        // ones.
        cardYs.clear();
        TabbyChat tc = TabbyChat.getInstance();
        if (tc.getChat() == null) return;
        List<Channel> channels = tc.getChat().getChannels();
        int btnH = 20;
        int btnGap = 4;
        int rightPad = 8;
        // Buttons right-aligned to the panel's right edge; on narrow
        // screens both buttons shrink (down to 45px each).
        int btnAreaMax = Math.max(90, width - 70);
        // Button width is half the space left after 70 px, kept between 45 and 70. A 300-wide
        // panel gives 70, a 180-wide panel gives (110-4)/2 = 53, and a 160-wide panel falls to the
        // 45 floor.
        int btnW = Math.min(70, Math.max(45, (btnAreaMax - btnGap) / 2));
        for (int i = 0; i < channels.size(); i++) {
            final Channel ch = channels.get(i);
            int rowY = nextRowY();
            cardYs.add(rowY);
            int btnY = rowY + (CARD_H - btnH) / 2;
            int rightEdge = x + width - rightPad;
            // The default channel gets no Remove button, so its Edit button takes the rightmost
            // slot instead of sitting one button width plus the gap to the left.
            if (ch != ChatChannel.DEFAULT_CHANNEL) {
                TcButton remove = new TcButton(rightEdge - btnW, btnY, btnW, btnH,
                        class_2561.method_43471("tabbychat.settings.channels.remove"),
                        TcButton.Style.DANGER, btn -> {
                    // Removes the channel from the chat, then asks the settings screen to refresh
                    // the active panel.
                    TabbyChat.getInstance().getChat().removeChannel(ch);
                    if (screen instanceof GuiSettingsScreen gss) gss.refreshActivePanel();
                });
                remove.setDescription(class_2561.method_43469(
                        "tabbychat.settings.channels.remove.desc", ch.getName()));
                widgets.add(remove);
                rightEdge -= (btnW + btnGap);
            }
            TcButton edit = new TcButton(rightEdge - btnW, btnY, btnW, btnH,
                    class_2561.method_43471("tabbychat.settings.channels.edit"),
                    TcButton.Style.SECONDARY, btn -> {
                if (screen instanceof GuiSettingsScreen gss) {
                    gss.openSubPanel(new GuiSettingsChannel(ch));
                }
            });
            edit.setDescription(class_2561.method_43469(
                    "tabbychat.settings.channels.edit.desc", ch.getName()));
            widgets.add(edit);
            advance(CARD_H + CARD_GAP);
        }
    }

    @Override
    public void render(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Draw each channel as a dark rounded card behind its edit + remove
        // buttons.
        TabbyChat tc = TabbyChat.getInstance();
        if (tc.getChat() == null) return;
        List<Channel> channels = tc.getChat().getChannels();
        var mc = class_310.method_1551();
        var font = mc.field_1772;
        // The loop is bounded by both lists because the channel list can change after cardYs was
        // recorded. Channels beyond the recorded positions get no card until the next build.
        for (int i = 0; i < channels.size() && i < cardYs.size(); i++) {
            Channel ch = channels.get(i);
            int ry = cardYs.get(i);
            boolean hover = mouseX >= x && mouseX < x + width
                    && mouseY >= ry && mouseY < ry + CARD_H;
            int bg = hover ? TcTheme.HOVER_BG : TcTheme.SECTION_BG;
            GuiUtils.fillRounded(g, x, ry, x + width, ry + CARD_H, bg);
            // Channel name on the left, alias below in dim grey if it
            // diverges from the name.
            String prefix = ch.isPm() ? "@" : "#";
            int textY = ry + 5;
            g.method_51433(font, prefix, x + 10, textY, TcTheme.TEXT_ACCENT, true);
            int nameX = x + 10 + font.method_1727(prefix) + 3;
            g.method_51433(font, ch.getName(), nameX, textY, TcTheme.TEXT_PRIMARY, true);
            // The alias is drawn on a second line only when it differs from the name.
            if (!ch.getAlias().equals(ch.getName())) {
                g.method_51433(font, ch.getAlias(), x + 10, textY + font.field_2000 + 1,
                        TcTheme.TEXT_SECONDARY, true);
            }
        }
    }
}

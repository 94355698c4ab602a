/*
 * Builds and shows a centred, scrollable form that gathers a new chat channel's name,
 * private-message flag, routing pattern, alias, prefix, flash mode, tab colour, history limit,
 * notification sound and command. The body widgets are laid out once at unscrolled positions, and
 * each widget's starting Y is kept at the same index in originalY. Scrolling moves every widget by
 * scrollOffset, and the chrome callback draws the section headers and the scrollbar with the same
 * offset. Toggle, cycle and picker choices live in fields, and text fields copy their text through
 * typed(), so a rebuild keeps what was entered. Done runs createAndClose, which reads every field,
 * creates and activates the channel, may add a filter and then saves the server settings.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.extra.SoundNotifier;
import mnm.mods.tabbychat.extra.filters.UserFilter;
import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

/**
 * Screen for adding a new channel. Submitting creates and activates the
 * channel and saves its initial settings.
 */
public class AddChannelScreen extends class_437 {

    // Identity
    private TcField nameBox;
    /**
     * Passed to getChannel, and it also picks the "@" or "#" marker in the auto filter's channel
     * entry.
     */
    private boolean pm = false;
    // Routing
    private TcField filterPattern;
    /**
     * Copied into the auto filter's settings only when a pattern is entered.
     */
    private boolean regex = true;
    // Identity (continued)
    private TcField aliasBox;
    private TcField prefixBox;
    private boolean prefixHidden = false;
    // Appearance
    private String flashMode = "inherit";
    /**
     * Null shows the default label and is stored as-is on the channel.
     */
    private Integer tabColor = null;
    // Behavior
    private TcField historyBox;
    /**
     * Null shows the "none" label; this value is written back by the sound picker when that picker
     * closes.
     */
    private String notifySound = null;
    private TcField commandBox;

    /**
     * Modal bounds are recomputed from the screen size on each rebuild.
     */
    private int modalX, modalY, modalW, modalH;
    /**
     * Kept between 0 and maxScroll() by the wheel handler, and reset to 0 on each rebuild.
     */
    private int scrollOffset = 0;
    /**
     * Height from viewportTop to just below the last body row; maxScroll and the scrollbar thumb
     * size depend on it.
     */
    private int contentHeight = 0;
    private int viewportTop, viewportBottom;
    /**
     * Parallel lists: originalY at index i is the unscrolled Y of bodyWidgets at index i.
     */
    private final List<class_339> bodyWidgets = new ArrayList<>();
    private final List<Integer> originalY = new ArrayList<>();
    /**
     * These two buttons are kept so their labels can be refreshed on every frame.
     */
    private TcButton tabColorBtn;
    private TcButton notifySoundBtn;

    public AddChannelScreen() {
        super(class_2561.method_43471("tabbychat.addchannel.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        // Clearing all three lists stops a rebuild from doubling widgets, stored positions or
        // section headers.
        bodyWidgets.clear();
        originalY.clear();
        sectionMarks.clear();

        this.modalW = TcTheme.modalWidth(this.field_22789);
        this.modalH = TcTheme.modalHeight(this.field_22790);
        // Centres the modal; for example, a width of 400 with modalW 300 gives modalX 50.
        this.modalX = (this.field_22789 - this.modalW) / 2;
        this.modalY = (this.field_22790 - this.modalH) / 2;
        // Leaves the title bar, its 1 px divider and the padding above the scroll area. For
        // example, modalY = 20 gives viewportTop = 73.
        this.viewportTop = this.modalY + TcTheme.TITLE_BAR_H + 1 + TcTheme.CONTENT_PAD;
        // Stops above the footer bar, the padding and the 12 px strip where the help text is
        // drawn, so the rows never cover it.
        this.viewportBottom = this.modalY + this.modalH - TcTheme.FOOTER_BAR_H - TcTheme.CONTENT_PAD - 12;

        // The chrome widget is added before every other widget, and its callback draws the frame,
        // the section headers, the help text and the scrollbar.
        this.method_37063(new ChromeWidget(this.field_22789, this.field_22790, this::drawChrome));

        int contentX = this.modalX + TcTheme.CONTENT_PAD;
        int contentW = this.modalW - TcTheme.CONTENT_PAD * 2;

        final int rowH = TcTheme.ROW_H;
        final int fieldH = 18;
        final int rowGap = TcTheme.ROW_GAP;
        final int sectionGap = TcTheme.SECTION_GAP;
        // Rows are placed at absolute, unscrolled positions starting at the top of the viewport.
        int rowY = this.viewportTop;

        // === Identity ===
        rowY = section(contentX, rowY, contentW, class_2561.method_43471("tabbychat.addchannel.identitySection"));
        nameBox = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.addchannel.name"))
                .text(typed(nameBox), v -> {});
        addBodyWidget(nameBox); method_48265(nameBox);
        rowY += TcField.totalHeight(fieldH) + rowGap;

        TcToggle pmToggle = new TcToggle(contentX, rowY, contentW, rowH,
                class_2561.method_43471("tabbychat.addchannel.pm"), pm, v -> pm = v);
        addBodyWidget(pmToggle);
        rowY += rowH + rowGap;

        // === Routing ===
        rowY += sectionGap;
        rowY = section(contentX, rowY, contentW, class_2561.method_43471("tabbychat.addchannel.routingSection"));
        filterPattern = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.addchannel.pattern"))
                .text(typed(filterPattern), v -> {});
        addBodyWidget(filterPattern);
        rowY += TcField.totalHeight(fieldH) + rowGap;

        TcToggle regexToggle = new TcToggle(contentX, rowY, contentW, rowH,
                class_2561.method_43471("tabbychat.addchannel.regex"), regex, v -> regex = v);
        addBodyWidget(regexToggle);
        rowY += rowH + rowGap;

        // === Identity (continued) ===
        rowY += sectionGap;
        rowY = section(contentX, rowY, contentW, class_2561.method_43471("tabbychat.settings.channel.identitySection"));
        aliasBox = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.alias"))
                .text(typed(aliasBox), v -> {});
        addBodyWidget(aliasBox);
        rowY += TcField.totalHeight(fieldH) + rowGap;
        prefixBox = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.prefix"))
                .text(typed(prefixBox), v -> {});
        addBodyWidget(prefixBox);
        rowY += TcField.totalHeight(fieldH) + rowGap;
        TcToggle prefixHiddenToggle = new TcToggle(contentX, rowY, contentW, rowH,
                class_2561.method_43471("tabbychat.settings.channel.prefixhidden"), prefixHidden, v -> prefixHidden = v);
        addBodyWidget(prefixHiddenToggle);
        rowY += rowH + rowGap;

        // === Appearance ===
        rowY += sectionGap;
        rowY = section(contentX, rowY, contentW, class_2561.method_43471("tabbychat.settings.channel.appearanceSection"));
        TcCycle<String> flashCycle = new TcCycle<>(contentX, rowY, contentW, rowH,
                class_2561.method_43471("tabbychat.settings.channel.flash"),
                Arrays.asList("inherit", "on", "off"), flashMode,
                s -> class_2561.method_43471("tabbychat.settings.channel.flash." + s),
                (c, v) -> flashMode = v);
        addBodyWidget(flashCycle);
        rowY += rowH + rowGap;
        tabColorBtn = new TcButton(contentX, rowY, contentW, rowH, buildTabColorLabel(),
                TcButton.Style.SECONDARY, btn -> GuiColorPicker.openForTabColor(this, tabColor, rgb -> tabColor = rgb));
        addBodyWidget(tabColorBtn);
        rowY += rowH + rowGap;

        // === Behavior ===
        rowY += sectionGap;
        rowY = section(contentX, rowY, contentW, class_2561.method_43471("tabbychat.settings.channel.behaviorSection"));
        historyBox = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.history"))
                .filtered(typed(historyBox), t -> t.matches("\\d*"), v -> {});
        addBodyWidget(historyBox);
        rowY += TcField.totalHeight(fieldH) + rowGap;
        notifySoundBtn = new TcButton(contentX, rowY, contentW, rowH, buildSoundLabel(),
                TcButton.Style.SECONDARY, btn -> openSoundPicker());
        addBodyWidget(notifySoundBtn);
        rowY += rowH + rowGap;
        TcButton testSoundBtn = new TcButton(contentX, rowY, contentW, rowH,
                class_2561.method_43471("tabbychat.settings.channel.testSound"), TcButton.Style.SECONDARY,
                btn -> SoundNotifier.play(notifySound));
        addBodyWidget(testSoundBtn);
        rowY += rowH + rowGap;
        commandBox = new TcField(contentX, rowY, contentW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.command"))
                .text(typed(commandBox), v -> {});
        addBodyWidget(commandBox);
        rowY += TcField.totalHeight(fieldH) + rowGap;

        // For example, if the last row ends at y = 473 and viewportTop is 73, contentHeight is
        // 400.
        this.contentHeight = rowY - this.viewportTop;
        for (class_339 w : bodyWidgets) {
            // The unscrolled Y must be recorded before any offset is applied, or later scrolling
            // would start from positions that were already shifted.
            originalY.add(w.method_46427());
            this.method_37063(w);
        }
        // Resets the scroll to the top and sets the visibility flags of widgets outside the
        // viewport.
        applyScrollOffset(0);

        // Footer buttons
        int btnH = 20;
        int btnGap = 8;
        // Two buttons share the inner width, capped at 120; if the inner width is 200, then (200 -
        // 8) / 2 = 96.
        int btnW = Math.min(120, (this.modalW - TcTheme.CONTENT_PAD * 2 - btnGap) / 2);
        // Centres the 20 px buttons vertically in the footer bar.
        int btnY = this.modalY + this.modalH - TcTheme.FOOTER_BAR_H + (TcTheme.FOOTER_BAR_H - btnH) / 2;
        int btnDoneX = this.modalX + this.modalW - TcTheme.CONTENT_PAD - btnW;
        // Cancel sits to the left of Done, and the pair is aligned to the right edge.
        int btnCancelX = btnDoneX - btnGap - btnW;
        this.method_37063(new TcButton(btnCancelX, btnY, btnW, btnH,
                class_2561.method_43471("gui.cancel"), TcButton.Style.SECONDARY, btn -> this.method_25419()));
        this.method_37063(new TcButton(btnDoneX, btnY, btnW, btnH,
                class_2561.method_43471("gui.done"), TcButton.Style.PRIMARY, btn -> this.createAndClose()));
    }

    private void addBodyWidget(class_339 w) { bodyWidgets.add(w); }
    /** A rebuilt field keeps the text of the one it replaces, so a picker's return loses nothing. */
    private static String typed(TcField old) { return old == null ? null : old.method_1882(); }
    /**
     * Records a header at the unscrolled y and returns the row just below it: the font height plus
     * 6 px.
     */
    private int section(int x, int y, int w, class_2561 title) {
        sectionMarks.add(new SectionMark(title, y, x, w));
        return y + this.field_22793.field_2000 + 6;
    }

    private record SectionMark(class_2561 title, int y, int x, int width) {}
    private final List<SectionMark> sectionMarks = new ArrayList<>();

    /**
     * For example, a widget with original Y 100 at offset 40 moves to 60; if it is 18 px tall its
     * bottom is 78, which is more than viewportTop 73, so it stays visible.
     */
    private void applyScrollOffset(int offset) {
        this.scrollOffset = offset;
        for (int i = 0; i < bodyWidgets.size() && i < originalY.size(); i++) {
            class_339 w = bodyWidgets.get(i);
            int newY = originalY.get(i) - offset;
            w.method_46419(newY);
            int wb = newY + w.method_25364();
            boolean inViewport = wb > this.viewportTop && newY < this.viewportBottom;
            // The test is strict on both edges, so a widget that only touches a viewport edge
            // counts as outside, and both flags follow that result.
            w.field_22764 = inViewport;
            w.field_22763 = inViewport;
        }
    }

    private int maxScroll() {
        int viewportH = this.viewportBottom - this.viewportTop;
        // For example, contentHeight 400 in a 250 px viewport gives 150; content that fits gives
        // 0, which turns off wheel scrolling and the scrollbar.
        return Math.max(0, contentHeight - viewportH);
    }

    private class_2561 buildTabColorLabel() {
        String shown = tabColor == null
                ? class_2561.method_43471("tabbychat.color.picker.default").getString()
                : String.format("#%06X", tabColor & 0xFFFFFF);
        return class_2561.method_43470(class_2561.method_43471("tabbychat.settings.channel.color").getString() + ": " + shown);
    }

    private class_2561 buildSoundLabel() {
        String shown = notifySound == null
                ? class_2561.method_43471("tabbychat.settings.channel.notifySound.none").getString()
                : notifySound;
        // Long sound ids keep their last 25 characters behind "...", so the label part is at most
        // 28 characters.
        if (shown.length() > 28) shown = "..." + shown.substring(shown.length() - 25);
        return class_2561.method_43470(class_2561.method_43471("tabbychat.settings.channel.notifySound").getString()
                + ": " + shown);
    }

    private void openSoundPicker() {
        // A temporary channel holds the sound for the picker to edit; it is not added to the chat
        // here.
        ChatChannel holder = new ChatChannel("__add_screen_tmp__", false);
        holder.setNotifySound(notifySound);
        this.field_22787.method_1507(new GuiSoundPicker(this, holder) {
            @Override
            public void method_25419() {
                // The override copies the chosen sound back and reopens this screen, and the
                // rebuild restores the other inputs from the fields and from typed().
                AddChannelScreen.this.notifySound = holder.getNotifySound();
                AddChannelScreen.this.field_22787.method_1507(AddChannelScreen.this);
            }
        });
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls only when the pointer is over the viewport and the content overflows;
        // any other wheel event goes to the default handling.
        if (mouseY >= viewportTop && mouseY < viewportBottom && maxScroll() > 0) {
            final int step = 16;
            // Each event moves exactly 16 px whatever its size, and a positive scrollY lowers the
            // offset; for example, offset 10 with scrollY +1 is clamped from -6 to 0.
            int newOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) Math.signum(scrollY) * step));
            applyScrollOffset(newOffset);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Labels are rebuilt on every frame so that picker results appear without a rebuild.
        if (tabColorBtn != null) tabColorBtn.method_25355(buildTabColorLabel());
        if (notifySoundBtn != null) notifySoundBtn.method_25355(buildSoundLabel());
        super.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    private void drawChrome(class_332 g, int mouseX, int mouseY, float partialTick) {
        TcTheme.drawModalChrome(g, this.field_22789, this.field_22790, modalX, modalY, modalW, modalH);
        TcTheme.drawTitleBar(g, this.field_22793, this.method_25440(), modalX, modalY, modalW);

        TcTheme.drawFooterBar(g, modalX, modalY + modalH, modalW);

        final int headerH = this.field_22793.field_2000;
        for (SectionMark s : sectionMarks) {
            int drawY = s.y - scrollOffset;
            // Headers wholly above or below the viewport are skipped.
            if (drawY + headerH <= viewportTop || drawY >= viewportBottom) continue;
            TcTheme.drawSectionHeader(g, this.field_22793, s.title, s.x, drawY, s.width);
        }

        // Help text
        class_2561 help = class_2561.method_43471("tabbychat.addchannel.help");
        int helpY = modalY + modalH - TcTheme.FOOTER_BAR_H - 12;
        g.method_51439(this.field_22793, help, modalX + (modalW - this.field_22793.method_27525(help)) / 2,
                helpY, TcTheme.TEXT_SECONDARY, true);

        // Scrollbar
        int max = maxScroll();
        if (max > 0) {
            int trackX = modalX + modalW - TcTheme.CONTENT_PAD + 4;
            int trackW = 4;
            int trackH = viewportBottom - viewportTop;
            g.method_25294(trackX, viewportTop, trackX + trackW, viewportBottom, 0x40000000);
            // The thumb is proportional to the visible share of the content; a 250 px track with
            // contentHeight 400 gives 156 px, with a minimum of 20 and a maximum of the track
            // height.
            int thumbH = Math.max(20, trackH * trackH / Math.max(1, contentHeight));
            if (thumbH > trackH) thumbH = trackH;
            // For example, offset 75 of max 150 puts the thumb halfway down the free 94 px, at
            // viewportTop + 47.
            int thumbY = viewportTop + (scrollOffset * (trackH - thumbH)) / max;
            GuiUtils.fillRounded(g, trackX, thumbY, trackX + trackW, thumbY + thumbH, TcTheme.ACCENT);
        }
    }

    @Override
    public boolean method_25421() { return false; }

    private void createAndClose() {
        String n = nameBox.method_1882().trim();
        // A blank name closes the form without creating anything.
        if (n.isEmpty()) { this.method_25419(); return; }
        Channel ch = TabbyChat.getInstance().getChat().getChannel(n, pm);
        TabbyChat.getInstance().getChat().addChannel(ch);
        TabbyChat.getInstance().getChat().setActiveChannel(ch);

        // Only the alias is trimmed; prefix and command are stored exactly as typed, and empty
        // values leave the channel's current value untouched.
        String alias = aliasBox.method_1882().trim();
        if (!alias.isEmpty()) ch.setAlias(alias);
        String prefix = prefixBox.method_1882();
        if (!prefix.isEmpty()) ch.setPrefix(prefix);
        ch.setPrefixHidden(prefixHidden);
        String cmd = commandBox.method_1882();
        if (!cmd.isEmpty()) ch.setCommand(cmd);

        // Flash, colour, history and sound are applied only when the channel is a ChatChannel.
        if (ch instanceof ChatChannel cc) {
            switch (flashMode) {
                case "on": cc.setFlashOnUnread(true); break;
                case "off": cc.setFlashOnUnread(false); break;
                default: cc.setFlashOnUnread(null);
            }
            cc.setTabColor(tabColor);
            String hist = historyBox.method_1882().trim();
            // Only positive limits are applied; an overflowing value such as "99999999999" throws
            // during parsing and is ignored.
            if (!hist.isEmpty()) {
                try {
                    int v = Integer.parseInt(hist);
                    if (v > 0) cc.setHistoryLimit(v);
                } catch (NumberFormatException ignored) {}
            }
            cc.setNotifySound(notifySound);
        }

        String pat = filterPattern.method_1882().trim();
        // The auto filter is added only when a pattern is given and server settings exist.
        if (!pat.isEmpty() && TabbyChat.getInstance().serverSettings != null) {
            try {
                UserFilter filter = new UserFilter();
                filter.setName("Auto: " + n);
                filter.getSettings().setRegex(regex);
                filter.getSettings().setRaw(true);
                // The target is written as "@name" for private messages and "#name" otherwise.
                filter.getSettings().getChannels().add((pm ? "@" : "#") + n);
                filter.setPattern(pat);
                // Adding the filter is the last step, so if any earlier step throws, no filter is
                // added and only a warning is logged.
                TabbyChat.getInstance().serverSettings.filters.get().add(filter);
            } catch (Exception ex) {
                TabbyChat.getLogger().warn("Invalid filter pattern: {}", ex.getMessage());
            }
        }

        TabbyChat tc = TabbyChat.getInstance();
        if (tc.serverSettings != null) {
            tc.serverSettings.save(tc.getDataFolder());
        }
        this.method_25419();
    }

    @Override
    public void method_25419() {
        // Both Cancel and Done end here, and the screen is replaced with null.
        this.field_22787.method_1507(null);
    }
}

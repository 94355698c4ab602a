/*
 * Builds the per-server settings panel from the loaded server settings. buildWidgets lays out
 * toggles, pattern cycles and text fields in sections. Each widget starts from a setting's current
 * value and writes edits straight back into the shared GeneralServerSettings through that
 * setting's set method. With no server settings loaded, nothing is built and render only draws a
 * no-server message. The folder button opens a chat folder; any failure is logged and flashes a
 * status line that render shows for four seconds.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.Arrays;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.settings.GeneralServerSettings;
import mnm.mods.tabbychat.settings.ServerSettings;
import mnm.mods.tabbychat.util.ChannelPatterns;
import mnm.mods.tabbychat.util.MessagePatterns;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class GuiSettingsServer extends SettingPanel<GeneralServerSettings> {

    /**
     * Status text set by flashChatFolderStatus after a failed folder open; the empty string means
     * there is nothing to draw.
     */
    private String chatFolderStatus = "";
    /**
     * Wall-clock milliseconds until which chatFolderStatus is drawn; the starting 0 is already in
     * the past.
     */
    private long chatFolderStatusUntil = 0;

    /**
     * Hands null to the panel when no server settings are loaded; buildWidgets and render both
     * test for that null.
     */
    public GuiSettingsServer() {
        super(TabbyChat.getInstance().serverSettings != null
                ? TabbyChat.getInstance().serverSettings.general
                : null);
    }

    @Override
    protected void buildWidgets() {
        // No widgets are built without server settings; render draws the no-server message
        // instead.
        if (this.value == null) return;
        GeneralServerSettings s = this.value;

        final int rowH = TcTheme.ROW_H;
        final int fieldH = 18;
        final int colGap = 12;

        section(class_2561.method_43471("tabbychat.settings.server.features"));
        // Every toggle takes the setting's current value as its start and the setting's set method
        // as its change handler, so edits land in the settings object at once.
        TcToggle channelsEnabled = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.server.channels"),
                s.channelsEnabled.get(), s.channelsEnabled::set);
        channelsEnabled.setDescription(class_2561
                .method_43471("tabbychat.settings.server.channels.desc"));
        addRow(channelsEnabled);

        TcToggle pmEnabled = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.server.pms"),
                s.pmEnabled.get(), s.pmEnabled::set);
        pmEnabled.setDescription(class_2561
                .method_43471("tabbychat.settings.server.pms.desc"));
        addRow(pmEnabled);

        TcToggle useDefault = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.server.usedefaulttab"),
                s.useDefaultTab.get(), s.useDefaultTab::set);
        useDefault.setDescription(class_2561
                .method_43471("tabbychat.settings.server.usedefaulttab.desc"));
        addRow(useDefault);

        section(class_2561.method_43471("tabbychat.settings.server.detection"));
        // Both pattern cycles and both command fields share this two-column width with a 12-pixel
        // gap, and are placed side by side by addColumns.
        int colW = columnW(2, colGap);
        // Options are all enum constants in declaration order, each labelled by its lower-cased
        // name; for example, a constant ABC is shown as abc.
        TcCycle<ChannelPatterns> chanPattern = new TcCycle<>(
                columnX(0, 2, colGap), nextRowY(), colW, rowH,
                class_2561.method_43471("tabbychat.settings.server.channelpattern"),
                Arrays.asList(ChannelPatterns.values()), s.channelPattern.get(),
                p -> class_2561.method_43470(p.name().toLowerCase()),
                (cyc, v) -> s.channelPattern.set(v));
        chanPattern.setDescription(class_2561
                .method_43471("tabbychat.settings.server.channelpattern.desc"));
        TcCycle<MessagePatterns> msgPattern = new TcCycle<>(
                columnX(1, 2, colGap), nextRowY(), colW, rowH,
                class_2561.method_43471("tabbychat.settings.server.messagepattern"),
                Arrays.asList(MessagePatterns.values()), s.messegePattern.get(),
                p -> class_2561.method_43470(p.name().toLowerCase()),
                (cyc, v) -> s.messegePattern.set(v));
        msgPattern.setDescription(class_2561
                .method_43471("tabbychat.settings.server.messagepattern.desc"));
        addColumns(chanPattern, msgPattern);

        TcField defChan = new TcField(columnX(0, 2, colGap), nextRowY(),
                colW, fieldH,
                class_2561.method_43471("tabbychat.settings.server.defaultchannel"))
                .text(s.defaultChannel.get(), s.defaultChannel::set);
        TcField chanCmd = new TcField(columnX(1, 2, colGap), nextRowY(),
                colW, fieldH,
                class_2561.method_43471("tabbychat.settings.server.channelcommand"))
                .text(s.channelCommand.get(), s.channelCommand::set);
        chanCmd.setDescription(class_2561
                .method_43471("tabbychat.settings.server.channelCommand.desc"));
        addColumns(defChan, chanCmd);

        TcField msgCmd = new TcField(x, nextRowY(), width, fieldH,
                class_2561.method_43471("tabbychat.settings.server.messagecommand"))
                .text(s.messageCommand.get(), s.messageCommand::set);
        addRow(msgCmd);

        section(class_2561.method_43471("tabbychat.settings.server.filtersSection"));
        TcField ignored = new TcField(x, nextRowY(), width, fieldH,
                class_2561.method_43471("tabbychat.settings.server.ignored"))
                .text(String.join(", ", s.ignoredChannels.get()), t -> {
                    // The list is cleared and rebuilt from the text split on commas, with each
                    // piece trimmed and blanks dropped. For example, "a, ,b," splits to "a", " ",
                    // "b" and stores a and b.
                    s.ignoredChannels.get().clear();
                    for (String piece : t.split(",")) {
                        String p = piece.trim();
                        if (!p.isEmpty()) s.ignoredChannels.get().add(p);
                    }
                });
        ignored.setDescription(class_2561
                .method_43471("tabbychat.settings.server.ignored.desc"));
        addRow(ignored);

        // Open chat folder button.
        int btnW = 180;
        // Drawn 4 pixels below the next row position, with a fixed 180-pixel width rather than the
        // panel width.
        TcButton openFolder = new TcButton(x, nextRowY() + 4, btnW, rowH,
                class_2561.method_43471("tabbychat.chat.openFolder"),
                TcButton.Style.SECONDARY,
                btn -> openChatFolder());
        openFolder.setDescription(class_2561
                .method_43471("tabbychat.chat.openFolder.desc"));
        addRow(openFolder);
    }

    private void openChatFolder() {
        try {
            ServerSettings ss = TabbyChat.getInstance().serverSettings;
            java.io.File chatDir;
            // Prefers a chat folder beside the server settings file. It falls back to the data
            // folder when there are no settings or no file.
            if (ss != null && ss.getFile() != null) {
                chatDir = new java.io.File(ss.getFile().getParentFile(), "chat");
            } else {
                chatDir = new java.io.File(TabbyChat.getInstance().getDataFolder(), "chat");
            }
            // Created first so that the open call below has an existing directory to show.
            if (!chatDir.isDirectory()) chatDir.mkdirs();
            class_156.method_668().method_672(chatDir);
        } catch (Throwable t) {
            TabbyChat.getLogger().warn("Failed to open chat folder", t);
            flashChatFolderStatus(class_2561.method_43471("tabbychat.chat.openFolderFailed").getString());
        }
    }

    private void flashChatFolderStatus(String msg) {
        this.chatFolderStatus = msg;
        // Visible for 4000 ms; a failure at time 10000 is drawn until render sees a time of 14000
        // or later.
        this.chatFolderStatusUntil = System.currentTimeMillis() + 4000;
    }

    @Override
    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The widgets draw first, so the messages below are painted over them.
        super.render(graphics, mouseX, mouseY, partialTick);
        // Without settings only the no-server message is drawn, and the status check is skipped.
        if (this.value == null) {
            graphics.method_51439(class_310.method_1551().field_1772,
                    class_2561.method_43471("tabbychat.settings.server.noserver"),
                    x, y, TcTheme.TEXT_PRIMARY, true);
            return;
        }
        // Both tests are needed because the text is never cleared; only the time check hides it
        // once expired.
        if (!chatFolderStatus.isEmpty() && System.currentTimeMillis() < chatFolderStatusUntil) {
            graphics.method_51433(class_310.method_1551().field_1772, chatFolderStatus,
                    x + 200, y, TcTheme.TEXT_ACCENT, true);
        }
    }
}

/*
 * Builds the settings panel for one channel and writes each change straight into the Channel from
 * the widget callbacks, with no separate apply step. Identity rows are shown for every channel.
 * Appearance, behavior, sound and key bind rows appear only for a ChatChannel. The command field,
 * filters button and remove button are left out for ChatChannel.DEFAULT_CHANNEL. Color and key
 * bind changes made in subscreens save serverSettings when it is present. The key bind callback
 * also asks an enclosing GuiSettingsScreen to rebuild the panel, because the labels are fixed when
 * the panel is built.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.Arrays;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.extra.SoundNotifier;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Per-channel detail panel. Edits are applied directly to the {@code Channel} object.
 */
public class GuiSettingsChannel extends SettingPanel<Channel> {

    /**
     * The channel becomes the panel's value, read back as value in buildWidgets.
     */
    public GuiSettingsChannel(Channel channel) {
        super(channel);
    }

    @Override
    protected void buildWidgets() {
        Channel ch = value;
        final int rowH = TcTheme.ROW_H;
        final int fieldH = 18;
        final int colGap = 12;
        // Width of each of two columns, used for the alias and prefix fields side by side.
        final int colW = columnW(2, colGap);

        // -------- Identity ----------------------------------------------
        section(class_2561.method_43471("tabbychat.settings.channel.identitySection"));

        // Alias and prefix each read nextRowY() before addColumns puts them in one row; .text
        // gives each field the current value and the setter that receives edits.
        TcField alias = new TcField(columnX(0, 2, colGap), nextRowY(), colW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.alias"))
                .text(ch.getAlias(), ch::setAlias);
        alias.setDescription(class_2561.method_43471("tabbychat.settings.channel.alias.desc"));
        TcField prefix = new TcField(columnX(1, 2, colGap), nextRowY(), colW, fieldH,
                class_2561.method_43471("tabbychat.settings.channel.prefix"))
                .text(ch.getPrefix(), ch::setPrefix);
        prefix.setDescription(class_2561.method_43471("tabbychat.settings.channel.prefix.desc"));
        addColumns(alias, prefix);

        TcToggle hidePrefix = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.channel.prefixhidden"),
                ch.isPrefixHidden(), ch::setPrefixHidden);
        hidePrefix.setDescription(
                class_2561.method_43471("tabbychat.settings.channel.prefixhidden.desc"));
        addRow(hidePrefix);

        // Options only available for ChatChannel instances.
        if (ch instanceof ChatChannel cc) {
            // -------- Appearance --------------------------------------------
            section(class_2561.method_43471("tabbychat.settings.channel.appearanceSection"));
            // Flash has three states: null shows as "inherit", and choosing "inherit" writes null
            // back instead of a boolean.
            Boolean flashCurrent = cc.getFlashOnUnread();
            TcCycle<String> flash = new TcCycle<>(x, nextRowY(), width, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.flash"),
                    Arrays.asList("inherit", "on", "off"),
                    flashCurrent == null ? "inherit" : (flashCurrent ? "on" : "off"),
                    s -> class_2561.method_43471("tabbychat.settings.channel.flash." + s),
                    (cyc, v) -> {
                        switch (v) {
                            case "on" -> cc.setFlashOnUnread(true);
                            case "off" -> cc.setFlashOnUnread(false);
                            default -> cc.setFlashOnUnread(null);
                        }
                    });
            flash.setDescription(class_2561.method_43471("tabbychat.settings.channel.flash.desc"));
            addRow(flash);

            // Built once from the color at build time: 0x55FFFF shows as "#55FFFF", and null shows
            // the default text.
            Integer currentCol = cc.getTabColor();
            class_2561 colorLabel = currentCol == null
                    ? class_2561.method_43471("tabbychat.color.picker.default")
                    : class_2561.method_43470(String.format("#%06X", currentCol & 0xFFFFFF));
            // The picker gets the color as it is at click time and the screen current at that
            // moment to return to. Committing stores the color, which is null after Clear, and
            // then saves serverSettings if it exists.
            TcButton colorBtn = new TcButton(x, nextRowY(), width, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.color")
                            .method_27661().method_27693(": ").method_10852(colorLabel),
                    TcButton.Style.SECONDARY,
                    b -> GuiColorPicker.openForTabColor(
                            class_310.method_1551().field_1755,
                            cc.getTabColor(),
                            rgb -> {
                                cc.setTabColor(rgb);
                                TabbyChat tc = TabbyChat.getInstance();
                                if (tc.serverSettings != null) {
                                    tc.serverSettings.save(tc.getDataFolder());
                                }
                            }));
            colorBtn.setDescription(class_2561.method_43471("tabbychat.settings.channel.color.desc"));
            addRow(colorBtn);

            // -------- Behavior ----------------------------------------------
            section(class_2561.method_43471("tabbychat.settings.channel.behaviorSection"));
            TcField history = new TcField(x, nextRowY(), width, fieldH,
                    class_2561.method_43471("tabbychat.settings.channel.history"));
            // A null limit shows as an empty field.
            history.method_1852(cc.getHistoryLimit() == null ? "" : String.valueOf(cc.getHistoryLimit()));
            // The predicate accepts only strings of digits, the empty string included.
            history.method_1890(t -> t.matches("\\d*"));
            // Empty text, zero, and numbers too large for int all store null: "250" stores 250,
            // "0" stores null, and "99999999999" fails parseInt and stores null.
            history.method_1863(s -> {
                String t = s.trim();
                if (t.isEmpty()) {
                    cc.setHistoryLimit(null);
                    return;
                }
                try {
                    int n = Integer.parseInt(t);
                    cc.setHistoryLimit(n > 0 ? n : null);
                } catch (NumberFormatException ignored) {
                    cc.setHistoryLimit(null);
                }
            });
            history.setDescription(class_2561.method_43471("tabbychat.settings.channel.history.desc"));
            addRow(history);

            // Notification sound: button that opens the sound picker subscreen
            String currentSound = cc.getNotifySound();
            String soundLabel = currentSound == null
                    ? class_2561.method_43471("tabbychat.settings.channel.notifySound.none").getString()
                    : currentSound;
            // Long sound ids keep their tail: anything over 24 characters becomes "..." plus the
            // last 21, exactly 24 in all.
            if (soundLabel.length() > 24) {
                soundLabel = "..." + soundLabel.substring(soundLabel.length() - 21);
            }
            final int notifyGap = 4;
            // Example: width 300 gives notifyW = 200 - 4 = 196 and testW = 300 - 196 - 4 = 100;
            // testW takes the remainder, so both buttons and the gap always fill the row.
            int notifyW = (width * 2 / 3) - notifyGap;
            int testW = width - notifyW - notifyGap;
            TcButton notifyBtn = new TcButton(x, nextRowY(), notifyW, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.notifySound")
                            .method_27661().method_27693(": ").method_10852(class_2561.method_43470(soundLabel)),
                    TcButton.Style.SECONDARY,
                    b -> class_310.method_1551().method_1507(
                            new GuiSoundPicker(class_310.method_1551().field_1755, cc)));
            notifyBtn.setDescription(
                    class_2561.method_43471("tabbychat.settings.channel.notifySound.desc"));
            // Plays cc.getNotifySound() as it is when clicked, not the value shown in the label.
            TcButton testBtn = new TcButton(x + notifyW + notifyGap, nextRowY(),
                    testW, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.testSound"),
                    TcButton.Style.SECONDARY,
                    b -> SoundNotifier.play(cc.getNotifySound()));
            testBtn.setDescription(class_2561.method_43471("tabbychat.settings.channel.testSound.desc"));
            addColumns(notifyBtn, testBtn);

            // Key binding — open capture screen on click.
            Integer currentKey = cc.getKeyBind();
            Integer currentMods = cc.getKeyBindMods();
            // When a key is set but modifiers are null, formatting uses 0 for the modifiers.
            String keyLabel = currentKey == null
                    ? class_2561.method_43471("tabbychat.settings.channel.keybind.none").getString()
                    : KeyCaptureScreen.formatBind(currentKey, currentMods == null ? 0 : currentMods).getString();
            TcButton keybindBtn = new TcButton(x, nextRowY(), width, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.keybind")
                            .method_27661().method_27693(": ").method_10852(class_2561.method_43470(keyLabel)),
                    TcButton.Style.SECONDARY,
                    b -> {
                        class_437 current = class_310.method_1551().field_1755;
                        // The callback stores key and modifiers together, then saves before asking
                        // for the rebuild.
                        class_310.method_1551().method_1507(new KeyCaptureScreen(current, cc, (newCode, newMods) -> {
                            cc.setKeyBind(newCode);
                            cc.setKeyBindMods(newMods);
                            TabbyChat tc = TabbyChat.getInstance();
                            if (tc.serverSettings != null) tc.serverSettings.save(tc.getDataFolder());
                            // Refresh the open panel so the button shows the new bind.
                            // The label was built once, so the panel is rebuilt to show the new
                            // bind.
                            if (screen instanceof GuiSettingsScreen gss) gss.refreshActivePanel();
                        }));
                    });
            keybindBtn.setDescription(class_2561.method_43471("tabbychat.settings.channel.keybind.desc"));
            addRow(keybindBtn);

            // Custom send command; not offered for the default channel.
            if (ch != ChatChannel.DEFAULT_CHANNEL) {
                TcField command = new TcField(x, nextRowY(), width, fieldH,
                        class_2561.method_43471("tabbychat.settings.channel.command"))
                        .text(ch.getCommand(), ch::setCommand);
                command.setDescription(
                        class_2561.method_43471("tabbychat.settings.channel.command.desc"));
                addRow(command);
            }
        }

        // -------- Filters ------------------------------------------------
        if (ch != ChatChannel.DEFAULT_CHANNEL) {
            section(class_2561.method_43471("tabbychat.settings.channel.filtersSection"));
            // Button width is the panel width clamped to 120..220 px; e.g. 500 gives 220 and 100
            // gives 120.
            int btnW = Math.min(220, Math.max(120, width));
            TcButton filtersBtn = new TcButton(x, nextRowY(), btnW, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.filters"),
                    TcButton.Style.SECONDARY,
                    b -> {
                        // Outside a GuiSettingsScreen the button does nothing.
                        if (screen instanceof GuiSettingsScreen gss) {
                            gss.openSubPanel(new GuiChannelFilters(ch));
                        }
                    });
            filtersBtn.setDescription(class_2561.method_43471("tabbychat.settings.channel.filters.desc"));
            addRow(filtersBtn);
        }

        // -------- Danger zone --------------------------------------------
        if (ch != ChatChannel.DEFAULT_CHANNEL) {
            section(class_2561.method_43471("tabbychat.settings.channel.dangerSection"));
            int btnW = Math.min(220, Math.max(120, width));
            TcButton remove = new TcButton(x, nextRowY(), btnW, rowH,
                    class_2561.method_43471("tabbychat.settings.channel.remove"),
                    TcButton.Style.DANGER,
                    b -> {
                        // The channel is removed first, and only then does the view leave this
                        // panel.
                        TabbyChat.getInstance().getChat().removeChannel(ch);
                        // Return to the channel list, or close the screen when not
                        // inside the settings screen.
                        if (screen instanceof GuiSettingsScreen gss) {
                            gss.popOrOpen(GuiChannelList.class, GuiChannelList::new);
                        } else {
                            class_310.method_1551().method_1507(null);
                        }
                    });
            remove.setDescription(class_2561.method_43471("tabbychat.settings.channel.remove.desc"));
            addRow(remove);
        }
    }
}

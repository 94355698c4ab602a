/*
 * Builds the General tab as a vertical list of rows. Each widget is seeded from a config Value and
 * writes changes back through that Value's setter. The rows edit two objects: the GeneralSettings
 * this panel is bound to, and the AdvancedSettings fetched from the TabbyChat singleton for the
 * visibility and history sections. Toggle, cycle, slider and field edits change only the in-memory
 * values, which reach disk when the settings screen saves on a tab switch or close. The
 * timestamp-colour row is the exception and saves as soon as a colour is picked.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.Arrays;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.settings.AdvancedSettings;
import mnm.mods.tabbychat.settings.GeneralSettings;
import mnm.mods.tabbychat.util.ChatVisibility;
import mnm.mods.tabbychat.util.TimeStamps;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * General tab. Fields are grouped under named section headers (Logging, Time
 * Stamps, Notification, Visibility, History). Color picker row uses the
 * chooser in {@link GuiColorPicker#openForTimestampColor}.
 */
public class GuiSettingsGeneral extends SettingPanel<GeneralSettings> {

    /**
     * Binds the panel to the general settings held by the TabbyChat singleton when it is
     * constructed; buildWidgets reads them back as this.value.
     */
    public GuiSettingsGeneral() {
        super(TabbyChat.getInstance().settings.general);
    }

    @Override
    protected void buildWidgets() {
        GeneralSettings g = this.value;
        // The advanced settings are not the panel's bound value, so the rows below reach them
        // through the singleton and write to them directly.
        AdvancedSettings adv = TabbyChat.getInstance().settings.advanced;

        int rowH = TcTheme.ROW_H;
        // fieldH is used only by the two numeric history fields, and gap is the horizontal space
        // between their two columns.
        int fieldH = 18;
        int gap = 12;

        section(class_2561.method_43471("tabbychat.settings.general.logging"));
        // Each row takes its y from nextRowY() when it is constructed, and the method reference
        // g.logChat::set is handed over as its change callback.
        TcToggle logChat = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.logchat"),
                g.logChat.get(), g.logChat::set);
        logChat.setDescription(class_2561.method_43471("tabbychat.settings.general.logchat.desc"));
        addRow(logChat);
        TcToggle splitLog = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.splitlog"),
                g.splitLog.get(), g.splitLog::set);
        splitLog.setDescription(class_2561.method_43471("tabbychat.settings.general.splitlog.desc"));
        addRow(splitLog);

        section(class_2561.method_43471("tabbychat.settings.general.timestamps"));
        TcToggle ts = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.timestamp"),
                g.timestampChat.get(), g.timestampChat::set);
        ts.setDescription(class_2561.method_43471("tabbychat.settings.general.timestamp.desc"));
        addRow(ts);
        // Each option is labelled with the translated style name, two spaces, then the string from
        // c.translate() as literal text. The key suffix is the lower-cased enum name, so a
        // constant FOO looks up tabbychat.timestamp.style.foo.
        TcCycle<TimeStamps> style = new TcCycle<>(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.timestampstyle"),
                Arrays.asList(TimeStamps.values()),
                g.timestampStyle.get(),
                (c) -> class_2561.method_43471("tabbychat.timestamp.style." + c.name().toLowerCase())
                        .method_27661()
                        .method_27693("  ")
                        .method_10852(class_2561.method_43470(c.translate())),
                (cyc, v) -> g.timestampStyle.set(v));
        style.setDescription(class_2561.method_43471("tabbychat.settings.general.timestampstyle.desc"));
        addRow(style);
        // Color picker: shows the current hex or a default label. Click
        // opens GuiColorPicker; callback writes back to the config Value and
        // persists.
        final Integer tsColor = g.timestampColor.get();
        // Only the low 24 bits are shown, as six upper-case hex digits, so any alpha byte is
        // dropped and short values are zero-padded: 0xFF33CC99 shows "#33CC99" and 0x0000FF shows
        // "#0000FF". A null value means no colour is set and shows the default label.
        final class_2561 tsColorLabel = tsColor == null
                ? class_2561.method_43471("tabbychat.color.picker.default")
                : class_2561.method_43470(String.format("#%06X", tsColor & 0xFFFFFF));
        // The label is built once here from tsColor; the pick callback below updates and saves the
        // Value but leaves this text unchanged.
        TcButton tsColorBtn = new TcButton(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.timestampcolor")
                        .method_27661()
                        .method_27693(": ")
                        .method_10852(tsColorLabel),
                TcButton.Style.SECONDARY, b -> {
            class_310 mc = class_310.method_1551();
            // The open screen (field_1755) becomes the picker's parent, and the colour is read
            // again at click time instead of being taken from tsColor.
            GuiColorPicker.openForTimestampColor(mc.field_1755, g.timestampColor.get(), rgb -> {
                // A null pick (Clear) stores null, so the default colour and label come back.
                // Unlike the toggles, this row writes its settings to disk at once.
                g.timestampColor.set(rgb);
                TabbyChat tc = TabbyChat.getInstance();
                // Saves all of tc.settings, the object that also holds the advanced and keybind
                // settings, into the data folder.
                tc.settings.save(tc.getDataFolder());
            });
        });
        tsColorBtn.setDescription(class_2561.method_43471("tabbychat.settings.general.timestampcolor.desc"));
        addRow(tsColorBtn);

        section(class_2561.method_43471("tabbychat.settings.general.notifications"));
        TcToggle flash = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.unreadflashing"),
                g.unreadFlashing.get(), g.unreadFlashing::set);
        flash.setDescription(class_2561.method_43471("tabbychat.settings.general.unreadflashing.desc"));
        addRow(flash);
        TcToggle counter = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.general.unreadcounter"),
                g.unreadCounter.get(), g.unreadCounter::set);
        counter.setDescription(class_2561.method_43471("tabbychat.settings.general.unreadcounter.desc"));
        addRow(counter);

        // From here on the rows edit AdvancedSettings and use advanced translation keys, although
        // they sit on the General tab.
        section(class_2561.method_43471("tabbychat.settings.advanced.visibilitySection"));
        TcToggle keepOpen = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.keepchatopen"),
                adv.keepChatOpen.get(), adv.keepChatOpen::set);
        keepOpen.setDescription(class_2561.method_43471("tabbychat.settings.advanced.keepchatopen.desc"));
        addRow(keepOpen);
        TcToggle hideTag = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.hidetag"),
                adv.hideTag.get(), adv.hideTag::set);
        hideTag.setDescription(class_2561.method_43471("tabbychat.settings.advanced.hidetag.desc"));
        addRow(hideTag);
        // Options are labelled with the lower-cased enum constant name as literal text, not
        // through a translation key.
        TcCycle<ChatVisibility> vis = new TcCycle<>(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.visibility"),
                Arrays.asList(ChatVisibility.values()),
                adv.visibility.get(),
                (v) -> class_2561.method_43470(v.name().toLowerCase()),
                (c, v) -> adv.visibility.set(v));
        vis.setDescription(class_2561.method_43471("tabbychat.settings.advanced.visibility.desc"));
        addRow(vis);

        // Chat-background opacity, 0 to 1.
        TcSlider bgOpac = new TcSlider(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.bgopacity"),
                0f, 1f,
                adv.bgOpacity.get(),
                (v) -> class_2561.method_43470(v + "%"),
                adv.bgOpacity::set);
        bgOpac.setDescription(class_2561.method_43471("tabbychat.settings.advanced.bgopacity.desc"));
        addRow(bgOpac);

        section(class_2561.method_43471("tabbychat.settings.advanced.historySection"));
        // Two numeric fields side by side in one row.
        int halfW = columnW(2, gap);
        // The two fields share one row: columnX(0, ...) and columnX(1, ...) give the left and
        // right column positions, and halfW is their common width. numeric(...) seeds each field
        // from its Value and passes edits to that Value's setter.
        TcField fadeTime = new TcField(columnX(0, 2, gap), nextRowY(), halfW, fieldH,
                class_2561.method_43471("tabbychat.settings.advanced.fadetime"))
                .numeric(adv.fadeTime.get(), adv.fadeTime::set);
        fadeTime.setDescription(class_2561.method_43471("tabbychat.settings.advanced.fadetime.desc"));
        TcField historyLen = new TcField(columnX(1, 2, gap), nextRowY(), halfW, fieldH,
                class_2561.method_43471("tabbychat.settings.advanced.historylen"))
                .numeric(adv.historyLen.get(), adv.historyLen::set);
        historyLen.setDescription(class_2561.method_43471("tabbychat.settings.advanced.historylen.desc"));
        // addColumns adds both fields as a single row instead of calling addRow once for each.
        addColumns(fadeTime, historyLen);
    }
}

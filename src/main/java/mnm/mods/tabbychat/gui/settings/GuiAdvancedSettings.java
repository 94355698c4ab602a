/*
 * Builds the settings panel for the advanced chat options from the settings object held by
 * TabbyChat. Each widget starts from a setting's current value and writes changes straight back
 * through that setting's set method, so this class has no separate apply step. A visibility
 * section stacks two toggles and a mode cycle, and a history section puts two numeric fields side
 * by side.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.Arrays;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.settings.AdvancedSettings;
import mnm.mods.tabbychat.util.ChatVisibility;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;

/**
 * Settings panel for {@link AdvancedSettings}. Covers chat visibility
 * (keep open, hide tag, visibility mode) and history (fade time,
 * history length).
 */
public class GuiAdvancedSettings extends SettingPanel<AdvancedSettings> {

    public GuiAdvancedSettings() {
        // The panel works on the shared advanced settings instance, which buildWidgets reads back
        // as value.
        super(TabbyChat.getInstance().settings.advanced);
    }

    @Override
    protected void buildWidgets() {
        final AdvancedSettings s = value;
        final int rowH = TcTheme.ROW_H;
        final int fieldH = 18;
        final int colGap = 12;

        section(class_2561.method_43471("tabbychat.settings.advanced.visibilitySection"));
        TcToggle keepOpen = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.keepchatopen"),
                s.keepChatOpen.get(), s.keepChatOpen::set);
        keepOpen.setDescription(class_2561.method_43471("tabbychat.settings.advanced.keepchatopen.desc"));
        addRow(keepOpen);

        TcToggle hideTag = new TcToggle(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.hidetag"),
                s.hideTag.get(), s.hideTag::set);
        hideTag.setDescription(class_2561.method_43471("tabbychat.settings.advanced.hidetag.desc"));
        addRow(hideTag);

        // Offers every ChatVisibility constant in declared order, labelled with its lower-cased
        // constant name.
        TcCycle<ChatVisibility> visibility = new TcCycle<>(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.advanced.visibility"),
                Arrays.asList(ChatVisibility.values()),
                s.visibility.get(),
                v -> class_2561.method_43470(v.name().toLowerCase()),
                (cyc, v) -> s.visibility.set(v));
        visibility.setDescription(class_2561.method_43471("tabbychat.settings.advanced.visibility.desc"));
        addRow(visibility);

        section(class_2561.method_43471("tabbychat.settings.advanced.historySection"));
        // Splits the width into two columns separated by 12 px.
        int colW = columnW(2, colGap);
        TcField fade = new TcField(columnX(0, 2, colGap), nextRowY(), colW, fieldH,
                class_2561.method_43471("tabbychat.settings.advanced.fadetime"))
                .numeric(s.fadeTime.get(), s.fadeTime::set);
        fade.setDescription(class_2561.method_43471("tabbychat.settings.advanced.fadetime.desc"));
        TcField histLen = new TcField(columnX(1, 2, colGap), nextRowY(), colW, fieldH,
                class_2561.method_43471("tabbychat.settings.advanced.historylen"))
                .numeric(s.historyLen.get(), s.historyLen::set);
        histLen.setDescription(class_2561.method_43471("tabbychat.settings.advanced.historylen.desc"));
        // Both fields go in as one call, at column indexes 0 and 1.
        addColumns(fade, histLen);
    }
}

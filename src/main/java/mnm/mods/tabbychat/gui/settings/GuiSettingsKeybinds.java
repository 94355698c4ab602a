/*
 * Builds the Keybinds tab in three sections: rebindable global shortcuts, one row per chat
 * channel, and fixed click modifiers shown as info rows. A global row reads a key code and a
 * modifier mask from two KeybindSettings Values, while a channel row reads them from its
 * ChatChannel; both show the binding as button text. Clicking a row replaces the current screen
 * with a KeyCaptureScreen. Its accept callback writes the new binding, saves the config that owns
 * it (settings for global binds, serverSettings for channels) and asks the hosting
 * GuiSettingsScreen to rebuild. That rebuild constructs a fresh panel through the no-argument
 * constructor, so every label is read again from the stored values.
 */
package mnm.mods.tabbychat.gui.settings;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.settings.KeybindSettings;
import mnm.mods.util.config.Value;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Keybinds tab. Shows global TabbyChat bindings (next/prev channel),
 * per-channel bindings for every channel in the chat, and a
 * read-only block describing the universal Ctrl/Shift/Alt click modifiers
 * inside the chat panel itself.
 *
 * <p>Each bind row is a {@link TcButton} showing the current binding as
 * text. Clicking it opens {@link KeyCaptureScreen}; on accept, the new
 * binding is stored and saved, and the panel is rebuilt via
 * {@link GuiSettingsScreen#refreshActivePanel()}.
 */
public class GuiSettingsKeybinds extends SettingPanel<Void> {

    public GuiSettingsKeybinds() {
        // The panel has no bound value; each row reads and writes its own Values or channel
        // directly.
        super(null);
    }

    @Override
    protected void buildWidgets() {
        int rowH = TcTheme.ROW_H;
        KeybindSettings kb = TabbyChat.getInstance().settings.keybinds;

        // ------------------------------------------------------------------
        // Global TabbyChat shortcuts.
        // ------------------------------------------------------------------
        section(class_2561.method_43471("tabbychat.settings.keybinds.globalSection"));

        // Both global rows pass requireModifier as false, and it is handed unchanged to
        // KeyCaptureScreen.
        addRow(buildGlobalBindButton(rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.nextChannel"),
                class_2561.method_43471("tabbychat.settings.keybinds.nextChannel.desc"),
                kb.nextChannelKey, kb.nextChannelMods, false));

        addRow(buildGlobalBindButton(rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.prevChannel"),
                class_2561.method_43471("tabbychat.settings.keybinds.prevChannel.desc"),
                kb.prevChannelKey, kb.prevChannelMods, false));

        // ------------------------------------------------------------------
        // Per-channel keybinds - one row per channel.
        // ------------------------------------------------------------------
        TabbyChat tc = TabbyChat.getInstance();
        // The channel header and rows appear only when a chat exists and has at least one channel.
        // Entries that are not ChatChannel are skipped, since the keybind getters and setters used
        // below live on ChatChannel.
        if (tc != null && tc.getChat() != null && !tc.getChat().getChannels().isEmpty()) {
            section(class_2561.method_43471("tabbychat.settings.keybinds.channelsSection"));
            for (Channel c : tc.getChat().getChannels()) {
                if (!(c instanceof ChatChannel)) continue;
                ChatChannel cc = (ChatChannel) c;
                addRow(buildChannelBindButton(cc, rowH));
            }
        }

        // ------------------------------------------------------------------
        // Universal click modifiers - fixed, displayed read-only.
        // ------------------------------------------------------------------
        section(class_2561.method_43471("tabbychat.settings.keybinds.permSection"));

        // These rows pair a label key with a fixed binding-text key and have no Value or channel
        // attached, so nothing here can be changed.
        TcInfoRow altClick = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.perm.selectMessage"),
                class_2561.method_43471("tabbychat.settings.keybinds.perm.selectMessage.bind"));
        altClick.setDescription(class_2561.method_43471("tabbychat.settings.keybinds.perm.selectMessage.desc"));
        addRow(altClick);

        TcInfoRow ctrlClick = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.perm.selectText"),
                class_2561.method_43471("tabbychat.settings.keybinds.perm.selectText.bind"));
        ctrlClick.setDescription(class_2561.method_43471("tabbychat.settings.keybinds.perm.selectText.desc"));
        addRow(ctrlClick);

        TcInfoRow ctrlC = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.perm.copy"),
                class_2561.method_43471("tabbychat.settings.keybinds.perm.copy.bind"));
        ctrlC.setDescription(class_2561.method_43471("tabbychat.settings.keybinds.perm.copy.desc"));
        addRow(ctrlC);

        TcInfoRow shiftScroll = new TcInfoRow(x, nextRowY(), width, rowH,
                class_2561.method_43471("tabbychat.settings.keybinds.perm.fastScroll"),
                class_2561.method_43471("tabbychat.settings.keybinds.perm.fastScroll.bind"));
        shiftScroll.setDescription(class_2561.method_43471("tabbychat.settings.keybinds.perm.fastScroll.desc"));
        addRow(shiftScroll);
    }

    // ----------------------------------------------------------------------
    // Helpers - produce the bind button for a global Value<Integer> pair
    // (key + mods) and for a per-channel ChatChannel.
    // ----------------------------------------------------------------------

    private TcButton buildGlobalBindButton(int rowH, class_2561 actionName, class_2561 tooltip,
            Value<Integer> keyVal, Value<Integer> modsVal, boolean requireModifier) {
        // The Values are read once, when the button is built.
        Integer key = keyVal.get();
        Integer mods = modsVal.get();
        // A null or negative key shows the "none" label, and -1 is what openGlobalCapture stores
        // for a cleared binding. A null modifier mask is formatted as 0.
        class_2561 bindLabel = (key == null || key < 0)
                ? class_2561.method_43471("tabbychat.settings.channel.keybind.none")
                : KeyCaptureScreen.formatBind(key, mods == null ? 0 : mods);
        // The click handler closes over the same Value objects, so the capture callback writes
        // into the live KeybindSettings entries.
        TcButton btn = new TcButton(x, nextRowY(), width, rowH,
                actionName.method_27661()
                        .method_27693(": ")
                        .method_10852(bindLabel),
                TcButton.Style.SECONDARY, b -> openGlobalCapture(actionName, keyVal, modsVal, requireModifier));
        btn.setDescription(tooltip);
        return btn;
    }

    private TcButton buildChannelBindButton(ChatChannel cc, int rowH) {
        Integer key = cc.getKeyBind();
        Integer mods = cc.getKeyBindMods();
        // Here only a null key counts as unbound, which matches openChannelCapture storing the
        // captured code as it arrives, null included.
        class_2561 bindLabel = (key == null)
                ? class_2561.method_43471("tabbychat.settings.channel.keybind.none")
                : KeyCaptureScreen.formatBind(key, mods == null ? 0 : mods);
        // Rows are labelled by channel: "@" for a PM channel and "#" otherwise, followed by the
        // alias. A channel with alias trade reads "#trade: " followed by its binding.
        class_2561 channelTag = class_2561.method_43470((cc.isPm() ? "@" : "#") + cc.getAlias());
        TcButton btn = new TcButton(x, nextRowY(), width, rowH,
                channelTag.method_27661()
                        .method_27693(": ")
                        .method_10852(bindLabel),
                TcButton.Style.SECONDARY, b -> openChannelCapture(cc));
        btn.setDescription(class_2561.method_43471("tabbychat.settings.channel.keybind.desc"));
        return btn;
    }

    private void openGlobalCapture(class_2561 actionName, Value<Integer> keyVal,
            Value<Integer> modsVal, boolean requireModifier) {
        // The screen open now (field_1755) is handed to KeyCaptureScreen as its parent.
        class_437 current =
                class_310.method_1551().field_1755;
        // The supplier lets the capture screen ask whether a binding is currently set, using the
        // same non-null and non-negative test as the row label. The null argument and
        // requireModifier are passed through as given.
        class_310.method_1551().method_1507(new KeyCaptureScreen(
                current,
                actionName,
                () -> keyVal.get() != null && keyVal.get() >= 0,
                (newCode, newMods) -> {
                    // A cleared capture is normalised to -1 for the key and 0 for the modifiers,
                    // which are the forms buildGlobalBindButton reads as "none".
                    keyVal.set(newCode == null ? -1 : newCode);
                    modsVal.set(newMods == null ? 0 : newMods);
                    TabbyChat tc = TabbyChat.getInstance();
                    // Global bindings live in the client settings config;
                    // persist them immediately.
                    if (tc.settings != null) {
                        // Saves all of tc.settings to the data folder, not only the two changed
                        // Values.
                        tc.settings.save(tc.getDataFolder());
                    }
                    // The rebuild comes last, after the Values hold the new binding, so the fresh
                    // panel's labels read it.
                    rebuildAfterCapture();
                },
                null,
                requireModifier));
    }

    private void openChannelCapture(ChatChannel cc) {
        class_437 current =
                class_310.method_1551().field_1755;
        // This KeyCaptureScreen form takes the channel itself instead of an action name and a
        // bound-check supplier.
        class_310.method_1551().method_1507(new KeyCaptureScreen(
                current,
                cc,
                (newCode, newMods) -> {
                    // Both values are stored exactly as captured, so a null code or mask reaches
                    // the channel unchanged.
                    cc.setKeyBind(newCode);
                    cc.setKeyBindMods(newMods);
                    // Channel keybinds live in ServerSettings, not the
                    // global settings - flush to disk immediately.
                    TabbyChat tc = TabbyChat.getInstance();
                    if (tc.serverSettings != null) {
                        tc.serverSettings.save(tc.getDataFolder());
                    }
                    rebuildAfterCapture();
                }));
    }

    /**
     * Tell the parent screen to rebuild this panel so the button labels
     * reflect the new binding.
     */
    private void rebuildAfterCapture() {
        // this.screen is the screen passed to init. In any other host nothing is rebuilt, and the
        // labels keep showing the old binding until the panel is built again.
        if (this.screen instanceof GuiSettingsScreen) {
            ((GuiSettingsScreen) this.screen).refreshActivePanel();
        }
    }
}

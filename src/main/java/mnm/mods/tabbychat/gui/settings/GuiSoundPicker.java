/*
 * Modal screen for picking a channel's notification sound from the names SoundNotifier lists. Init
 * sizes and centres the modal, then adds a background widget for the frame and selection line, a
 * search box that refilters the list, folder and import buttons, the list, and the Done, Cancel,
 * Clear and Test buttons. currentSelection is the shared state: entries set it and highlight
 * against it, Clear nulls it, and Test plays it. Only Done copies it into the channel and saves.
 * Importing runs a file dialog and a copy on a daemon thread, then hands the list refresh back to
 * the client thread.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.extra.SoundNotifier;
import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Modal screen for choosing a channel's notification sound, with search,
 * access to the sounds folder and importing of audio files.
 */
public class GuiSoundPicker extends class_437 {

    /**
     * Preferred modal size, shrunk to leave 16 pixels on each side of a small window, but never
     * below 320 by 260.
     */
    private static final int PREFERRED_W = 560;
    private static final int PREFERRED_H = 460;

    private final ChatChannel channel;
    private final class_437 parent;

    /**
     * Unfiltered sound names as last loaded; the list shows only those containing the search
     * query.
     */
    private List<String> allSounds = new ArrayList<>();
    private SoundList list;
    private class_342 searchBox;
    /**
     * Sound chosen in this screen but not yet written to the channel; null means no sound. Starts
     * as the channel's current sound.
     */
    private String currentSelection;
    private int modalX, modalY, modalW, modalH;
    /**
     * Message drawn in the top-right box by render until statusFlashUntil passes.
     */
    private class_2561 statusFlash;
    private long statusFlashUntil = 0;

    public GuiSoundPicker(class_437 parent, ChatChannel channel) {
        super(class_2561.method_43471("tabbychat.sound.picker.title"));
        this.parent = parent;
        this.channel = channel;
        this.currentSelection = channel.getNotifySound();
    }

    @Override
    protected void method_25426() {
        // For a 400x300 window, the size is min(560, 368) = 368 by min(460, 268) = 268. Both clear
        // the minimums, so the modal sits at ((400-368)/2, (300-268)/2) = (16, 16). Below a
        // 352-pixel width the 320 floor wins and modalX goes negative.
        this.modalW = Math.min(PREFERRED_W, this.field_22789 - 32);
        this.modalH = Math.min(PREFERRED_H, this.field_22790 - 32);
        if (this.modalW < 320) this.modalW = 320;
        if (this.modalH < 260) this.modalH = 260;
        this.modalX = (this.field_22789 - this.modalW) / 2;
        this.modalY = (this.field_22790 - this.modalH) / 2;

        // Loaded before the list is created, because rebuildListEntries("") further down reads it.
        this.allSounds = SoundNotifier.listAvailable();

        int innerX = modalX + TcTheme.CONTENT_PAD;
        int innerW = modalW - TcTheme.CONTENT_PAD * 2;
        int innerTop = modalY + TcTheme.TITLE_BAR_H + TcTheme.CONTENT_PAD;
        // The current-selection line, just above the button bar, also bounds the list's bottom.
        int currentLineY = modalY + modalH - TcTheme.FOOTER_BAR_H - 22;
        int innerRight = modalX + modalW - TcTheme.CONTENT_PAD;

        // Background chrome.
        this.method_37063(new ChromeWidget(this.field_22789, this.field_22790,
                (g, mx, my, pt) -> {
                    TcTheme.drawModalChrome(g, this.field_22789, this.field_22790,
                            modalX, modalY, modalW, modalH);
                    TcTheme.drawTitleBar(g, this.field_22793, this.field_22785, modalX, modalY, modalW);
                    TcTheme.drawFooterBar(g, modalX, modalY + modalH, modalW);

                    // Current-selection row, just above the button bar.
                    g.method_25294(innerX, currentLineY - 4,
                            innerRight, currentLineY - 3,
                            TcTheme.BORDER_SOFT);
                    if (currentSelection != null) {
                        // Names over 50 characters keep only their last 47, preceded by "...",
                        // giving 50 characters. For example, a 60-character name shows characters
                        // 13 to 59.
                        String shown = currentSelection.length() > 50
                                ? "..." + currentSelection.substring(currentSelection.length() - 47)
                                : currentSelection;
                        g.method_51439(this.field_22793,
                                class_2561.method_43469("tabbychat.sound.picker.current", shown),
                                innerX, currentLineY,
                                TcTheme.TEXT_SECONDARY, true);
                    }
                    // Soft warning when MP3 decoding isn't available, drawn in
                    // the top-right of the title row.
                    if (!SoundNotifier.isMp3SupportAvailable() && hasAnyMp3()) {
                        class_2561 hint = class_2561.method_43471("tabbychat.sound.picker.mp3NoCodec");
                        int hintW = this.field_22793.method_27525(hint);
                        // Right-aligned by subtracting the hint's measured width from the modal's
                        // inner right edge.
                        g.method_51439(this.field_22793, hint,
                                modalX + modalW - TcTheme.CONTENT_PAD - hintW, modalY + 12,
                                0xFFCC9966, true);
                    }
                }));

        // Search field.
        int searchH = 18;
        this.searchBox = new class_342(this.field_22793, innerX, innerTop, innerW, searchH,
                class_2561.method_43471("tabbychat.sound.picker.search"));
        this.searchBox.method_47404(class_2561.method_43471("tabbychat.sound.picker.searchHint"));
        // rebuildListEntries is given the box's text as its query, so the list is rebuilt from
        // allSounds each time it is called.
        this.searchBox.method_1863(this::rebuildListEntries);
        this.method_37063(this.searchBox);
        this.method_48265(this.searchBox);

        // Toolbar below the search box:
        //   [ Open sounds folder ]   [ Add from ... ]
        // The "open" button shows the sounds folder in the OS file manager.
        // The "add" button opens a native file picker, copies the picked file
        // into that folder, refreshes the list, and selects the new entry.
        int toolsY = innerTop + searchH + 6;
        int toolH = 22;
        // The two tool buttons split the inner width around a 6-pixel gap; for example, innerW 300
        // gives 147 pixels each.
        int toolBtnW = (innerW - 6) / 2;
        this.method_37063(new TcButton(
                innerX, toolsY, toolBtnW, toolH,
                class_2561.method_43471("tabbychat.sound.picker.openFolder"),
                TcButton.Style.SECONDARY,
                b -> openSoundsFolder()));
        this.method_37063(new TcButton(
                innerX + toolBtnW + 6, toolsY, toolBtnW, toolH,
                class_2561.method_43471("tabbychat.sound.picker.addFile"),
                TcButton.Style.SECONDARY,
                b -> promptForFileImport()));

        int listTop = toolsY + toolH + 8;
        // The list stops 4 pixels above the selection line, on the separator that the chrome draws
        // there.
        int listBottom = currentLineY - 4;
        this.list = new SoundList(this.field_22787, innerW,
                listBottom - listTop, listTop, this.field_22793.field_2000 + 6);
        this.list.method_46421(innerX);
        this.method_37063(this.list);
        // The first fill uses an empty query, so every sound is listed and the channel's current
        // sound is selected if present.
        rebuildListEntries("");

        // Bottom buttons.
        int btnH = 22;
        int btnGap = 4;
        int totalBtnArea = modalW - TcTheme.CONTENT_PAD * 2;
        // Four buttons share the inner width with three 4-pixel gaps, clamped to 50..80 pixels.
        // For example, an area of 528 gives (528-12)/4 = 129, clamped to 80, and an area of 200
        // gives 47, raised to 50.
        int btnW = Math.min(80, Math.max(50, (totalBtnArea - btnGap * 3) / 4));
        int btnY = modalY + modalH - TcTheme.FOOTER_BAR_H
                + (TcTheme.FOOTER_BAR_H - btnH) / 2;
        // Buttons are laid out right to left from the inner right edge: Done first, then Cancel,
        // Clear and Test, each one width plus gap further left.
        int btnX = modalX + modalW - btnW - TcTheme.CONTENT_PAD;

        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("gui.done"),
                TcButton.Style.PRIMARY,
                b -> {
                    // Only Done writes the choice to the channel; Cancel and method_25419 return
                    // to the parent without touching it.
                    channel.setNotifySound(currentSelection);
                    TabbyChat tc = TabbyChat.getInstance();
                    // Saving is skipped when no server settings are loaded.
                    if (tc.serverSettings != null) tc.serverSettings.save(tc.getDataFolder());
                    this.field_22787.method_1507(parent);
                }));
        btnX -= btnW + btnGap;
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("gui.cancel"),
                TcButton.Style.SECONDARY,
                b -> this.field_22787.method_1507(parent)));
        btnX -= btnW + btnGap;
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("tabbychat.sound.picker.clear"),
                TcButton.Style.SECONDARY,
                b -> { currentSelection = null; list.method_25313(null); }));
        btnX -= btnW + btnGap;
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("tabbychat.sound.picker.test"),
                TcButton.Style.SECONDARY,
                b -> SoundNotifier.play(currentSelection)));
    }

    /** Open the OS file manager on the sounds folder. */
    private void openSoundsFolder() {
        try {
            java.io.File dir = SoundNotifier.getSoundsFolder();
            class_156.method_668().method_672(dir);
        } catch (Throwable t) {
            TabbyChat.getLogger().warn("Failed to open sounds folder", t);
            flashStatus(class_2561.method_43471("tabbychat.sound.picker.openFolderFailed"));
        }
    }

    /** Open a native file picker, copy the chosen file in, refresh, select it. */
    private void promptForFileImport() {
        // The file dialog runs on a background thread. The selected file is
        // copied into the sounds folder, the picker list is refreshed, and the
        // new entry is selected.
        java.io.File destDir = SoundNotifier.getSoundsFolder();
        // Captured so that the worker thread can queue UI updates back through execute.
        final class_310 client = this.field_22787;
        Thread t = new Thread(() -> {
            try {
                String picked;
                try (org.lwjgl.system.MemoryStack stack = org.lwjgl.system.MemoryStack.stackPush()) {
                    // Six slots, one per pattern; flip then limits the buffer to exactly the six
                    // written.
                    org.lwjgl.PointerBuffer filters = stack.mallocPointer(6);
                    filters.put(stack.UTF8("*.wav"));
                    filters.put(stack.UTF8("*.ogg"));
                    filters.put(stack.UTF8("*.mp3"));
                    filters.put(stack.UTF8("*.aiff"));
                    filters.put(stack.UTF8("*.aif"));
                    filters.put(stack.UTF8("*.au"));
                    filters.flip();
                    String title = class_2561.method_43471("tabbychat.sound.picker.addFile.title").getString();
                    String startDir = destDir.getAbsolutePath() + java.io.File.separator;
                    picked = org.lwjgl.util.tinyfd.TinyFileDialogs.tinyfd_openFileDialog(
                            title, startDir, filters, "Audio files (*.wav, *.ogg, *.mp3, *.aiff, *.au)", false);
                }
                if (picked == null || picked.isEmpty()) return; // user cancelled
                java.io.File src = new java.io.File(picked);
                // Returns without a message when the picked path is not a regular file.
                if (!src.isFile()) return;
                // Avoid clobbering an existing file with the same name.
                java.io.File dest = new java.io.File(destDir, src.getName());
                // A taken name gets _2, _3 and so on before the extension until it is free;
                // ding.wav becomes ding_2.wav, or ding_3.wav if that exists too. A name whose only
                // dot is first, like .wav, gets no extension split and becomes .wav_2.
                if (dest.exists()) {
                    String base = src.getName();
                    int dot = base.lastIndexOf('.');
                    String stem = dot > 0 ? base.substring(0, dot) : base;
                    String ext = dot > 0 ? base.substring(dot) : "";
                    int i = 2;
                    while (dest.exists()) {
                        dest = new java.io.File(destDir, stem + "_" + i + ext);
                        i++;
                    }
                }
                // Any copy failure falls into the catch below, which logs it and flashes the
                // import-failed status.
                java.nio.file.Files.copy(src.toPath(), dest.toPath());
                final String addedName = dest.getName();
                // allSounds, the list, the selection and the status are changed only inside
                // execute, never on this worker thread.
                client.execute(() -> {
                    // Refresh list, then select the new file.
                    allSounds = SoundNotifier.listAvailable();
                    // The current search text is reapplied, so the new file stays hidden if it
                    // does not match the query.
                    rebuildListEntries(searchBox != null ? searchBox.method_1882() : "");
                    // Set after the rebuild, so the list's own selection is not moved here. The
                    // row still draws highlighted because SoundEntry compares against
                    // currentSelection.
                    currentSelection = addedName;
                    flashStatus(class_2561.method_43469("tabbychat.sound.picker.imported", addedName));
                });
            } catch (Throwable err) {
                TabbyChat.getLogger().warn("Failed to import sound file", err);
                client.execute(() -> flashStatus(class_2561.method_43471("tabbychat.sound.picker.importFailed")));
            }
        }, "TabbyChat-SoundImport");
        // A daemon thread, so an open dialog does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }

    private void flashStatus(class_2561 msg) {
        this.statusFlash = msg;
        // Shown for 3000 ms from now; a newer flash replaces both the text and the deadline.
        this.statusFlashUntil = System.currentTimeMillis() + 3000;
    }

    private void rebuildListEntries(String query) {
        // Null becomes an empty query. Lower-casing with Locale.ROOT and trimming match
        // replaceWith's lower-cased contains test, so " Ding " matches alert_DING.ogg.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        list.replaceWith(allSounds, q);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);
        if (statusFlash != null && System.currentTimeMillis() < statusFlashUntil) {
            // Box size is the text width plus 6 pixels on each side and the font height plus 4 on
            // each side, right-aligned just under the title bar.
            int sw = this.field_22793.method_27525(statusFlash) + 12;
            int sh = this.field_22793.field_2000 + 8;
            int sx = modalX + modalW - sw - TcTheme.CONTENT_PAD;
            int sy = modalY + TcTheme.TITLE_BAR_H + 4;
            GuiUtils.fillRounded(g, sx, sy, sx + sw, sy + sh, 0xFF2A2A2A);
            TcTheme.drawBorder(g, sx, sy, sw, sh, TcTheme.ACCENT);
            g.method_51439(this.field_22793, statusFlash, sx + 6, sy + 4, TcTheme.TEXT_PRIMARY, true);
        }
    }

    /** True if any file entry in the picker is .mp3; used to gate the warning. */
    private boolean hasAnyMp3() {
        for (String s : allSounds) {
            // Names starting with mc: never count; any other name ending in .mp3, in any letter
            // case, does.
            if (!s.startsWith("mc:") && s.toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_25419() {
        // Leaves the screen without saving, like Cancel.
        this.field_22787.method_1507(parent);
    }

    // ---- The actual list ---------------------------------------------------

    private class SoundList extends class_4280<SoundEntry> {
        SoundList(class_310 mc, int width, int height, int y, int itemHeight) {
            super(mc, width, height, y, itemHeight);
        }

        void replaceWith(List<String> source, String lowercaseQuery) {
            // Clears every entry, then re-adds the matching ones in source order; an empty query
            // keeps them all.
            this.method_25339();
            for (String s : source) {
                if (!lowercaseQuery.isEmpty() && !s.toLowerCase(Locale.ROOT).contains(lowercaseQuery)) {
                    continue;
                }
                SoundEntry e = new SoundEntry(s);
                this.method_25321(e);
                // Re-selects the entry equal to currentSelection, so the selection survives
                // refiltering while it still matches.
                if (s.equals(currentSelection)) {
                    this.method_25313(e);
                }
            }
        }

        @Override
        public @Nullable class_364 method_25399() {
            return super.method_25336();
        }
    }

    private class SoundEntry extends class_4280.class_4281<SoundEntry> {
        /**
         * Sound name shown on the row and stored as the selection when clicked.
         */
        final String value;

        SoundEntry(String value) { this.value = value; }

        @Override
        public class_2561 method_37006() {
            return class_2561.method_43470(value);
        }

        @Override
        public void method_25343(class_332 g, int index, int top, int left,
                                 int width, int height, int mouseX, int mouseY,
                                 boolean hovered, float partialTick) {
            // The highlight follows currentSelection, not the list's selected entry, so an
            // imported or cleared selection draws correctly.
            boolean selected = value.equals(currentSelection);
            if (selected) {
                g.method_25294(left, top, left + width, top + height,
                        TcTheme.TAB_ACTIVE_BG);
                g.method_25294(left, top, left + 2, top + height, TcTheme.ACCENT);
            } else if (hovered) {
                g.method_25294(left, top, left + width, top + height, TcTheme.HOVER_BG);
            }
            // Text colour: accent when selected, primary when hovered, secondary otherwise.
            int color = selected ? TcTheme.TEXT_ACCENT
                    : hovered ? TcTheme.TEXT_PRIMARY
                    : TcTheme.TEXT_SECONDARY;
            g.method_51433(field_22793, value, left + 6, top + 4, color, true);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 selects; any other button returns false.
            if (button != 0) return false;
            // Sets both the screen's selection and the list's selected entry, keeping the two in
            // step.
            currentSelection = value;
            list.method_25313(this);
            return true;
        }
    }
}

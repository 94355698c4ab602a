/*
 * Builds a settings panel for creating and deleting the user filters tied to one channel, with an
 * entry form on the left and a list of filter cards on the right. A filter belongs to this panel
 * when its channel list contains the reference from channelRef. Both the cards and Remove
 * recompute that subset from the shared server filter list each time they run. Add and Remove
 * change that shared list and then save it through saveAndPersist. render rebuilds rowRects on
 * every frame, and onMouseClick tests clicks against those rectangles to toggle selectedIndex,
 * which Remove then reads.
 */
package mnm.mods.tabbychat.gui.settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.extra.filters.UserFilter;
import mnm.mods.tabbychat.settings.ServerSettings;
import mnm.mods.util.gui.GuiUtils;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5251;

/** Manage the user's filters for a specific channel. Works on the
 *  {@code ServerSettings.filters} list, scoped to filters that mention
 *  this channel.
 *
 *  Two-column layout: left column has the "New filter" form (name + pattern
 *  + mode + color + regex toggle + expiry minutes + Add / Remove selected
 *  buttons), right column renders the existing filter list for THIS channel
 *  as selectable cards. */
public class GuiChannelFilters extends SettingPanel<Channel> {

    /**
     * Highlight colours offered by the colour cycle, boxed as Integer so Arrays.asList yields a
     * List<Integer>. The default highlightColor 0xFFAA00 is one of these entries, so the cycle
     * starts on a listed value.
     */
    private static final Integer[] PALETTE = {
            0xFF5555, 0xFFAA00, 0xFFFF55, 0x55FF55,
            0x55FFFF, 0x5555FF, 0xFF55FF, 0xFFFFFF,
    };

    private TcField nameField;
    private TcField patternField;
    private TcField expiryField;
    private TcToggle regexToggle;
    private TcCycle<String> modeCycle;
    private TcCycle<Integer> colorCycle;
    /** New-filter form state. */
    private boolean regex = true;
    /**
     * Current form mode, either "route" or "highlight", written by the mode cycle callback.
     * addFilter sets a highlight colour only when this is "highlight".
     */
    private String mode = "route";
    /**
     * Colour picked in the cycle. It is applied to a new filter only in highlight mode; otherwise
     * the filter gets no highlight colour, and its card accent falls back to the selection or
     * border colour.
     */
    private Integer highlightColor = 0xFFAA00;
    /** Index into {@link #ownedFilters()} the user has clicked, or -1.
     *  Clicking a row toggles selection (highlighted card); the
     *  Remove button uses this to decide what to delete. */
    private int selectedIndex = -1;
    /** Per-row screen-coordinate rectangles cached in {@code render},
     *  used by {@link #onMouseClick} to hit-test mouse clicks. */
    private final List<int[]> rowRects = new ArrayList<>();
    /** Brief status text shown after Add or on failure. */
    private String statusMessage = "";
    /**
     * Wall-clock millisecond deadline set by flash. The status pill is drawn only while the
     * current time is before it.
     */
    private long statusUntil = 0;

    public GuiChannelFilters(Channel channel) {
        super(channel);
    }

    /**
     * Builds the reference stored in a filter's channel list: "@" plus the name for a PM channel,
     * "#" plus the name otherwise, so a channel named foo gives "#foo".
     */
    private String channelRef() {
        return (value.isPm() ? "@" : "#") + value.getName();
    }

    /**
     * Recomputes the filters whose channel list contains channelRef, in the order of the server
     * filter list, and returns an empty list when no server settings are loaded. selectedIndex and
     * rowRects both index into this order.
     */
    private List<UserFilter> ownedFilters() {
        List<UserFilter> result = new ArrayList<>();
        if (TabbyChat.getInstance().serverSettings == null) return result;
        String ref = channelRef();
        for (UserFilter f : TabbyChat.getInstance().serverSettings.filters.get()) {
            if (f.getSettings().getChannels().contains(ref)) {
                result.add(f);
            }
        }
        return result;
    }

    @Override
    protected void buildWidgets() {
        // Layout: 2-column — left form, right existing list. Form column is
        // fixed-width capped to 280px so the list column has room.
        int formW = Math.min(280, (width - 24) / 2);
        int formX = x;
        int rowH = TcTheme.ROW_H;
        int fieldH = 18;

        section(class_2561.method_43471("tabbychat.filter.newSection"));

        // Name (optional).
        nameField = new TcField(formX, nextRowY(), formW, fieldH,
                class_2561.method_43471("tabbychat.filter.name"));
        addRow(nameField);

        patternField = new TcField(formX, nextRowY(), formW, fieldH,
                class_2561.method_43471("tabbychat.filter.pattern"));
        addRow(patternField);

        // Mode: route / highlight.
        modeCycle = new TcCycle<>(formX, nextRowY(), formW, rowH,
                class_2561.method_43471("tabbychat.filter.mode"),
                Arrays.asList("route", "highlight"),
                mode,
                m -> class_2561.method_43471("tabbychat.filter.mode." + m),
                (c, v) -> mode = v);
        addRow(modeCycle);

        // Highlight color (only meaningful in highlight mode).
        colorCycle = new TcCycle<>(formX, nextRowY(), formW, rowH,
                class_2561.method_43471("tabbychat.filter.highlightColor"),
                Arrays.asList(PALETTE), highlightColor,
                c -> class_2561.method_43470(String.format("#%06X", c & 0xFFFFFF))
                        .method_27694(s -> s.method_27703(class_5251.method_27717(c & 0xFFFFFF))),
                (c, v) -> highlightColor = v);
        addRow(colorCycle);

        regexToggle = new TcToggle(formX, nextRowY(), formW, rowH,
                class_2561.method_43471("tabbychat.filter.regex"), regex,
                v -> regex = v);
        addRow(regexToggle);

        // Expiry minutes (empty or 0 = never).
        expiryField = new TcField(formX, nextRowY(), formW, fieldH,
                class_2561.method_43471("tabbychat.filter.expiryMinutes"));
        addRow(expiryField);

        // Add + Remove buttons side-by-side.
        int btnGap = 6;
        // Splits the form width into two buttons with a 6 px gap between them; for formW 188, each
        // button is (188-6)/2 = 91 px wide.
        int btnW = (formW - btnGap) / 2;
        widgets.add(new TcButton(formX, nextRowY(), btnW, rowH,
                class_2561.method_43471("tabbychat.filter.add"), TcButton.Style.PRIMARY,
                b -> addFilter()));
        widgets.add(new TcButton(formX + btnW + btnGap, nextRowY(), btnW, rowH,
                class_2561.method_43471("tabbychat.filter.removeSelected"), TcButton.Style.DANGER,
                b -> removeSelected()));
        advance(rowH + 6);

        // Open the folder the chat data lives in.
        widgets.add(new TcButton(formX, nextRowY(), formW, rowH,
                class_2561.method_43471("tabbychat.filter.openFolder"), TcButton.Style.SECONDARY,
                b -> openDataFolder()));
        advance(rowH + 6);

        // Back button under the form column.
        widgets.add(new TcButton(formX, nextRowY(), formW, rowH,
                class_2561.method_43471("gui.back"), TcButton.Style.SECONDARY,
                b -> {
                    // Saves the filter list before leaving, then goes back through popOrOpen with
                    // a supplier that builds a GuiSettingsChannel for the same channel.
                    saveAndPersist();
                    if (screen instanceof GuiSettingsScreen gss) {
                        gss.popOrOpen(GuiSettingsChannel.class,
                                () -> new GuiSettingsChannel(value));
                    }
                }));
        advance(rowH + 6);
    }

    /**
     * Uses a "chat" directory beside the server settings file when that file is known, and the
     * data folder otherwise. It creates the directory if it is missing and opens it through
     * class_156.method_668().method_672. Any Throwable, including a failed open, is logged and
     * shown as a status flash instead of escaping the button callback.
     */
    private void openDataFolder() {
        try {
            ServerSettings ss = TabbyChat.getInstance().serverSettings;
            File dir;
            if (ss != null && ss.getFile() != null) {
                dir = new File(ss.getFile().getParentFile(), "chat");
            } else {
                dir = TabbyChat.getInstance().getDataFolder();
            }
            if (!dir.isDirectory()) dir.mkdirs();
            class_156.method_668().method_672(dir);
        } catch (Throwable t) {
            TabbyChat.getLogger().warn("Failed to open chat folder", t);
            flash("tabbychat.filter.openFolderFailed");
        }
    }

    /**
     * A blank pattern or missing server settings makes Add do nothing and show no status. A blank
     * name becomes "Filter N", with N one past the current count, so with two filters on this
     * channel the new one is "Filter 3".
     */
    private void addFilter() {
        String pattern = patternField.method_1882().trim();
        if (pattern.isEmpty()) return;
        if (TabbyChat.getInstance().serverSettings == null) return;
        try {
            var filter = new UserFilter();
            String displayName = nameField.method_1882().trim();
            if (displayName.isEmpty()) displayName = "Filter " + (ownedFilters().size() + 1);
            filter.setName(displayName);
            filter.getSettings().setRegex(regex);
            filter.getSettings().setRaw(true);
            // Scope to this channel via the filter's channel list.
            filter.getSettings().getChannels().add(channelRef());
            if ("highlight".equals(mode)) {
                filter.getSettings().setHighlightColor(highlightColor);
            }
            String mins = expiryField.method_1882().trim();
            // Expiry text that is not a whole number is ignored, and 0 or a negative value sets no
            // expiry. So "abc", "0" and "-5" all give a filter that never expires.
            if (!mins.isEmpty()) {
                try {
                    long m = Long.parseLong(mins);
                    if (m > 0) filter.getSettings().setExpiresInMinutes(m);
                } catch (NumberFormatException ignored) {}
            }
            // setPattern runs before the filter is added to the shared list, so any exception it
            // throws reaches the catch below and leaves the list unchanged.
            filter.setPattern(pattern);
            TabbyChat.getInstance().serverSettings.filters.get().add(filter);
            saveAndPersist();
            // The form fields and the selection are cleared only after a successful add and save;
            // on failure, the user's input stays in place for correction.
            nameField.method_1852("");
            patternField.method_1852("");
            expiryField.method_1852("");
            selectedIndex = -1;
            flash("tabbychat.filter.added");
        } catch (Exception e) {
            TabbyChat.getLogger().warn(
                    "Invalid filter pattern: {}", e.getMessage());
            flash("tabbychat.filter.invalidPattern");
        }
    }

    /**
     * Re-derives the owned list so that selectedIndex maps to the order in which the cards were
     * drawn. An index of -1 or one past the end does nothing. The filter is removed from the
     * shared server list by object, and then the list is saved.
     */
    private void removeSelected() {
        var owned = ownedFilters();
        if (selectedIndex < 0 || selectedIndex >= owned.size()) return;
        UserFilter toRemove = owned.get(selectedIndex);
        if (TabbyChat.getInstance().serverSettings != null) {
            TabbyChat.getInstance().serverSettings.filters.get().remove(toRemove);
            saveAndPersist();
        }
        selectedIndex = -1;
    }

    /**
     * Resolves the key and arguments through class_2561.method_43469 into a plain string, and
     * keeps it visible for 3000 ms from now.
     */
    private void flash(String key, Object... args) {
        statusMessage = class_2561.method_43469(key, args).getString();
        statusUntil = System.currentTimeMillis() + 3000;
    }

    /**
     * Writes the server settings into the data folder, and silently does nothing when no server
     * settings are loaded.
     */
    private void saveAndPersist() {
        var tc = TabbyChat.getInstance();
        if (tc.serverSettings != null) {
            tc.serverSettings.save(tc.getDataFolder());
        }
    }

    @Override
    public void render(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        var mc = class_310.method_1551();
        var font = mc.field_1772;
        // Right column: existing filters list.
        int formW = Math.min(280, (width - 24) / 2);
        // formW repeats the formula from buildWidgets so the list starts 16 px past the form. For
        // a 400-wide panel, formW is (400-24)/2 = 188 and listW is 400-188-16 = 196. Any width of
        // 584 or more caps formW at 280.
        int listX = x + formW + 16;
        int rightColumnYOffset = 9 + 12;
        int listY = y + rightColumnYOffset;
        int listW = (x + width) - listX;
        TcTheme.drawSectionHeader(g, font, class_2561.method_43471("tabbychat.filter.existing"),
                listX, listY, listW);
        int rowY = listY + font.field_2000 + 8;
        var owned = ownedFilters();
        // Rebuilt on every frame so clicks are tested against the most recent card layout. Before
        // the first render the list is empty, and clicks select nothing.
        rowRects.clear();
        long now = System.currentTimeMillis();
        int cardH = 30;
        int cardGap = 4;
        // Each card is 30 px tall and rows step 34 px (card plus a 4 px gap), so the third card
        // starts 68 px below the first.
        for (int i = 0; i < owned.size(); i++) {
            UserFilter f = owned.get(i);
            boolean selected = (i == selectedIndex);
            boolean hover = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + cardH;
            boolean expired = f.getSettings().isExpired();
            Integer hc = f.getSettings().getHighlightColor();
            int bg;
            if (selected) bg = TcTheme.TAB_ACTIVE_BG;
            else if (hover) bg = TcTheme.HOVER_BG;
            else bg = TcTheme.SECTION_BG;
            // A selected card's background takes priority over hover, and hover over the plain
            // section background.
            GuiUtils.fillRounded(g, listX, rowY, listX + listW, rowY + cardH, bg);
            int accent;
            // Accent bar priority: expired grey first, then the filter's highlight colour made
            // opaque (0xFFAA00 becomes 0xFFFFAA00), then the accent colour for a selected card,
            // and otherwise the border colour.
            if (expired) accent = TcTheme.TEXT_MUTED;
            else if (hc != null) accent = 0xFF000000 | (hc & 0xFFFFFF);
            else if (selected) accent = TcTheme.ACCENT;
            else accent = TcTheme.BORDER;
            g.method_25294(listX, rowY + 2, listX + 2, rowY + cardH - 2, accent);

            // Name (top line) — grey if expired.
            int textColor = expired ? TcTheme.TEXT_MUTED : TcTheme.TEXT_PRIMARY;
            g.method_51433(font, f.getName(), listX + 8, rowY + 4, textColor, true);
            // Pattern (second line, dimmed). Truncated so it doesn't
            // overflow the card's right edge.
            String pattern = f.getPattern().pattern();
            // Patterns longer than 32 characters are cut to 29 characters plus "...", keeping the
            // shown text at 32 characters before the slashes. A 40-character pattern shows only
            // its first 29.
            if (pattern.length() > 32) pattern = pattern.substring(0, 29) + "...";
            String pat = "/" + pattern + "/";
            g.method_51433(font, pat, listX + 8, rowY + 4 + font.field_2000 + 2,
                    expired ? TcTheme.TEXT_MUTED : TcTheme.TEXT_SECONDARY, true);
            // Expiry pill on the right edge (only when set or expired).
            String suffix = null;
            if (expired) suffix = "expired";
            else if (f.getSettings().getExpiresAt() != null) {
                // Minutes left use integer division, so 150000 ms remaining shows "2m", and any
                // positive remainder under a minute shows "0m".
                long left = (f.getSettings().getExpiresAt() - now) / 60_000;
                suffix = left + "m";
            }
            if (suffix != null) {
                int sufW = font.method_1727(suffix);
                int sx = listX + listW - sufW - 8;
                int sy = rowY + cardH - font.field_2000 - 4;
                g.method_51433(font, suffix, sx, sy, TcTheme.TEXT_MUTED, true);
            }
            rowRects.add(new int[]{listX, rowY, listX + listW, rowY + cardH});
            rowY += cardH + cardGap;
        }
        // Status pill — top-right, just above the panel's top (y).
        if (!statusMessage.isEmpty() && System.currentTimeMillis() < statusUntil) {
            int sw = font.method_1727(statusMessage) + 10;
            int sh = font.field_2000 + 6;
            int sx = x + width - sw;
            // The pill sits above the panel: its top is its own height plus 4 px above y, and its
            // right edge lines up with the panel's right edge.
            int sy = y - sh - 4;
            GuiUtils.fillRounded(g, sx, sy, sx + sw, sy + sh, 0xFF2A2A2A);
            TcTheme.drawBorder(g, sx, sy, sw, sh, TcTheme.ACCENT);
            g.method_51433(font, statusMessage, sx + 5, sy + 4, TcTheme.TEXT_PRIMARY, true);
        }
    }

    /**
     * Toggles selection on the first cached card that contains the point. Clicking the selected
     * card clears the selection, clicking another card selects it, and clicks outside every card
     * leave selectedIndex unchanged.
     */
    public void onMouseClick(double mx, double my) {
        // Check existing-filter rows for selection toggle.
        for (int i = 0; i < rowRects.size(); i++) {
            int[] r = rowRects.get(i);
            if (mx >= r[0] && mx < r[2] && my >= r[1] && my < r[3]) {
                selectedIndex = (selectedIndex == i) ? -1 : i;
                return;
            }
        }
    }
}

package mnm.mods.tabbychat.gui.settings;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Centralized color/dimension tokens for the TabbyChat settings UI.
 *
 * All colors are ARGB ints. Use {@link #ACCENT}, {@link #BORDER}, etc. instead of hardcoded values.
 */
public final class TcTheme {

    /**
     * Holds only static members and is never instantiated.
     */
    private TcTheme() {}

    // ---- Surfaces ----

    /** Full-screen scrim behind the modal. */
    public static final int SCRIM = 0xC0000000;
    /** Modal panel background. */
    public static final int PANEL = 0xCC1A1A1A;
    /** Title / footer bar background. */
    public static final int PANEL_BAR = 0xFF222222;
    /** Section / row card background. */
    public static final int SECTION_BG = 0xFF1F1F1F;
    /** Hover background for rows. */
    public static final int HOVER_BG = 0xFF3A3A3A;
    /** Active section tab background (translucent). */
    public static final int TAB_ACTIVE_BG = 0x40FFCC55;
    /** Active section tab background (opaque). */
    public static final int TAB_ACTIVE_BG_OPAQUE = 0xFF3D3220;

    /** Tab hover background (translucent) and its opaque variant. */
    public static final int TAB_HOVER_BG = 0x22FFFFFF;
    public static final int TAB_HOVER_BG_OPAQUE = 0xFF2A2A2A;

    // ---- Borders ----

    public static final int BORDER = 0xFF333333;
    public static final int BORDER_SOFT = 0x33FFFFFF;
    public static final int DIVIDER = 0x55FFFFFF;

    // ---- Accent (light yellow) ----

    public static final int ACCENT_RGB = 0xFFCC55;
    public static final int ACCENT_HOVER_RGB = 0xFFFFA0;
    /**
     * Masks to 24 bits and forces full alpha, so 0xFFCC55 becomes 0xFFFFCC55.
     */
    public static final int ACCENT = 0xFF000000 | (ACCENT_RGB & 0xFFFFFF);
    public static final int ACCENT_HOVER = 0xFF000000 | (ACCENT_HOVER_RGB & 0xFFFFFF);

    // ---- Destructive (red) ----

    public static final int DANGER_RGB = 0xE05050;
    public static final int DANGER_HOVER_RGB = 0xFF7878;
    public static final int DANGER = 0xFF000000 | (DANGER_RGB & 0xFFFFFF);
    public static final int DANGER_HOVER = 0xFF000000 | (DANGER_HOVER_RGB & 0xFFFFFF);

    // ---- Text ----

    public static final int TEXT_PRIMARY = 0xFFFFFFFF;
    public static final int TEXT_SECONDARY = 0xFFAAAAAA;
    public static final int TEXT_MUTED = 0xFF707070;
    /**
     * Aliases ACCENT, so accent text follows any change to the accent colour.
     */
    public static final int TEXT_ACCENT = ACCENT;

    // ---- Layout dimensions ----

    /** Maximum modal footprint. */
    public static final int MODAL_W = 800;
    public static final int MODAL_H = 560;
    /** Clamp bounds so the modal never overflows tiny windows or becomes unreadably thin. */
    private static final int MODAL_MIN_W = 280;
    private static final int MODAL_MIN_H = 220;
    /**
     * Applied on both sides, so it is subtracted twice below.
     */
    private static final int MODAL_MARGIN = 16;
    public static final int RAIL_W = 130;
    public static final int TITLE_BAR_H = 36;
    public static final int FOOTER_BAR_H = 40;
    public static final int CONTENT_PAD = 16;
    public static final int SECTION_GAP = 12;
    public static final int ROW_H = 22;
    public static final int ROW_GAP = 6;

    /** Modal width scaled down to the visible screen, with a small margin, capped at MODAL_W. */
    public static int modalWidth(int screenW) {
        int available = screenW - MODAL_MARGIN * 2;
        // The floor is applied last and wins. Screen width 1000 gives 800, 400 gives 368, and 200
        // gives 280, which is wider than the screen.
        return Math.max(MODAL_MIN_W, Math.min(MODAL_W, available));
    }

    public static int modalHeight(int screenH) {
        int available = screenH - MODAL_MARGIN * 2;
        // Screen height 600 gives 560, 300 gives 268, and 200 gives 220.
        return Math.max(MODAL_MIN_H, Math.min(MODAL_H, available));
    }

    /**
     * Adaptive sidebar width within a given modal width: for narrow modals roughly 30% of the modal,
     * with a floor so nav labels stay readable; otherwise RAIL_W.
     */
    public static int railWidth(int modalW) {
        // Modal width 400 gives 120, and 300 gives 90, raised to 96. Width 499 gives 149, while
        // 500 and above give 130.
        if (modalW < 500) return Math.max(96, modalW * 30 / 100);
        return RAIL_W;
    }

    // ============================================================
    // Drawing helpers
    // ============================================================

    /** Full-screen scrim + rounded modal panel with drop shadow and border. */
    public static void drawModalChrome(class_332 g, int screenW, int screenH,
            int px, int py, int pw, int ph) {
        g.method_25294(0, 0, screenW, screenH, SCRIM);
        // Drawn before the panel so the panel fill covers the shadow inside its bounds.
        GuiUtils.dropShadow(g, px, py, px + pw, py + ph, 0x8C);
        GuiUtils.fillRounded(g, px, py, px + pw, py + ph, PANEL);
        // The border goes last so it sits over the edge of the rounded fill.
        drawBorder(g, px, py, pw, ph, BORDER);
    }

    /** Top bar with title + bottom divider, spanning the modal width. */
    public static void drawTitleBar(class_332 g, class_327 font, class_2561 title, int px, int py, int pw) {
        // Inset 1 px from the sides and top so the modal border stays visible. The divider takes
        // the single row at py + TITLE_BAR_H.
        g.method_25294(px + 1, py + 1, px + pw - 1, py + TITLE_BAR_H, PANEL_BAR);
        g.method_25294(px + 1, py + TITLE_BAR_H, px + pw - 1, py + TITLE_BAR_H + 1, BORDER);
        int ty = py + (TITLE_BAR_H - font.field_2000) / 2;
        g.method_51439(font, title, px + CONTENT_PAD, ty, TEXT_PRIMARY, true);
    }

    /** Bottom bar (footer) for action buttons. Caller draws its own buttons on top. */
    public static void drawFooterBar(class_332 g, int px, int py, int pw) {
        // Here py is the modal's bottom edge, and the bar occupies the FOOTER_BAR_H pixels above
        // it, less 1 px for the border.
        int y = py - FOOTER_BAR_H;
        g.method_25294(px + 1, y, px + pw - 1, py - 1, PANEL_BAR);
        // A 1 px divider row sits directly above the footer.
        g.method_25294(px + 1, y - 1, px + pw - 1, y, BORDER);
    }

    /** Section divider with left-aligned accent bar and an underline-style trail. */
    public static void drawSectionHeader(class_332 g, class_327 font, class_2561 title, int x, int y, int width) {
        // Accent bar
        g.method_25294(x, y + 2, x + 2, y + font.field_2000, ACCENT);
        // Title
        int tx = x + 6;
        g.method_51439(font, title, tx, y, TEXT_PRIMARY, true);
        // Underline trail to the right
        int titleW = font.method_27525(title);
        int dividerStart = tx + titleW + 8;
        int dividerY = y + font.field_2000 / 2;
        // The trail is skipped when the title already reaches the right edge.
        if (dividerStart < x + width) {
            g.method_25294(dividerStart, dividerY, x + width, dividerY + 1, BORDER_SOFT);
        }
    }

    /** Fill a row card background (selectable / hover state). */
    public static void drawRowBg(class_332 g, int x, int y, int w, int h, boolean hover) {
        int bg = hover ? HOVER_BG : SECTION_BG;
        GuiUtils.fillRounded(g, x, y, x + w, y + h, bg);
    }

    public static void drawBorder(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        // Side edges stop short of the corner pixels drawn by the top and bottom edges, so no
        // pixel is filled twice, which would darken translucent colours.
        g.method_25294(x, y + 1, x + 1, y + h - 1, color);
        g.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}

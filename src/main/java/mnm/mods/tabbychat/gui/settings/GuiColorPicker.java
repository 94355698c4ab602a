/*
 * Shows a modal for choosing one RGB color, or no color, and hands the choice to a callback.
 * method_25426 sizes and centers the modal, then adds a chrome layer, a hex text box, one
 * ColorTile per palette entry and three footer buttons. method_25394 draws a preview square beside
 * the hex box after them. The hex listener, the tiles and the clear button all write the shared
 * currentSelection, which Done passes to onCommit before showing parent again. Cancel and
 * method_25419 show parent without calling onCommit, so the caller's value changes only on Done.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_6382;

/**
 * Modal color picker. Default mode: quick-pick swatches + hex textbox.
 * Pass a custom palette and lang-key prefix to reuse for other
 * selections (eg. tab colors vs timestamp colors).
 */
public class GuiColorPicker extends class_437 {

    /**
     * A named swatch entry. {@code key} is the lang-key suffix appended to {@code nameTranslationPrefix}.
     */
    public record NamedColor(String key, int rgb) {
    }
    /**
     * Standard chat palette shown in the modal.
     */
    public static final List<NamedColor> DEFAULT_PALETTE = List.of(
            new NamedColor("red", 0xFF5555),
            new NamedColor("orange", 0xFFAA00),
            new NamedColor("yellow", 0xFFFF55),
            new NamedColor("green", 0x55FF55),
            new NamedColor("cyan", 0x55FFFF),
            new NamedColor("blue", 0x5555FF),
            new NamedColor("purple", 0xFF55FF),
            new NamedColor("white", 0xFFFFFF),
            new NamedColor("gray", 0xAAAAAA));

    /**
     * Preferred modal size. method_25426 shrinks it to leave 16 px on each side of the window, but
     * never below 240 by 200.
     */
    private static final int PREFERRED_W = 460;
    private static final int PREFERRED_H = 380;
    /**
     * Tiles go three per row, so the nine-entry default palette fills three rows, with a row pitch
     * of 36 + 6 = 42 px.
     */
    private static final int TILE_COLS = 3;
    private static final int TILE_H = 36;
    private static final int TILE_GAP = 6;

    private final class_437 parent;
    /**
     * Receives the selection when Done is pressed; the value is null if the selection was cleared
     * or never set.
     */
    private final Consumer<Integer> onCommit;
    private final List<NamedColor> palette;
    /**
     * Joined with each NamedColor key to form a tile's label key.
     */
    private final String nameTranslationPrefix;
    private final class_2561 screenTitle;

    /**
     * Created in method_25426; tiles and the clear button write into it, so it must exist before
     * any of them is clicked.
     */
    private class_342 hexBox;
    /**
     * Null means no color. The hex listener, tiles and clear button write it, and method_25394,
     * the tiles and Done read it.
     */
    private @Nullable Integer currentSelection;

    /**
     * Modal rectangle set in method_25426 and read by the chrome lambda and method_25394 at draw
     * time, so both follow the latest layout.
     */
    private int modalX;
    private int modalY;
    private int modalW;
    private int modalH;

    /**
     * Only stores the inputs; widgets are built later in method_25426. A null initial starts with
     * no color and an empty hex box.
     */
    public GuiColorPicker(class_437 parent, class_2561 title, @Nullable Integer initial,
            List<NamedColor> palette, String nameTranslationPrefix, Consumer<Integer> onCommit) {
        super(title);
        this.parent = parent;
        this.screenTitle = title;
        this.palette = palette;
        this.nameTranslationPrefix = nameTranslationPrefix;
        this.onCommit = onCommit;
        this.currentSelection = initial;
    }

    /**
     * Derives every position from field_22789, field_22790 and the modal fields it sets first.
     */
    @Override
    protected void method_25426() {
        // Compute modal rect first so widget positions can reference it.
        modalW = Math.min(PREFERRED_W, field_22789 - 32);
        modalH = Math.min(PREFERRED_H, field_22790 - 32);
        // Example: a 300 px wide window gives min(460, 268) = 268, above the 240 floor, and modalX
        // = (300 - 268) / 2 = 16.
        if (modalW < 240)
            modalW = 240;
        if (modalH < 200)
            modalH = 200;
        modalX = (field_22789 - modalW) / 2;
        modalY = (field_22790 - modalH) / 2;

        // The content is padded on each side and starts one padding below the title bar, and
        // render() repeats these same offsets.
        int innerX = modalX + TcTheme.CONTENT_PAD;
        int innerW = modalW - TcTheme.CONTENT_PAD * 2;
        int innerY = modalY + TcTheme.TITLE_BAR_H + TcTheme.CONTENT_PAD;

        // Chrome background drawn first
        this.method_37063(new ChromeWidget(field_22789, field_22790, (g, mx, my, pt) -> {
            // The modal fields are read each frame, while innerX and innerY are the values
            // captured when this lambda was created.
            TcTheme.drawModalChrome(g, field_22789, field_22790, modalX, modalY, modalW, modalH);
            TcTheme.drawTitleBar(g, field_22793, screenTitle, modalX, modalY, modalW);
            TcTheme.drawFooterBar(g, modalX, modalY + modalH, modalW);
            // "HEX" label above textbox
            g.method_51439(field_22793, class_2561.method_43471("tabbychat.color.picker.hex"),
                    innerX, innerY, TcTheme.TEXT_SECONDARY, true);
        }));

        // Hex text input (positioned 14px below innerY)
        int hexY = innerY + 14;
        // Width innerW - 60 ends the box 60 px short of the content's right edge, leaving room for
        // the preview square drawn in method_25394.
        hexBox = new class_342(field_22793, innerX, hexY,
                innerW - 60,
                18, class_2561.method_43471("tabbychat.color.picker.hex"));
        hexBox.method_47404(class_2561.method_43471("tabbychat.color.picker.hexHint"));
        hexBox.method_1880(8);
        hexBox.method_1863(this::onHexBoxChanged);
        if (currentSelection != null) {
            // Only the low 24 bits are shown, so an initial 0x80FF5555 appears as FF5555.
            hexBox.method_1852(String.format("%06X", currentSelection & 0xFFFFFF));
        }
        this.method_37063(hexBox);
        this.method_48265(hexBox);

        // Swatch grid
        int gridY = hexY + 24 + 10;
        // Example: innerW = 400 gives (400 - 12) / 3 = 129 px tiles; integer division drops the
        // remainder, so the grid can end a pixel or two short of the right edge.
        int tileW = (innerW - TILE_GAP * (TILE_COLS - 1)) / TILE_COLS;
        // Entry i goes to row i / 3, column i % 3, so entry 4 lands in the middle of the second
        // row and palette order is reading order.
        for (int i = 0; i < palette.size(); i++) {
            NamedColor nc = palette.get(i);
            int row = i / TILE_COLS;
            int col = i % TILE_COLS;
            int tx = innerX + col * (tileW + TILE_GAP);
            int ty = gridY + row * (TILE_H + TILE_GAP);
            this.method_37063(new ColorTile(tx, ty, tileW, TILE_H, nc));
        }

        // Footer buttons — equal-width, clamped to a readable minimum
        int btnH = 22;
        int btnGap = 4;
        int totalBtnArea = modalW - TcTheme.CONTENT_PAD * 2;
        // Three buttons share the area minus two gaps, clamped to 56..90 px; e.g. 400 px of area
        // gives 130, clamped to 90, while 200 gives 64.
        int btnW = Math.min(90, Math.max(56, (totalBtnArea - btnGap * 2) / 3));
        // Centers the buttons vertically inside the footer bar at the modal's bottom.
        int btnY = modalY + modalH - TcTheme.FOOTER_BAR_H + (TcTheme.FOOTER_BAR_H - btnH) / 2;
        int btnX = modalX + modalW - btnW - TcTheme.CONTENT_PAD;
        // Buttons are placed right to left: Done at the right edge, then Cancel and Clear, each
        // shifted left by one width plus the gap.
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("gui.done"), TcButton.Style.PRIMARY,
                b -> {
                    // onCommit runs before parent is shown again, and gets null if the selection
                    // was cleared.
                    onCommit.accept(currentSelection);
                    field_22787.method_1507(parent);
                }));
        btnX -= btnW + btnGap;
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("gui.cancel"), TcButton.Style.SECONDARY,
                b -> field_22787.method_1507(parent)));
        btnX -= btnW + btnGap;
        this.method_37063(new TcButton(btnX, btnY, btnW, btnH,
                class_2561.method_43471("tabbychat.color.picker.clear"), TcButton.Style.SECONDARY,
                b -> {
                    // Clear changes only the local selection; nothing reaches onCommit until Done.
                    currentSelection = null;
                    hexBox.method_1852("");
                }));
    }

    /**
     * Empty or whitespace-only text clears the selection. Text of the wrong length, or that is not
     * hex, leaves it as it was, so a half-typed value keeps the last valid color.
     */
    private void onHexBoxChanged(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            currentSelection = null;
            return;
        }
        // Example: "#ff5555" becomes "ff5555", six digits, and sets 0xFF5555; "80FF5555" is parsed
        // as a long because eight hex digits can exceed int, and the mask keeps 0xFF5555.
        if (t.startsWith("#"))
            t = t.substring(1);
        // accept RRGGBB or AARRGGBB; alpha is dropped
        if (t.length() != 6 && t.length() != 8)
            return;
        try {
            long v = Long.parseLong(t, 16);
            currentSelection = (int) (v & 0xFFFFFFL);
        } catch (NumberFormatException ignored) {
            // not valid hex — keep the previous selection
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick); // ChromeWidget + tiles + buttons drawn here
        int innerX = modalX + TcTheme.CONTENT_PAD;
        int innerY = modalY + TcTheme.TITLE_BAR_H + TcTheme.CONTENT_PAD;
        int hexY = innerY + 14;
        // The square starts 40 px in from the content's right edge, 20 px past the hex box's end,
        // and one pixel above hexY, so the 20 px square overhangs the 18 px box by one pixel above
        // and below.
        int swatchX = modalX + modalW - TcTheme.CONTENT_PAD - 40;
        int swatchY = hexY - 1;
        int swatchSize = 20;
        if (currentSelection != null) {
            // The top byte is masked away and then set to FF, so alpha bits in the stored value
            // never affect the preview.
            int rgb = currentSelection & 0xFFFFFF;
            GuiUtils.fillRounded(g, swatchX, swatchY,
                    swatchX + swatchSize, swatchY + swatchSize,
                    0xFF000000 | rgb);
            TcTheme.drawBorder(g, swatchX, swatchY, swatchSize, swatchSize, TcTheme.BORDER);
        } else {
            // "no color" indicator: empty box with a dash
            TcTheme.drawBorder(g, swatchX, swatchY, swatchSize, swatchSize, TcTheme.BORDER_SOFT);
            // The dash runs from x + 4 to x + 16 and is one pixel tall, at the square's vertical
            // middle.
            g.method_25294(swatchX + 4, swatchY + swatchSize / 2,
                    swatchX + swatchSize - 4, swatchY + swatchSize / 2 + 1,
                    TcTheme.TEXT_MUTED);
        }
    }

    /**
     * Shows parent without calling onCommit, the same as Cancel.
     */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    // --- public convenience openers -------------------------------------

    public static void openForTabColor(class_437 parent, @Nullable Integer initial,
            Consumer<Integer> onCommit) {
        // Both openers use DEFAULT_PALETTE and the same label prefix and differ only in the title
        // key, so tile labels resolve to keys such as tabbychat.settings.channel.color.red.
        class_310.method_1551().method_1507(new GuiColorPicker(
                parent,
                class_2561.method_43471("tabbychat.color.picker.tabColor.title"),
                initial,
                DEFAULT_PALETTE,
                "tabbychat.settings.channel.color.",
                onCommit));
    }

    public static void openForTimestampColor(class_437 parent, @Nullable Integer initial,
            Consumer<Integer> onCommit) {
        class_310.method_1551().method_1507(new GuiColorPicker(
                parent,
                class_2561.method_43471("tabbychat.color.picker.timestamp.title"),
                initial,
                DEFAULT_PALETTE,
                "tabbychat.settings.channel.color.",
                onCommit));
    }

    // --- swatch tile ----------------------------------------------------

    private class ColorTile extends class_339 {

        private final NamedColor color;

        ColorTile(int x, int y, int w, int h, NamedColor color) {
            // The message built from prefix plus key is also the label drawn in the tile's bottom
            // band.
            super(x, y, w, h, class_2561.method_43471(nameTranslationPrefix + color.key()));
            this.color = color;
        }

        @Override
        public void method_25348(double mx, double my) {
            // Sets both the selection and the hex text, so the field shows the last tile clicked.
            currentSelection = color.rgb();
            hexBox.method_1852(String.format("%06X", color.rgb() & 0xFFFFFF));
        }

        @Override
        protected void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
            // currentSelection is unboxed only after the null check; a typed hex value equal to a
            // palette entry marks that tile selected as well.
            boolean selected = currentSelection != null && currentSelection == color.rgb();
            // Hover is tested against the tile's own bounds, with the right and bottom edges
            // exclusive.
            boolean hover = mouseX >= method_46426() && mouseX < method_46426() + field_22758
                    && mouseY >= method_46427() && mouseY < method_46427() + field_22759;

            // colour block fills the tile, label drawn in bottom strip
            int rgb = color.rgb() & 0xFFFFFF;
            GuiUtils.fillRounded(g, method_46426(), method_46427(),
                    method_46426() + field_22758, method_46427() + field_22759,
                    0xFF000000 | rgb);
            // label overlay strip at bottom
            int bandTop = method_46427() + field_22759 - 14;
            // The band covers the bottom 14 px, inset one pixel on the left, right and bottom; the
            // label sits 4 px in and 3 px below the band top.
            g.method_25294(method_46426() + 1, bandTop, method_46426() + field_22758 - 1,
                    method_46427() + field_22759 - 1, 0xC0000000);
            int textColor = selected ? TcTheme.TEXT_ACCENT : TcTheme.TEXT_PRIMARY;
            g.method_51439(field_22793, method_25369(),
                    method_46426() + 4, bandTop + 3,
                    textColor, true);
            // Selected wins over hover. The border is drawn last, over the color block and the
            // band.
            int border = selected ? TcTheme.ACCENT
                    : hover ? TcTheme.ACCENT_HOVER
                            : TcTheme.BORDER_SOFT;
            TcTheme.drawBorder(g, method_46426(), method_46427(), field_22758, field_22759, border);
        }

        @Override
        protected void method_47399(class_6382 out) {
            this.method_37021(out);
        }
    }
}

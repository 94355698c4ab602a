package mnm.mods.tabbychat.gui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.gui.ChatInput;
import mnm.mods.util.Location;
import mnm.mods.util.gui.GuiComponent;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class TextBox extends GuiComponent implements ChatInput {

    /** Hard vanilla chat limit — messages cannot exceed this length. */
    private static final int VANILLA_LIMIT = 256;

    /** Maximum number of visible wrapped lines in the text box. */
    private static final int MAX_VISIBLE_LINES = 6;

    // ── Colour highlighting ───────────────────────────────────────────────────

    /** White — default / plain text. */
    private static final int COLOR_DEFAULT   = 0xFFFFFFFF;
    /** Gold — bold emote          **...** */
    private static final int COLOR_BOLD_EMOTE = 0xFFB8993B;
    /** Yellow — inline emote      *...* */
    private static final int COLOR_EMOTE     = 0xFFF7CC4A;
    /** Green — "out of character" ((...)) */
    private static final int COLOR_OOC       = 0xFF55FF55;
    /** Gray — dialogue            "..." */
    private static final int COLOR_QUOTE     = 0xFFAAAAAA;

    /**
     * Ordered regex rules applied per wrapped line.
     * The first rule claims its characters; lower-priority rules only color unclaimed spans.
     */
    private record SpanRule(Pattern pattern, int color) {}

    /**
     * Order matters. On "**a**" the single-star rule would match "*a*" inside it, but the bold
     * rule claims all five characters first, so that match is rejected.
     */
    private static final List<SpanRule> SPAN_RULES = List.of(
        new SpanRule(Pattern.compile("\\*\\*[^*]+\\*\\*"), COLOR_BOLD_EMOTE),
        new SpanRule(Pattern.compile("\\*[^*]+\\*"),        COLOR_EMOTE),
        new SpanRule(Pattern.compile("\\(\\([^)]*\\)\\)"), COLOR_OOC),
        new SpanRule(Pattern.compile("\"[^\"]+\""),         COLOR_QUOTE)
    );

    /**
     * Read from mc at construction; drawAtBottom re-reads it each frame.
     */
    private class_327 fr = this.mc.field_1772;

    private final class_342 editBox;

    /**
     * Cached wrapping results, regenerated only when the text or width changes.
     */
    private String lastCachedValue = null;
    private int lastCachedWidth = -1;
    private List<String> wrappedLinesCache = null;

    TextBox() {
        this.editBox = new class_342(this.fr, 0, 0, 200, 12, class_2561.method_43473()) {
            @Override
            public void method_48579(class_332 g, int mx, int my, float pt) {
                // Vanilla text is suppressed — we render the entire box ourselves.
            }
        };
        this.editBox.method_1880(Integer.MAX_VALUE);
        this.editBox.method_1858(false);
        this.editBox.method_1888(true);
        this.editBox.method_1856(false);
        this.editBox.method_25365(true);
        this.editBox.method_1862(true);
    }

    /**
     * Returns the highlight (selection anchor) position of the edit box.
     * Uses reflection so it works regardless of the MC version's
     * internal field names.
     */
    private int getHighlightPos() {
        // A missing name moves on to the next one. Any other reflective failure stops the search
        // and falls through to the estimate below.
        for (String name : new String[]{"highlightPos", "field_2101", "f_94102_", "selectionEnd"}) {
            try {
                Field f = class_342.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.getInt(this.editBox);
            } catch (NoSuchFieldException ignored) {
                // try next name
            } catch (ReflectiveOperationException ignored) {
                break;
            }
        }
        // Estimates the anchor from the selected length, assuming the selection extends back from
        // the cursor when it can. For example, cursor 10 with 4 selected characters gives 6.
        try {
            String selected = this.editBox.method_1866();
            int cursor      = this.editBox.method_1881();
            int len         = selected == null ? 0 : selected.length();
            if (len == 0) return cursor;
            int below = cursor - len;
            return below >= 0 ? below : cursor + len;
        } catch (Throwable ignored) {
            return this.editBox.method_1881();
        }
    }

    @Override
    public void onClosed() {
        this.editBox.method_1852("");
        super.onClosed();
    }

    /**
     * Draws the text input area anchored at the bottom of the screen.
     */
    public void drawAtBottom(class_332 graphics, int screenW, int screenH) {
        // The edit box bounds and this component's location are synced to the drawn area every
        // frame.
        if (!TabbyChat.getInstance().isChatOpen()) return;
        this.fr = this.mc.field_1772;

        int x = 2;
        int w = screenW - 4;

        List<String> lines     = this.getWrappedLinesAtWidth(w);
        // At least one line and at most 6 are counted toward the height. With a line height of 9,
        // three lines give 11 * 3 + 4 = 37 pixels, placed 2 pixels above the screen bottom.
        int          visible   = Math.min(MAX_VISIBLE_LINES, Math.max(1, lines.size()));
        int          lineH     = this.fr.field_2000 + 2;
        int          boxHeight = lineH * visible + 4;
        int          y         = screenH - boxHeight - 2;

        this.editBox.method_46421(x);
        this.editBox.method_46419(y);
        this.editBox.method_25358(w);
        this.editBox.method_53533(boxHeight);
        this.setLocation(new Location(x, y, w, boxHeight));
        // Past six lines the text scrolls so the cursor's line is the lowest one shown at most,
        // and the lines outside the box's 2 px padding are clipped.
        int first = Math.max(0, this.getCursorLine(lines) - visible + 1);

        // Everything below draws in box-local coordinates; the pop at the end must match this
        // push.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0.0F);

        // Dark semi-transparent background
        graphics.method_25294(0, 0, w, boxHeight, 0xC0000000);

        // Selection first so the text draws over it; cursor and badge go on top.
        graphics.method_44379(x, y + 2, x + w, y + boxHeight - 2);
        graphics.method_51448().method_46416(0.0F, -first * lineH, 0.0F);
        this.drawSelection(graphics, lines);
        this.drawText(graphics, lines);
        this.drawCursor(graphics, lines);
        graphics.method_51448().method_46416(0.0F, first * lineH, 0.0F);
        graphics.method_44380();
        this.drawSplitBadge(graphics, w);

        graphics.method_51448().method_22909();
    }

    @Override
    public void drawComponent(class_332 graphics, int mouseX, int mouseY) {
        // Intentionally empty — drawing is handled by drawAtBottom().
    }

    // ── Text drawing ──────────────────────────────────────────────────────────

    /**
     * Draws each text line with {@link #buildColorSpans color-coded} segments.
     */
    private void drawText(class_332 graphics, List<String> lines) {
        int ty = 3;
        for (String line : lines) {
            this.drawColoredLine(graphics, line, 3, ty);
            ty += this.fr.field_2000 + 2;
        }
    }

    /**
     * Renders one wrapped line segment-by-segment, using {@link #buildColorSpans}
     * to colour bold-emote, emote, OOC, and quoted spans.
     */
    private void drawColoredLine(class_332 graphics, String line, int startX, int y) {
        if (line.isEmpty()) return;

        // Spans come back sorted and non-overlapping, so start is never behind pos and the
        // substrings stay valid.
        List<int[]> spans = this.buildColorSpans(line); // each entry: [start, end, color]

        int xPos = startX;
        int pos  = 0;

        for (int[] span : spans) {
            int start = span[0];
            int end   = span[1];
            int color = span[2];

            if (start > pos) {
                String plain = line.substring(pos, start);
                graphics.method_51433(this.fr, plain, xPos, y, COLOR_DEFAULT, false);
                // Advancing by each piece's measured width makes the coloured segments abut.
                xPos += this.fr.method_1727(plain);
            }

            String slice = line.substring(start, end);
            graphics.method_51433(this.fr, slice, xPos, y, color, false);
            xPos += this.fr.method_1727(slice);
            pos = end;
        }

        if (pos < line.length()) {
            graphics.method_51433(this.fr, line.substring(pos), xPos, y, COLOR_DEFAULT, false);
        }
    }

    /**
     * Returns a list of non-overlapping {@code [start, end, color]} spans for
     * {@code line}. Rules are applied in priority order; a rule only colours
     * characters not already claimed by a higher-priority rule.
     */
    private List<int[]> buildColorSpans(String line) {
        boolean[]    claimed = new boolean[line.length()];
        List<int[]> result  = new ArrayList<>();

        for (SpanRule rule : SPAN_RULES) {
            Matcher m = rule.pattern().matcher(line);
            // find() resumes after a rejected match, so text inside that match is not retried by
            // the same rule.
            while (m.find()) {
                int s = m.start(), e = m.end();
                boolean overlap = false;
                for (int i = s; i < e && !overlap; i++) overlap = claimed[i];
                if (!overlap) {
                    for (int i = s; i < e; i++) claimed[i] = true;
                    result.add(new int[]{s, e, rule.color()});
                }
            }
        }

        // Spans are gathered rule by rule, not by position, so they must be sorted for the
        // left-to-right walk.
        result.sort(Comparator.comparingInt(a -> a[0]));
        return result;
    }

    // ── Selection ─────────────────────────────────────────────────────────────

    /**
     * Draws a blue highlight behind the selected text.
     */
    private void drawSelection(class_332 graphics, List<String> lines) {
        int sel  = this.getHighlightPos();
        int curs = this.editBox.method_1881();
        if (sel == curs) return;

        int start = Math.min(sel, curs);
        int end   = Math.max(sel, curs);

        int linePassed = 0;
        int lineY      = 3;
        String value   = this.editBox.method_1882();

        for (String line : lines) {
            int len = line.length();

            // Both bounds are clamped to this line, so a selection spanning several lines is drawn
            // piece by piece.
            int s = Math.max(0,   start - linePassed);
            int e = Math.min(len, end   - linePassed);

            if (s < e) {
                int x1 = 3 + this.fr.method_1727(line.substring(0, s));
                int x2 = 3 + this.fr.method_1727(line.substring(0, e));
                graphics.method_25294(x1, lineY - 1, x2, lineY + this.fr.field_2000, 0xFF0000AA);
            }

            linePassed += len;
            // Line offsets assume the wrapped lines are consecutive slices of the value with at
            // most one space dropped at each break. For example, "hello world" wraps to "hello"
            // and "world", and the offset goes from 5 to 6.
            if (linePassed < value.length() && value.charAt(linePassed) == ' ') {
                linePassed++;
            }
            lineY += this.fr.field_2000 + 2;
        }
    }

    // ── Cursor ────────────────────────────────────────────────────────────────

    /**
     * Draws a blinking cursor at the current edit-box position.
     * When the cursor is inside existing text a 1-pixel vertical line is drawn;
     * when it is at the end of the string an underscore is drawn instead.
     */
    private void drawCursor(class_332 graphics, List<String> lines) {
        int pos        = this.editBox.method_1881();
        int linePassed = 0;
        int lineY      = 3;
        String value   = this.editBox.method_1882();

        for (String line : lines) {
            int len      = line.length();
            int localPos = pos - linePassed;

            // The range includes len, so a cursor exactly at a break is drawn at the end of the
            // earlier line.
            if (localPos >= 0 && localPos <= len) {
                int cx    = 3 + this.fr.method_1727(line.substring(0, Math.min(localPos, len)));
                int ticks = this.mc.field_1705.method_1738();
                // The blink is on for 6 ticks and off for 6 ticks.
                boolean blink = (ticks / 6) % 2 == 0;

                if (blink) {
                    if (linePassed + localPos < value.length()) {
                        // 1-pixel wide vertical-line cursor inside the text
                        graphics.method_25301(cx - 1, lineY - 1, lineY + this.fr.field_2000, 0xFFD0D0D0);
                    } else {
                        // Underscore cursor at the end of the text
                        graphics.method_51433(this.fr, "_", cx, lineY + 1, 0xFFFFFFFF, false);
                    }
                }
                return;
            }

            linePassed += len;
            if (linePassed < value.length() && value.charAt(linePassed) == ' ') {
                linePassed++;
            }
            lineY += this.fr.field_2000 + 2;
        }
    }

    /**
     * The index of the wrapped line that {@link #drawCursor} puts the cursor on.
     */
    private int getCursorLine(List<String> lines) {
        int pos        = this.editBox.method_1881();
        int linePassed = 0;
        String value   = this.editBox.method_1882();
        for (int i = 0; i < lines.size(); i++) {
            if (pos - linePassed <= lines.get(i).length()) return i;
            linePassed += lines.get(i).length();
            if (linePassed < value.length() && value.charAt(linePassed) == ' ') {
                linePassed++;
            }
        }
        return lines.size() - 1;
    }

    // ── Split badge ───────────────────────────────────────────────────────────

    /**
     * Draws a small orange "[N]" badge in the top-right corner when the current
     * text will be split into multiple messages on Enter.
     */
    private void drawSplitBadge(class_332 graphics, int barW) {
        int n = this.getSplitCount();
        if (n <= 1) return;

        String label = "[" + n + "]";
        int textW = this.fr.method_1727(label);
        int bx    = barW - textW - 4;
        // A negative y places the badge above the box, since drawing is relative to the box
        // origin.
        int by    = -(this.fr.field_2000 + 4);

        graphics.method_25294(bx - 2, by - 1, bx + textW + 2, by + this.fr.field_2000 + 2, 0x90000000);
        graphics.method_51433(this.fr, label, bx, by, 0xFFFFCC00, false);
    }

    // ── Split logic ───────────────────────────────────────────────────────────

    /** Returns how many parts the current text will be split into on send. */
    public int getSplitCount() {
        int len = this.editBox.method_1882().length();
        if (len == 0) return 0;
        // Ceiling division that matches the chunk count of consumeSplitMessages. For example, 256
        // characters give 1 and 257 give 2.
        return (len + VANILLA_LIMIT - 1) / VANILLA_LIMIT;
    }

    /**
     * Splits the current text into chunks of at most {@link #VANILLA_LIMIT}
     * characters, clears the box, and returns the list.
     * Returns an empty list if the text is empty.
     */
    public List<String> consumeSplitMessages() {
        String full = this.editBox.method_1882();
        // The box is cleared before the empty check, so it is always emptied.
        this.editBox.method_1852("");
        if (full.isEmpty()) return Collections.emptyList();

        List<String> out = new ArrayList<>();
        // Chunks are cut at fixed 256-character offsets, even mid-word.
        for (int i = 0; i < full.length(); i += VANILLA_LIMIT) {
            out.add(full.substring(i, Math.min(full.length(), i + VANILLA_LIMIT)));
        }
        return out;
    }

    // ── Component overrides ───────────────────────────────────────────────────

    @Override
    public void updateComponent() {
        // Nothing to update per tick — rendering is driven by drawAtBottom().
    }

    @Override
    public List<String> getWrappedLines() {
        // 200 matches the edit box's initial width and applies until drawAtBottom sets a location.
        // After that, the same width keeps hitting the cache.
        return this.getWrappedLinesAtWidth(
            this.getLocation().getWidth() > 0 ? this.getLocation().getWidth() : 200
        );
    }

    private List<String> getWrappedLinesAtWidth(int w) {
        String val = this.editBox.method_1882();
        // The cache key is only the text and the width. Callers get the cached list itself, not a
        // copy.
        if (val.equals(this.lastCachedValue) && w == this.lastCachedWidth && this.wrappedLinesCache != null) {
            return this.wrappedLinesCache;
        }
        this.lastCachedValue = val;
        this.lastCachedWidth = w;

        // Leaves 8 pixels of padding, with a floor of 20 pixels for very narrow boxes.
        int textW = Math.max(20, w - 8);
        List<String> raw = this.fr
                .method_1728(class_2561.method_43470(val), textW)
                .stream()
                .map(seq -> {
                    StringBuilder sb = new StringBuilder();
                    seq.accept((i, style, cp) -> {
                        sb.appendCodePoint(cp);
                        return true;
                    });
                    return sb.toString();
                })
                .collect(Collectors.toList());
        // Empty text still yields one empty line, so the cursor loop and the height calculation
        // always have a line.
        this.wrappedLinesCache = raw.isEmpty() ? Collections.singletonList("") : raw;
        return this.wrappedLinesCache;
    }

    @Nonnull
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(100, 14);
    }

    // ── ChatInput ─────────────────────────────────────────────────────────────

    @Override public class_342      getEditBox()             { return this.editBox; }

    @Override public String         getValue()               { return this.editBox.method_1882(); }
    @Override public String         getText()                { return this.editBox.method_1882(); }
    @Override public void           setText(String t)        { this.editBox.method_1852(t); }
    @Override public Rectangle      getBounds()              { return this.getLocation().asRectangle(); }
    /**
     * Hidden whenever chat is closed, regardless of the component's own visibility.
     */
    @Override public boolean        isVisible()              { return super.isVisible() && TabbyChat.getInstance().isChatOpen(); }
}

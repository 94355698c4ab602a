package mnm.mods.util.gui.config;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import mnm.mods.tabbychat.gui.settings.TcButton;
import mnm.mods.tabbychat.gui.settings.TcField;
import mnm.mods.tabbychat.gui.settings.TcRow;
import mnm.mods.tabbychat.gui.settings.TcTheme;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

/**
 * A self-contained panel of controls that edits an object of type {@code
 * T}. Widgets are placed at absolute positions while building, and the panel
 * reports how tall its content is once built so it can be scrolled in place.
 *
 * @param <T> the type of the instance the panel edits
 */
public abstract class SettingPanel<T> {

    protected class_437 screen;
    protected int x, y, width, height;

    protected final List<class_339> widgets = new ArrayList<>();

    /** {@code originalY[i]} = widget i's y-coordinate at scroll=0. */
    protected final List<Integer> originalY = new ArrayList<>();

    protected T value;

    // layout state used while buildWidgets() runs
    private int cursorY;

    /** Section headers positioned by y-coordinate alone. */
    private final List<SectionMark> sections = new ArrayList<>();

    public SettingPanel(T value) {
        this.value = value;
    }

    public void init(class_437 screen, int x, int y, int width, int height) {
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The cursor restarts at the panel top and the lists are cleared, so calling init again
        // rebuilds the layout instead of adding duplicates.
        this.cursorY = y;
        this.widgets.clear();
        this.sections.clear();
        this.originalY.clear();

        buildWidgets();

        // The snapshot is taken after building and before any scroll, so originalY index i matches
        // widgets index i. Widgets added later have no entry and are never moved by
        // applyScrollOffset.
        for (class_339 w : widgets) {
            originalY.add(w.method_46427());
        }
    }

    /**
     * Total vertical pixels this panel occupies starting from its top edge
     * (the {@code y} passed to {@link #init}).
     */
    public int getContentHeight() {
        // Starting from cursorY counts the trailing gap after the last row. For example, panel
        // y=100 and one widget at y=100 with height 20 gives cursorY=126, so the result is 26.
        int maxBottom = cursorY;
        for (int i = 0; i < widgets.size(); i++) {
            class_339 w = widgets.get(i);
            // A widget without a snapshot entry uses its current position.
            int oy = i < originalY.size() ? originalY.get(i) : w.method_46427();
            maxBottom = Math.max(maxBottom, oy + w.method_25364());
        }
        return maxBottom - y;
    }

    /**
     * Position marks ({@code int[]{y}}) the parent list can draw.
     */
    public List<int[]> getSectionMarks() {
        List<int[]> out = new ArrayList<>(sections.size());
        for (SectionMark mark : sections) {
            out.add(new int[]{mark.y});
        }
        return out;
    }

    /**
     * The default range is unbounded, so every widget stays visible until setViewport is called.
     */
    private int viewportTop = Integer.MIN_VALUE;
    private int viewportBottom = Integer.MAX_VALUE;

    /**
     * Sets the visible vertical range and toggles widget visibility and
     * active state based on whether they overlap it.
     */
    public void setViewport(int top, int bottom) {
        this.viewportTop = top;
        this.viewportBottom = bottom;
        applyVisibilityCulling();
    }

    private void applyVisibilityCulling() {
        for (class_339 w : widgets) {
            int wy = w.method_46427();
            int wb = wy + w.method_25364();
            // Partial overlap counts as visible, but the comparisons are strict, so a widget whose
            // bottom sits exactly on the top edge is hidden.
            boolean inViewport = wb > viewportTop && wy < viewportBottom;
            w.field_22764 = inViewport; // visible
            // Hidden widgets are also made inactive so they take no input.
            w.field_22763 = inViewport; // active
        }
    }

    /**
     * Reposition every built widget so it lands at {@code originalY_i - scrollOffset}
     * and refresh visibility culling against the current viewport.
     */
    public void applyScrollOffset(int scrollOffset) {
        // This is stored so render shifts section headers by the same amount as the widgets.
        this.currentScrollOffset = scrollOffset;
        for (int i = 0; i < widgets.size() && i < originalY.size(); i++) {
            // The position comes from the unscrolled snapshot, so repeated calls set it rather
            // than accumulate.
            widgets.get(i).method_46419(originalY.get(i) - scrollOffset);
        }
        applyVisibilityCulling();
    }

    // --- build ---

    protected abstract void buildWidgets();

    public List<class_339> getWidgets() {
        return widgets;
    }

    /**
     * The running y-coordinate where the next widget should go.
     */
    protected int nextRowY() {
        return cursorY;
    }

    protected void advance(int dy) {
        this.cursorY += dy;
    }

    /**
     * Records a section header at the current position and advances the cursor past it.
     */
    protected void section(class_2561 title) {
        // gap before section (except first)
        if (!sections.isEmpty()) cursorY += 12;
        sections.add(new SectionMark(title, cursorY));
        cursorY += 9 + 6; // height + gap
    }

    private record SectionMark(
            class_2561 title,
            int y) {
    }

    /**
     * Add one full-width widget row and advance the cursor.
     */
    protected void addRow(class_339 w) {
        this.widgets.add(w);
        // The cursor is set from this widget's bottom, not added to, so a widget placed above the
        // cursor moves it back up.
        this.cursorY = w.method_46427() + w.method_25364() + 6;
    }

    /**
     * Add an N-column row side-by-side and advance past the tallest
     * widget.
     */
    protected void addColumns(class_339... cols) {
        if (cols.length == 0) return;
        // Only the tallest bottom among the columns decides where the next row starts.
        int maxBottom = 0;
        for (class_339 w : cols) {
            this.widgets.add(w);
            maxBottom = Math.max(maxBottom, w.method_46427() + w.method_25364());
        }
        this.cursorY = maxBottom + 6;
    }

    /**
     * X-coordinate of column {@code n} when the panel is split into {@code
     * cols} equal columns with {@code gap} pixels between them.
     */
    protected int columnX(int n, int cols, int gap) {
        // Integer division drops the remainder. With width 101, cols 3 and gap 5, colW is 30,
        // columns start at x, x+35 and x+70, and 1px is left over. cols must be at least 1.
        int colW = (width - gap * (cols - 1)) / cols;
        return x + n * (colW + gap);
    }

    /**
     * Width of one column when the panel is split into {@code cols} equal
     * columns with {@code gap} pixels between them.
     */
    protected int columnW(int cols, int gap) {
        return (width - gap * (cols - 1)) / cols;
    }

    // --- render ---

    private int currentScrollOffset = 0;

    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        var tf = class_310.method_1551().field_1772;
        // The font line height serves as the header height when culling headers.
        int headerH = tf.field_2000;

        for (SectionMark mark : sections) {
            // Section marks are stored unscrolled.
            int drawY = mark.y - currentScrollOffset;
            // only draw if visible
            if (drawY + headerH > viewportTop && drawY < viewportBottom) {
                TcTheme.drawSectionHeader(graphics, tf, mark.title, x, drawY, width);
            }
        }
    }

    /**
     * Look up the tooltip for whatever built widget is hovered at this
     * point.
     */
    @Nullable
    public class_2561 collectHoveredTooltip(int mouseX, int mouseY) {
        // The first widget in list order that returns a tooltip wins. Other widget types never
        // supply one.
        for (class_339 w : widgets) {
            class_2561 tip = null;
            if (w instanceof TcRow row) tip = row.getHoveredTooltip(mouseX, mouseY);
            else if (w instanceof TcField field) tip = field.getHoveredTooltip(mouseX, mouseY);
            else if (w instanceof TcButton button) tip = button.getHoveredTooltip(mouseX, mouseY);
            if (tip != null) return tip;
        }
        return null;
    }

    public T getValue() {
        return value;
    }
}

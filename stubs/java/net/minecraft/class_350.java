// Stand-in for the game's EntryListWidget (class_350): a scrolling column of entries of one
// height, one of them selected. A click goes to the entry under the mouse, the wheel scrolls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {

    private static final int PADDING = 4;

    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private class_364 focused;
    private double scroll;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.itemHeight = itemHeight;
    }

    protected int method_25321(E entry) {
        this.entries.add(entry);
        return this.entries.size() - 1;
    }

    protected void method_25339() {
        this.entries.clear();
        this.selected = null;
        this.scroll = 0;
    }

    public void method_25313(E entry) {
        this.selected = entry;
    }

    public E method_25336() {
        return this.selected;
    }

    public void method_25395(class_364 focused) {
        this.focused = focused;
    }

    public class_364 method_25399() {
        return this.focused;
    }

    private int rowTop(int index) {
        return this.method_46427() + PADDING - (int) this.scroll + index * this.itemHeight;
    }

    private int rowWidth() {
        return this.field_22758 - 10;
    }

    private double maxScroll() {
        return Math.max(0, this.entries.size() * this.itemHeight + 2 * PADDING - this.field_22759);
    }

    private E entryAt(double mouseX, double mouseY) {
        int row = (int) Math.floor((mouseY - this.rowTop(0)) / this.itemHeight);
        int left = this.method_46426() + 2;
        return mouseX >= left && mouseX < left + this.rowWidth() && mouseY >= this.rowTop(0) && row >= 0
                && row < this.entries.size() ? this.entries.get(row) : null;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0x40000000);
        E hovered = this.method_25405(mouseX, mouseY) ? this.entryAt(mouseX, mouseY) : null;
        for (int i = 0; i < this.entries.size(); i++) {
            int top = this.rowTop(i);
            // Only whole rows inside the list are drawn.
            if (top >= y && top + this.itemHeight <= y + this.field_22759) {
                E entry = this.entries.get(i);
                entry.method_25343(context, i, top, x + 2, this.rowWidth(), this.itemHeight - 4,
                        mouseX, mouseY, entry == hovered, delta);
            }
        }
        double max = this.maxScroll();
        if (max > 0) {
            int thumb = Math.max(10, this.field_22759 * this.field_22759 / (this.entries.size() * this.itemHeight));
            int thumbY = y + (int) (this.scroll / max * (this.field_22759 - thumb));
            context.method_25294(x + this.field_22758 - 6, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
            context.method_25294(x + this.field_22758 - 6, thumbY, x + this.field_22758, thumbY + thumb, 0xFF808080);
        }
    }

    /**
     * The game also lets the scrollbar be clicked and dragged; here a click that hits no entry is
     * refused and dragging is not handled, so only the wheel scrolls.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!this.method_25405(mouseX, mouseY)) {
            return false;
        }
        E entry = this.entryAt(mouseX, mouseY);
        if (entry != null && entry.method_25402(mouseX, mouseY, button)) {
            this.method_25395(entry);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll - scrollY * this.itemHeight / 2.0));
        return true;
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }

    public abstract static class class_351<E extends class_351<E>> implements class_364 {

        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                int mouseX, int mouseY, boolean hovered, float delta);
    }
}

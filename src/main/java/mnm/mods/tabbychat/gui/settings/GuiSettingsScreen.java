/*
 * Hosts the settings modal: a rail of five tabs on the left, one active SettingPanel in the
 * scrollable content area, and a footer button. Sub-panels are stacked on panelStack above the
 * tab's own panel, and the footer reads Back while the stack has entries and Done otherwise. Every
 * change of panel (tab switch, sub-panel open or pop, refresh) ends in rebuild, which drops all
 * widgets and runs init again. That re-adds the chrome widget, pills, footer and panel widgets and
 * returns the scroll offset to 0. Switching, opening, popping and closing first save both client
 * and server settings, and the chrome, panel and scrollbar are all painted from the first widget
 * added.
 */
package mnm.mods.tabbychat.gui.settings;

import com.google.common.collect.Lists;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.util.gui.GuiUtils;
import mnm.mods.util.gui.config.SettingPanel;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public class GuiSettingsScreen extends class_437 {

    /**
     * List order is rail order, and activeTab is an index into this list.
     */
    private final List<TabEntry> tabs = Lists.newArrayList();
    /**
     * The panel whose widgets are in the screen now; it is null if a tab factory failed.
     */
    private SettingPanel<?> activePanel;
    /**
     * Stays on the tab that opened a sub-panel, so that tab's pill keeps its highlight while
     * sub-panels are shown.
     */
    private int activeTab = 0;
    /**
     * Used as a stack through push, pop and peek, which all work at the head; the head is the
     * panel directly under the active one.
     */
    private final Deque<SettingPanel<?>> panelStack = new ArrayDeque<>();
    private TcButton footerButton;

    // Scroll state for the active panel. The content bounds are used for
    // scroll-wheel hit testing and the scrollbar.
    private int scrollOffset;
    private int contentTopY;
    private int contentBottomY;
    private int contentLeftX;
    private int contentRightX;

    /**
     * The modal rectangle and rail width are recomputed from the screen size on every init.
     */
    private int modalX;
    private int modalY;
    private int modalW;
    private int modalH;
    private int railW;

    /**
     * With an initial panel, the rail highlights the first tab whose panel class is exactly that
     * class; a GuiSettingsKeybinds, for example, gives activeTab 3. A panel of any other class is
     * still shown, with tab 0 highlighted. Without an initial panel, the first tab's panel is
     * created.
     */
    public GuiSettingsScreen(@Nullable SettingPanel<?> initial) {
        super(class_2561.method_43471("tabbychat.settings.title"));
        scrollOffset = 0;
        tabs.add(new TabEntry("tabbychat.settings.general", GuiSettingsGeneral.class, GuiSettingsGeneral::new));
        tabs.add(new TabEntry("tabbychat.settings.server", GuiSettingsServer.class, GuiSettingsServer::new));
        tabs.add(new TabEntry("tabbychat.settings.channels", GuiChannelList.class, GuiChannelList::new));
        tabs.add(new TabEntry("tabbychat.settings.keybinds", GuiSettingsKeybinds.class, GuiSettingsKeybinds::new));
        tabs.add(new TabEntry("tabbychat.settings.info", GuiInfoScreen.class, GuiInfoScreen::new));

        if (initial != null) {
            this.activePanel = initial;
            Class<?> initialClass = initial.getClass();
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).panelClass == initialClass) {
                    this.activeTab = i;
                    break;
                }
            }
        } else if (!tabs.isEmpty()) {
            // create() returns null if the factory throws, which leaves no active panel.
            this.activePanel = tabs.get(0).create();
        }
    }

    /**
     * Runs on first show, on resize and from rebuild. Every widget is built here, so between calls
     * only the fields above carry state.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        modalW = TcTheme.modalWidth(this.field_22789);
        modalH = TcTheme.modalHeight(this.field_22790);
        railW = TcTheme.railWidth(modalW);

        // Centres the modal: a 400-wide screen with a 300-wide modal gives modalX 50.
        modalX = (this.field_22789 - modalW) / 2;
        modalY = (this.field_22790 - modalH) / 2;

        // Chrome (panel bg, title bar, footer bg, rail divider) is drawn by
        // the first widget so it paints before the interactive widgets.
        this.method_37063(new ChromeWidget(this.field_22789, this.field_22790,
                (g, mx, my, pt) -> drawChrome(g, mx, my, pt)));

        // Build rail buttons (left column inside modal) - 1px inset to clear
        // the modal border.
        int railX = modalX + 1;
        int titleY = modalY + TcTheme.TITLE_BAR_H + 1;
        int railY0 = titleY + TcTheme.CONTENT_PAD;
        int railSlotH = 26;
        int railSlotGap = 2;
        for (int i = 0; i < tabs.size(); i++) {
            final int idx = i;
            // Slots are 26 px tall with 2 px gaps, so pill i sits 28 * i below railY0 (tab 2 at
            // railY0 + 56). The highlight supplier reads activeTab on each call, and idx is a
            // per-iteration copy because the lambda needs an effectively final value.
            TabPill pill = new TabPill(railX + 6, railY0 + i * (railSlotH + railSlotGap),
                    railW - 12, railSlotH,
                    class_2561.method_43471(tabs.get(i).translationKey),
                    () -> idx == activeTab,
                    () -> selectTab(idx));
            this.method_37063(pill);
        }

        // Footer button, vertically centered in the footer bar.
        int btnH = 22;
        // Width scales with modal but caps so the label fits comfortably.
        int btnW = Math.min(100, Math.max(60, modalW / 5));
        int btnY = modalY + modalH - TcTheme.FOOTER_BAR_H
                + (TcTheme.FOOTER_BAR_H - btnH) / 2;
        int btnX = modalX + modalW - btnW - TcTheme.CONTENT_PAD;
        // Captured once per init. Each push or pop triggers a rebuild that evaluates it again, so
        // the label and the action follow the stack.
        boolean atSubPanel = !panelStack.isEmpty();
        class_2561 label = atSubPanel
                ? class_2561.method_43471("gui.back")
                : class_2561.method_43471("gui.done");
        footerButton = new TcButton(btnX, btnY, btnW, btnH, label, TcButton.Style.PRIMARY, b -> {
            if (atSubPanel) popPanel();
            else this.method_25419();
        });
        this.method_37063(footerButton);

        // Initialize active panel with content area.
        if (activePanel != null) {
            initActivePanel();
        }
    }

    private void selectTab(int idx) {
        // Clicking the current tab is ignored only at top level; with sub-panels open it drops the
        // stack and returns to a fresh copy of the tab's panel.
        if (idx == activeTab && panelStack.isEmpty()) return;
        saveActive();
        activeTab = idx;
        panelStack.clear();
        // A new instance is made every time, so widget state from an earlier visit is not kept.
        activePanel = tabs.get(idx).create();
        rebuild();
    }

    /** Push current panel on stack and open a sub-panel. */
    public void openSubPanel(SettingPanel<?> panel) {
        // Settings are saved before the current panel is covered by the new one.
        saveActive();
        if (activePanel != null) {
            panelStack.push(activePanel);
        }
        activePanel = panel;
        rebuild();
    }

    /**
     * Pops back if the panel below the current one is of the expected class,
     * otherwise opens the fallback as a sub-panel.
     */
    public void popOrOpen(Class<?> expectedTop,
            Supplier<SettingPanel<?>> fallback) {
        // Looks only at the panel directly beneath the active one and compares exact classes, so a
        // subclass does not match. With a GuiChannelList below and expectedTop GuiChannelList, it
        // pops back to that panel; otherwise it pushes fallback.get().
        if (!this.panelStack.isEmpty()
                && this.panelStack.peek().getClass() == expectedTop) {
            popPanel();
        } else {
            openSubPanel(fallback.get());
        }
    }

    private void popPanel() {
        // At the root there is nothing to pop, and nothing is saved.
        if (panelStack.isEmpty()) return;
        saveActive();
        activePanel = panelStack.pop();
        rebuild();
    }

    public void refreshActivePanel() {
        if (activePanel != null) {
            try {
                // Replaces the panel with a new instance from its no-argument constructor so its
                // rows re-read their values, and the stack is left as it is. If construction
                // throws, for example for a panel with only parameterised constructors, the
                // exception is ignored and the old instance is rebuilt as it was. Nothing is saved
                // on this path.
                activePanel = activePanel.getClass().getDeclaredConstructor().newInstance();
            } catch (Exception ignored) {}
            rebuild();
        }
    }

    private void rebuild() {
        // Drops every widget first, so init adds each one back exactly once.
        this.method_37067();
        this.method_25426();
    }

    private void initActivePanel() {
        // The content rect sits right of the rail, below the title bar and above the footer, with
        // CONTENT_PAD on each side.
        int contentX = modalX + railW + TcTheme.CONTENT_PAD;
        int contentY = modalY + TcTheme.TITLE_BAR_H + TcTheme.CONTENT_PAD;
        int contentW = modalW - railW - TcTheme.CONTENT_PAD * 2;
        int contentH = modalH - TcTheme.TITLE_BAR_H - TcTheme.FOOTER_BAR_H - TcTheme.CONTENT_PAD * 2;
        contentLeftX = contentX;
        contentTopY = contentY;
        contentRightX = contentX + contentW;
        contentBottomY = contentY + contentH;
        // The panel is narrower than the content rect to leave room for the scrollbar.
        activePanel.init(this, contentX, contentY, contentW - 6, contentH);
        // Initial scroll position is always 0 on rebuild.
        scrollOffset = 0;
        activePanel.setViewport(contentTopY, contentBottomY);
        activePanel.applyScrollOffset(0);
        // Adds the panel's widgets to the screen so they receive input and are drawn.
        for (class_339 widget : activePanel.getWidgets()) {
            this.method_37063(widget);
        }
    }

    /**
     * The scroll range is the content height minus the viewport height, floored at 0. Rows 500 px
     * tall in a 300 px viewport give 200, and anything up to 300 px gives 0.
     */
    private int maxScroll() {
        if (activePanel == null) return 0;
        int viewportH = contentBottomY - contentTopY;
        return Math.max(0, activePanel.getContentHeight() - viewportH);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls the panel only when the cursor is inside the content rect and there is
        // something to scroll; otherwise the event goes to the default handling.
        if (activePanel != null
                && mouseX >= contentLeftX && mouseX < contentRightX
                && mouseY >= contentTopY && mouseY < contentBottomY
                && maxScroll() > 0) {
            int speed = 16;
            // Wheel up (positive scrollY) lowers the offset: one notch of 1.0 gives delta -16, and
            // the sum is then clamped to 0..maxScroll().
            int delta = (int) (-scrollY * speed);
            scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset + delta));
            activePanel.applyScrollOffset(scrollOffset);
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Saves both configs whichever panel is active, skipping any that is null, so every panel
     * change and every close writes all pending edits.
     */
    private void saveActive() {
        TabbyChat tc = TabbyChat.getInstance();
        // Save general settings
        if (tc.settings != null) {
            tc.settings.save(tc.getDataFolder());
        }
        // Save server settings
        if (tc.serverSettings != null) {
            tc.serverSettings.save(tc.getDataFolder());
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Queue the active row's hovered tooltip for the next render pass.
        if (activePanel != null) {
            // A tooltip is queued only when a row reports one; with no hovered row nothing is set
            // this frame.
            class_2561 tip =
                    activePanel.collectHoveredTooltip(mouseX, mouseY);
            if (tip != null) {
                this.method_47415(tip);
            }
        }
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /**
     * Drawn from inside the leading {@link ChromeWidget} so the fills land
     * before the other widgets.
     */
    private void drawChrome(class_332 g, int mouseX, int mouseY, float partialTick) {
        TcTheme.drawModalChrome(g, this.field_22789, this.field_22790, modalX, modalY, modalW, modalH);
        TcTheme.drawTitleBar(g, this.field_22793, this.method_25440(), modalX, modalY, modalW);
        TcTheme.drawFooterBar(g, modalX, modalY + modalH, modalW);

        // Left rail divider
        int divX = modalX + railW;
        int divTop = modalY + TcTheme.TITLE_BAR_H + 1;
        int divBot = modalY + modalH - TcTheme.FOOTER_BAR_H;
        // A 1 px line at the rail's right edge, running from just under the title bar down to the
        // top of the footer bar.
        g.method_25294(divX, divTop, divX + 1, divBot, TcTheme.BORDER);

        // Active panel content, drawn above the modal chrome.
        if (activePanel != null) {
            activePanel.render(g, mouseX, mouseY, partialTick);
        }

        // Drawn after the panel, so the thumb sits over any panel content near the right edge.
        drawScrollbarIfNeeded(g);
    }

    /**
     * Draws the scrollbar track and thumb on the right edge of the content
     * rect. Skipped entirely when the panel doesn't overflow.
     */
    private void drawScrollbarIfNeeded(class_332 g) {
        // No track or thumb is drawn when the content fits.
        int max = maxScroll();
        if (max <= 0) return;
        int trackX = contentRightX + 1;
        int trackW = 4;
        int trackTop = contentTopY;
        int trackBot = contentBottomY;
        int trackH = trackBot - trackTop;
        g.method_25294(trackX, trackTop, trackX + trackW, trackBot, 0x40000000);
        int contentH = activePanel.getContentHeight();
        // Thumb height is trackH squared over the content height, at least 20 and at most the
        // track height: a 300 px track over 600 px of content gives 150. Its top moves in
        // proportion to the offset, so with max 300 and offset 150 it sits 150 * 150 / 300 = 75 px
        // down.
        int thumbH = Math.max(20, trackH * trackH / contentH);
        if (thumbH > trackH) thumbH = trackH;
        int thumbY = trackTop + (max == 0 ? 0 : (scrollOffset * (trackH - thumbH) / max));
        GuiUtils.fillRounded(g, trackX, thumbY, trackX + trackW, thumbY + thumbH, TcTheme.ACCENT);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps a single-player game running while the settings are open.
        return false;
    }

    @Override
    public void method_25419() {
        // Saves both configs, then sets the client's screen to null instead of returning to a
        // parent screen.
        saveActive();
        this.field_22787.method_1507(null);
    }

    /** Forwards unhandled left clicks to the channel filter panel. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click first. Only an unhandled left click (button 0) reaches
        // GuiChannelFilters, and that path reports the click as handled whatever onMouseClick did.
        boolean handled = super.method_25402(mouseX, mouseY, button);
        if (!handled && button == 0 && activePanel instanceof GuiChannelFilters) {
            // GuiChannelFilters handles its own click logic.
            ((GuiChannelFilters) activePanel).onMouseClick(mouseX, mouseY);
            return true;
        }
        return handled;
    }

    // ------------------------------------------------------------------
    // Tab helpers
    // ------------------------------------------------------------------

    private static class TabEntry {
        /**
         * translationKey labels the pill, panelClass matches an initial panel to its tab, and
         * factory makes fresh panels.
         */
        final String translationKey;
        final Class<? extends SettingPanel<?>> panelClass;
        final Supplier<SettingPanel<?>> factory;

        TabEntry(String key, Class<? extends SettingPanel<?>> panelClass,
                Supplier<SettingPanel<?>> factory) {
            this.translationKey = key;
            this.panelClass = panelClass;
            this.factory = factory;
        }

        SettingPanel<?> create() {
            // Any exception from the factory is swallowed and null is returned; callers then leave
            // activePanel null, and init skips the content area.
            try { return factory.get(); } catch (Exception e) { return null; }
        }
    }
}

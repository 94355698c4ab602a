/*
 * Carries the GuiComponent that fired an action, fixed at construction and read back through
 * getSource().
 */
package mnm.mods.util.gui.events;

import mnm.mods.util.gui.GuiComponent;

public class ActionPerformedEvent {
    private final GuiComponent source;

    public ActionPerformedEvent(GuiComponent source) {
        this.source = source;
    }

    public GuiComponent getSource() {
        return source;
    }
}

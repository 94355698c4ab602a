// Stand-in for the game's ChatInputSuggestor (class_4717): the stand-in has no commands to
// suggest, so it does nothing.
package net.minecraft;

public class class_4717 {

    public class_4717(class_310 client, class_437 owner, class_342 textField, class_327 textRenderer,
            boolean slashOptional, boolean suggestingWhenEmpty, int inWindowIndexOffset, int maxSuggestionSize,
            boolean chatScreenSized, int color) {
    }

    public boolean method_23924(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public void method_23933(boolean windowActive) {
    }

    public void method_23934() {
    }
}

// Stand-in for the game's Keyboard (class_309): the clipboard (the outside world: setting it prints
// {@code [clipboard] text}) and the modifier keys held during the current host event.
package net.minecraft;

public class class_309 {

    /** GLFW modifier bits held during the current host event: shift 1, ctrl 2, alt 4. */
    public int modifiers;
    private String clipboard = "";

    public void method_1455(String text) {
        this.clipboard = text;
        System.out.println("[clipboard] " + text);
    }

    public String getClipboard() {
        return this.clipboard;
    }
}

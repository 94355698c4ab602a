// Stand-in for the game's InputUtil (class_3675): keys by GLFW code and their display names.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_3675 {

    public static final class_306 field_16237 = class_307.field_1668.method_1447(GLFW.GLFW_KEY_UNKNOWN);

    public static final class class_306 {

        private final int code;

        private class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return this.code;
        }

        /** The key's name as a keyboard shows it, e.g. {@code A}, {@code Enter}, {@code F5}. */
        public class_2561 method_27445() {
            // These are fixed English names, where the game gives translated names and, for
            // printable keys, the name from the keyboard layout; an unlisted code shows as Key and
            // its number.
            String name = switch (this.code) {
                case GLFW.GLFW_KEY_UNKNOWN -> "Not Bound";
                case GLFW.GLFW_KEY_SPACE -> "Space";
                case GLFW.GLFW_KEY_ESCAPE -> "Escape";
                case GLFW.GLFW_KEY_ENTER -> "Enter";
                case GLFW.GLFW_KEY_TAB -> "Tab";
                case GLFW.GLFW_KEY_BACKSPACE -> "Backspace";
                case GLFW.GLFW_KEY_INSERT -> "Insert";
                case GLFW.GLFW_KEY_DELETE -> "Delete";
                case GLFW.GLFW_KEY_RIGHT -> "Right Arrow";
                case GLFW.GLFW_KEY_LEFT -> "Left Arrow";
                case GLFW.GLFW_KEY_DOWN -> "Down Arrow";
                case GLFW.GLFW_KEY_UP -> "Up Arrow";
                case GLFW.GLFW_KEY_PAGE_UP -> "Page Up";
                case GLFW.GLFW_KEY_PAGE_DOWN -> "Page Down";
                case GLFW.GLFW_KEY_HOME -> "Home";
                case GLFW.GLFW_KEY_END -> "End";
                default -> this.code > GLFW.GLFW_KEY_SPACE && this.code <= GLFW.GLFW_KEY_GRAVE_ACCENT
                        ? String.valueOf((char) this.code)
                        : this.code >= GLFW.GLFW_KEY_F1 && this.code <= GLFW.GLFW_KEY_F25
                        ? "F" + (this.code - GLFW.GLFW_KEY_F1 + 1)
                        : "Key " + this.code;
            };
            return class_2561.method_43470(name);
        }
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) {
            return new class_306(code);
        }
    }
}

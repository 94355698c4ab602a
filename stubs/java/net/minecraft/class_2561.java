// Stand-in for the game's Text (class_2561): only what the mod calls.
package net.minecraft;

public interface class_2561 extends class_5348 {

    /** A copy with the same content and style and its own list of the same siblings. */
    class_5250 method_27661();

    /** The text as styled code points, formatting codes ({@code §x}) applied. */
    default class_5481 method_30937() {
        return visitor -> class_5225.visitFormatted(this, class_2583.field_24360, visitor);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null, null);
    }
}

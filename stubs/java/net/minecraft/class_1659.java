// Stand-in for the game's ChatVisibility (class_1659): which chat the player sees.
package net.minecraft;

public enum class_1659 {
    FULL, HIDDEN;

    /** The name the mod reads {@code HIDDEN} by. */
    public static final class_1659 field_7536 = HIDDEN;
}

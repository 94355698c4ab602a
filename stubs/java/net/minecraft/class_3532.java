// Stand-in for the game's MathHelper (class_3532): only what the mod calls.
package net.minecraft;

public final class class_3532 {

    private class_3532() {}

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}

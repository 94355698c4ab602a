// Stand-in for the game's PositionedSoundInstance (class_1109): a sound played where the player is.
package net.minecraft;

public class class_1109 {

    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound);
    }

    public class_2960 getId() {
        return this.sound.getId();
    }
}

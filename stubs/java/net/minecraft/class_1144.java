// Stand-in for the game's SoundManager (class_1144): sounds are the outside world, playing one
// prints {@code [sound] path}, e.g. {@code [sound] block.note_block.pling}.
package net.minecraft;

public class class_1144 {

    public void method_4873(class_1109 sound) {
        System.out.println("[sound] " + sound.getId().getPath());
    }
}

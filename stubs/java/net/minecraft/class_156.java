// Stand-in for the game's Util (class_156): opening files and links is the outside world, it
// prints {@code [open] path}.
package net.minecraft;

import java.io.File;

public class class_156 {

    private static final class_158 OPERATING_SYSTEM = new class_158();

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static class class_158 {

        public void method_672(File file) {
            System.out.println("[open] " + file.getPath());
        }

        public void open(String url) {
            System.out.println("[open] " + url);
        }
    }
}

// Stand-in for the game's Widget (class_8021): position and size, only what the mod calls.
package net.minecraft;

public interface class_8021 {

    void method_46421(int x);

    void method_46419(int y);

    int method_46426();

    int method_46427();

    int method_25368();

    int method_25364();
}

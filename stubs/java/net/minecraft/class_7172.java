// Stand-in for the game's SimpleOption (class_7172): one option value.
package net.minecraft;

public class class_7172<T> {

    private final T value;

    public class_7172(T value) {
        this.value = value;
    }

    public T method_41753() {
        return this.value;
    }
}

package mnm.mods.util.config;

/**
 * Holds one setting value. Saved as the plain value it holds.
 *
 * @param <T> the type of the value
 */
public class Value<T> {

    private T value;

    public Value(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

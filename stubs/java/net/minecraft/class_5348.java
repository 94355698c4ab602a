// Stand-in for the game's StringVisitable (class_5348): only what the mod calls.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {

    /**
     * Visits each piece of text with its style, {@code style} being the parent style; stops as soon
     * as the visitor returns a present value and returns it.
     */
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        method_27658((style, text) -> {
            sb.append(text);
            return Optional.empty();
        }, class_2583.field_24360);
        return sb.toString();
    }

    static class_5348 method_29431(String text, class_2583 style) {
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 parent) {
                return visitor.accept(style.method_27702(parent), text);
            }
        };
    }

    interface class_5246<T> {

        Optional<T> accept(class_2583 style, String text);
    }
}

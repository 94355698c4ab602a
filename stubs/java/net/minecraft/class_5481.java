// Stand-in for the game's OrderedText (class_5481): only what the mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {

    /** Gives each code point with its style to the visitor; false when the visitor stopped. */
    boolean accept(class_5224 visitor);
}

// Stand-in for the game's CharacterVisitor (class_5224): only what the mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {

    /** Returns false to stop the visit. */
    boolean accept(int index, class_2583 style, int codePoint);
}

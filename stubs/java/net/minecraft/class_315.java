// Stand-in for the game's GameOptions (class_315): the chat options the mod reads.
package net.minecraft;

public class class_315 {

    private final class_7172<Double> chatScale = new class_7172<>(1.0);
    private final class_7172<Double> chatOpacity = new class_7172<>(1.0);
    private final class_7172<class_1659> chatVisibility = new class_7172<>(class_1659.FULL);

    public class_7172<Double> method_42554() {
        return this.chatScale;
    }

    public class_7172<Double> method_42542() {
        return this.chatOpacity;
    }

    public class_7172<class_1659> method_42539() {
        return this.chatVisibility;
    }
}

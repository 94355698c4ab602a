// Stand-in for the game's VertexConsumerProvider (class_4597): here only a way for the font to
// reach the drawing context it paints into. Only what the mod calls.
package net.minecraft;

public interface class_4597 {

    /** The drawing context's buffer: text drawn through it lands in {@link #owner}'s image at once. */
    class class_4598 implements class_4597 {

        final class_332 owner;

        class_4598(class_332 owner) {
            this.owner = owner;
        }

        public void method_22993() {
        }
    }
}

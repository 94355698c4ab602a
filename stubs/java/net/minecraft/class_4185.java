// Stand-in for the game's ButtonWidget (class_4185): a grey box with its centred message that runs
// its press action when clicked.
package net.minecraft;

public class class_4185 extends class_339 {

    private final class_4241 onPress;

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        // This stub fills flat boxes, where the game draws the button from sprites.
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759,
                this.method_25405(mouseX, mouseY) ? 0xFF707070 : 0xFF404040);
        context.method_27534(class_310.method_1551().field_1772, this.method_25369(), x + this.field_22758 / 2,
                y + (this.field_22759 - 8) / 2, this.field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }

    public interface class_4241 {

        void onPress(class_4185 button);
    }
}

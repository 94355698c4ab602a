/*
 * Wraps a text component together with an optional FancyTextStyle. The String constructor first
 * turns the string into a component via method_43470.
 */
package mnm.mods.util.text;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class FancyTextComponent {

    private final class_2561 text;
    private FancyTextStyle style;

    public FancyTextComponent(class_2561 text) {
        this.text = text;
    }

    public FancyTextComponent(String text) {
        this(class_2561.method_43470(text));
    }

    public class_2561 getText() {
        return text;
    }

    public String getString() {
        return this.text.getString();
    }

    public FancyTextStyle getFancyStyle() {
        // The style is created lazily on first read, so this never returns null; after
        // setFancyStyle(null) a fresh style is made on the next call.
        if (style == null) {
            style = new FancyTextStyle();
        }
        return style;
    }

    /**
     * Sets the style.
     *
     * @param style Sets {@link FancyTextComponent#style}
     *
     * @return this for chaining
     */
    public FancyTextComponent setFancyStyle(FancyTextStyle style) {
        this.style = style;
        return this;
    }
    
    public class_5250 toComponent() {
    	// Returns method_27661 of the wrapped text rather than the field itself, giving callers a
    	// class_5250.
    	return text.method_27661();
    }

}

package mnm.mods.util.text;

import java.util.function.UnaryOperator;

import mnm.mods.util.Color;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * The shared part of the builders: text goes in through {@link #append(class_2561)}, and the
 * style calls change the pending component {@link #current}, the one appended last.
 */
public abstract class AbstractChatBuilder implements ITextBuilder {

    /** The component appended last, not yet merged; styles apply to it. */
    protected class_5250 current;

    @Override
    public ITextBuilder text(String text) {
        return append(class_2561.method_43470(text));
    }

    /**
     * Starts a translation whose arguments are built by the returned builder, each closed by
     * {@link ITextBuilder#next()}; {@link ITextBuilder#end()} appends it here.
     */
    @Override
    public ITextBuilder translation(String key) {
        return new TranslationBuilder(this, key);
    }

    /**
     * Appends a translation without arguments.
     */
    @Override
    public ITextBuilder quickTranslate(String key) {
        return append(class_2561.method_43471(key));
    }

    @Override
    public ITextBuilder format(class_124 format) {
        current = current.method_27692(format);
        return this;
    }

    @Override
    public ITextBuilder color(Color color) {
        return style(s -> s.method_27703(textColor(color)));
    }

    /**
     * Underlines the pending component in the given colour.
     */
    @Override
    public ITextBuilder underline(Color color) {
        return style(s -> s.method_30938(true).method_27703(textColor(color)));
    }

    /**
     * Makes the pending component bold in the given colour.
     */
    @Override
    public ITextBuilder highlight(Color color) {
        return style(s -> s.method_10982(true).method_27703(textColor(color)));
    }

    private ITextBuilder style(UnaryOperator<class_2583> style) {
        current = current.method_27694(style);
        return this;
    }

    private static class_5251 textColor(Color color) {
        return class_5251.method_27717(color.getHex() & 0xFFFFFF);
    }

}

package mnm.mods.util.text;

import javax.annotation.Nullable;

import mnm.mods.util.Color;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Builds chat text through chained calls, finished with {@link #build()}.
 *
 * @see #format(class_124)
 * @see #color(Color)
 * @see #underline(Color)
 * @see #translation(String)
 */
public interface ITextBuilder {

    ITextBuilder format(class_124 format);

    ITextBuilder color(Color color);

    ITextBuilder underline(Color color);

    /**
     * Highlights the style
     *
     * @param color the highlight color
     *
     * @return this builder for chaining
     */
    ITextBuilder highlight(Color color);

    ITextBuilder text(String text);

    ITextBuilder translation(String key);

    ITextBuilder quickTranslate(String key);

    /**
     * In the shown implementations only translation builders accept next and end; TextBuilder
     * throws.
     */
    ITextBuilder next();

    ITextBuilder end();

    /**
     * Null is accepted.
     */
    ITextBuilder append(@Nullable class_2561 text);

    class_2561 build();

}

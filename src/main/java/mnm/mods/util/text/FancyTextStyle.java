package mnm.mods.util.text;

/**
 * The style of a {@link FancyTextComponent}. It holds nothing yet.
 */
public class FancyTextStyle {

}

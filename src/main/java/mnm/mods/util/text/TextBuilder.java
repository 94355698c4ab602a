/*
 * Builds one text component from chained appends and rejects the translation grouping calls next()
 * and end(). Each append keeps its piece pending and merges the previous pending piece into the
 * result.
 */
package mnm.mods.util.text;

import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class TextBuilder extends AbstractChatBuilder {

    private class_5250 result;

    @Override
    public ITextBuilder next() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ITextBuilder end() {
        throw new UnsupportedOperationException();
    }

    @Override
    public TextBuilder append(@Nullable class_2561 text) {
        if (current != null) {
            result = result == null ? current : result.method_10852(current);
        }
        current = text != null ? text.method_27661() : null;
        return this;
    }

    @Override
    public class_2561 build() {
        // Appending null flushes the last pending piece; if nothing was appended, the empty
        // component from method_43473 is returned.
        append(null); // flush
        return result != null ? result : class_2561.method_43473();
    }

}

/*
 * Collects the arguments of one translation key for a parent builder. Appended pieces merge into a
 * buffer; next() closes the current argument, and end() closes the last one and passes a component
 * made from the key and arguments to the parent's append, returning what that returns. build() is
 * refused until end() is called.
 */
package mnm.mods.util.text;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

class TranslationBuilder extends AbstractChatBuilder {

    private final ITextBuilder parent;
    private final String translationKey;
    private final List<Object> args = new ArrayList<>();

    private class_5250 buffer;

    TranslationBuilder(ITextBuilder parent, String key) {
        this.parent = parent;
        this.translationKey = key;
    }

    @Override
    public ITextBuilder next() {
        class_5250 b = flush();
        // An argument with no appended pieces is skipped, so calling next() twice adds no empty
        // argument and later arguments shift down.
        if (b != null) {
            args.add(b);
        }
        return this;
    }

    @Override
    public ITextBuilder end() {
        class_5250 b = flush();
        if (b != null) {
            args.add(b);
        }
        return parent.append(class_2561.method_43469(translationKey, args.toArray()));
    }

    @Override
    public class_2561 build() {
        throw new IllegalStateException("Translation in progress — call end() first.");
    }

    @Override
    public TranslationBuilder append(@Nullable class_2561 text) {
        if (current != null) {
            buffer = buffer == null ? current : buffer.method_10852(current);
        }
        current = text != null ? text.method_27661() : null;
        return this;
    }

    private class_5250 flush() {
        // append(null) moves the pending piece into the buffer before it is taken; both are then
        // reset for the next argument.
        append(null);
        class_5250 result = buffer;
        buffer = null;
        current = null;
        return result;
    }

}

// Stand-in for the game's MutableText (class_5250): literal or translatable content, a style and
// appended siblings. Only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {

    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this(literal, key, args, new ArrayList<>());
    }

    private class_5250(String literal, String key, Object[] args, List<class_2561> siblings) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.siblings = siblings;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        return method_10862(styler.apply(style));
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27706(formatting));
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(literal, key, args, new ArrayList<>(siblings)).method_10862(style);
    }

    @Override
    public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parent) {
        class_2583 s = style.method_27702(parent);
        Optional<T> result = key == null ? visitor.accept(s, literal) : visitTranslation(visitor, s);
        for (int i = 0; result.isEmpty() && i < siblings.size(); i++) {
            result = siblings.get(i).method_27658(visitor, s);
        }
        return result;
    }

    /**
     * Visits the translation of the key (the key itself when untranslated) with {@code %s} and
     * {@code %1$s} replaced by the arguments; a bad or missing argument shows the format as it is.
     */
    private <T> Optional<T> visitTranslation(class_5348.class_5246<T> visitor, class_2583 s) {
        // The translation is looked up and split again on every visit, whereas the game's
        // translatable content caches the split parts for each language.
        String format = class_2477.method_10517().method_4679(key);
        List<Object> parts = new ArrayList<>();
        Matcher m = ARG.matcher(format);
        int last = 0;
        int next = 0;
        while (m.find()) {
            parts.add(format.substring(last, m.start()));
            last = m.end();
            if (m.group(2).equals("%")) {
                parts.add("%");
                continue;
            }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!m.group(2).equals("s") || i < 0 || i >= args.length) {
                parts.clear();
                parts.add(format);
                last = format.length();
                break;
            }
            parts.add(args[i] instanceof class_2561 ? args[i] : String.valueOf(args[i]));
        }
        parts.add(format.substring(last));
        for (Object part : parts) {
            if (part instanceof String str && str.isEmpty()) continue;
            Optional<T> result = part instanceof class_2561 t ? t.method_27658(visitor, s) : visitor.accept(s, (String) part);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }
}

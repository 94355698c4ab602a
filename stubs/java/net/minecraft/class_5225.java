// Stand-in for the game's TextHandler (class_5225): measures and wraps text with the fixed font
// (6 px a character, 7 bold). Only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class class_5225 {

    static int width(class_2583 style) {
        return style.method_10984() ? 7 : 6;
    }

    /**
     * Gives each code point of the text to the visitor with its style; a formatting code
     * ({@code §x}) is not given but changes the style of what follows in its piece of text.
     */
    static boolean visitFormatted(class_5348 text, class_2583 style, class_5224 visitor) {
        int[] index = {0};
        return text.method_27658((base, str) -> {
            class_2583 s = base;
            for (int i = 0; i < str.length(); ) {
                int cp = str.codePointAt(i);
                if (cp == '\u00a7') {
                    class_124 f = i + 1 < str.length() ? class_124.byCode(str.charAt(i + 1)) : null;
                    if (f == class_124.field_1070) {
                        s = base;
                    } else if (f != null) {
                        s = (f.method_543() ? base : s).method_27706(f);
                    }
                    i += 2;
                    continue;
                }
                if (!visitor.accept(index[0] + i, s, cp)) {
                    return Optional.of(Boolean.FALSE);
                }
                i += Character.charCount(cp);
            }
            index[0] += str.length();
            return Optional.empty();
        }, style).isEmpty();
    }

    int getWidth(class_5348 text) {
        int[] w = {0};
        visitFormatted(text, class_2583.field_24360, (i, style, cp) -> {
            w[0] += width(style);
            return true;
        });
        return w[0];
    }

    /** The style of the character under {@code x} pixels, null when none is there. */
    public class_2583 method_27489(class_5348 text, int x) {
        if (x < 0) return null;
        int[] left = {x};
        class_2583[] found = {null};
        visitFormatted(text, class_2583.field_24360, (i, style, cp) -> {
            left[0] -= width(style);
            if (left[0] < 0) {
                found[0] = style;
                return false;
            }
            return true;
        });
        return found[0];
    }

    /**
     * Wraps the text to lines of at most {@code maxWidth} pixels, keeping styles: a line breaks at
     * its last space (which is dropped), else before the character that does not fit, and at
     * every line feed.
     */
    public List<class_5348> method_27495(class_5348 text, int maxWidth, class_2583 style) {
        List<Integer> cps = new ArrayList<>();
        List<class_2583> styles = new ArrayList<>();
        visitFormatted(text, style, (i, s, cp) -> {
            cps.add(cp);
            styles.add(s);
            return true;
        });
        List<class_5348> lines = new ArrayList<>();
        int start = 0;
        int lineWidth = 0;
        int space = -1;
        for (int i = 0; i < cps.size(); i++) {
            int cp = cps.get(i);
            int w = width(styles.get(i));
            if (cp == '\n' || (cp == ' ' && lineWidth + w > maxWidth)) {
                lines.add(line(cps, styles, start, i));
                start = i + 1;
                lineWidth = 0;
                space = -1;
                continue;
            }
            if (lineWidth + w > maxWidth && i > start) {
                int end = space > start ? space : i;
                lines.add(line(cps, styles, start, end));
                start = space > start ? space + 1 : i;
                lineWidth = 0;
                for (int j = start; j < i; j++) {
                    lineWidth += width(styles.get(j));
                }
                space = -1;
            }
            if (cp == ' ') {
                space = i;
            }
            lineWidth += w;
        }
        lines.add(line(cps, styles, start, cps.size()));
        return lines;
    }

    /** Characters {@code from} to {@code to} as runs of one style each. */
    private static class_5348 line(List<Integer> cps, List<class_2583> styles, int from, int to) {
        List<class_5348> runs = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.appendCodePoint(cps.get(i));
            if (i + 1 == to || !styles.get(i + 1).equals(styles.get(i))) {
                runs.add(class_5348.method_29431(sb.toString(), styles.get(i)));
                sb.setLength(0);
            }
        }
        return new class_5348() {
            @Override
            public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parent) {
                for (class_5348 run : runs) {
                    Optional<T> result = run.method_27658(visitor, parent);
                    if (result.isPresent()) return result;
                }
                return Optional.empty();
            }
        };
    }
}

package mnm.mods.tabbychat.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mnm.mods.tabbychat.ChatMessage;
import mnm.mods.tabbychat.api.Message;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

/**
 * Wraps chat text to a width.
 */
public final class ChatTextUtils {

    private ChatTextUtils() {
    }

    /**
     * Wraps the text to lines at most {@code width} pixels wide, keeping its styles.
     */
    public static List<class_2561> split(class_2561 text, int width) {
        List<class_5348> lines = class_310.method_1551().field_1772.method_27527()
                .method_27495(text, width, class_2583.field_24360);
        List<class_2561> result = new ArrayList<>(lines.size());
        for (class_5348 line : lines) {
            class_5250 component = class_2561.method_43473();
            line.method_27658((style, part) -> {
                component.method_10852(class_2561.method_43470(part).method_10862(style));
                return Optional.empty();
            }, class_2583.field_24360);
            result.add(component);
        }
        return result;
    }

    /**
     * The wrapped lines of all the messages, newest first, newest line first.
     */
    public static List<Message> split(List<Message> messages, int width) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            result.addAll(((ChatMessage) message).getCachedSplitMessages(width));
        }
        return result;
    }
}

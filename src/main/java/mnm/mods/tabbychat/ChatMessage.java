package mnm.mods.tabbychat;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mnm.mods.tabbychat.api.Message;
import mnm.mods.tabbychat.settings.GeneralSettings;
import mnm.mods.tabbychat.util.ChatTextUtils;

import net.minecraft.class_2561;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

public class ChatMessage implements Message {

    /**
     * This is the actual message displayed
     */
    @Expose
    private class_2561 message;
    
    /**
     * The id of this chat line.
     */
    @Expose
    private int id;

    /**
     * The update counter of this chat line.
     */
    private transient int counter;
    /**
     * The date this chat was sent. Used to display the timestamp if the option is set.
     */
    @Expose
    private Date date;

    /**
     * Cached visual order text of this message.
     */
    private transient class_5481 cachedVisual;

    private transient String cachedVisualKey;

    // Cache of the split chat lines for the last width and settings generation
    private transient int cachedSplitWidth = -1;
    private transient List<Message> cachedSplitMessages;
    private transient int cachedSplitGen = -1;
    private static int splitCacheGeneration = 0;

    private transient Message sourceMessage;

    /**
     * Bumping the shared counter makes every message's split cache stale on its next lookup,
     * without visiting each message.
     */
    public static void invalidateAllSplitCaches() {
        splitCacheGeneration++;
    }

    public List<Message> getCachedSplitMessages(int width) {
        // The cached lines are reused only while both the width and the settings generation still
        // match.
        if (cachedSplitMessages != null && cachedSplitWidth == width && cachedSplitGen == splitCacheGeneration) {
            return cachedSplitMessages;
        }
        List<class_2561> components = ChatTextUtils.split(this.getMessageWithOptionalTimestamp(), width);
        List<Message> wrapped = new ArrayList<>(components.size());
        // Components are walked in reverse, so the returned list holds the last wrapped line
        // first.
        for (int i = components.size() - 1; i >= 0; i--) {
            // Split lines are made with isNew false, so they get no date and never stamp
            // themselves again. The timestamp is already inside the first component.
            ChatMessage line = new ChatMessage(counter, components.get(i), id, false);
            // Lets each wrapped line lead back to the full message it came from.
            line.sourceMessage = this;
            wrapped.add(line);
        }
        cachedSplitMessages = wrapped;
        cachedSplitWidth = width;
        cachedSplitGen = splitCacheGeneration;
        return wrapped;
    }

    public void invalidateSplitCache() {
        cachedSplitMessages = null;
        cachedSplitWidth = -1;
    }

    public Message getSourceMessage() {
        return sourceMessage != null ? sourceMessage : this;
    }

    /**
     * This is built when the class loads, so the TabbyChat instance and its settings must already
     * exist by then.
     */
    private static String sharedSettingsKey = buildSettingsKey();
    private static Object lastTsChat, lastTsStyle, lastTsColor;

    /**
     * Refreshes the shared timestamp settings key and invalidates the split caches when the settings changed.
     */
    public static void refreshSharedKey() {
        var s = TabbyChat.getInstance().settings.general;
        Object chat = s.timestampChat.get();
        Object style = s.timestampStyle.get();
        Object color = s.timestampColor.get();

        // Fast path: if all settings are unchanged, don't rebuild
        if (chat == lastTsChat && style == lastTsStyle && color == lastTsColor) return;

        lastTsChat = chat;
        lastTsStyle = style;
        lastTsColor = color;
        // A new key string is made only here, on a change, so readers can detect the change by
        // reference.
        sharedSettingsKey = buildSettingsKey();
        invalidateAllSplitCaches();
    }

    private static String buildSettingsKey() {
        var s = TabbyChat.getInstance().settings.general;
        // The NUL separators keep values from running into each other in the key.
        return String.valueOf(s.timestampChat.get())
            + '\0' + String.valueOf(s.timestampStyle.get())
            + '\0' + String.valueOf(s.timestampColor.get());
    }

    /**
     * Creates a chat line that prints the given chat component. This is used for multi-line
     * support.
     */
    public ChatMessage(int updatedCounterIn, class_2561 chat, int displayID, boolean isNew) {
        this.message = chat;
        this.id = displayID;
        this.counter = updatedCounterIn;
        if (isNew) {
            this.date = Calendar.getInstance().getTime();
        }
    }

    /**
     * Gets the chat component.
     *
     * @return the message.
     */
    @Override
    public class_2561 getMessage() {
        return message;
    }

    /**
     * Gets the message with the timestamp. The style will already be applied.
     *
     * @return the message with a timestamp
     */
    @Override
    public class_2561 getMessageWithOptionalTimestamp() {
        GeneralSettings settings = TabbyChat.getInstance().settings.general;
        if (date == null || !settings.timestampChat.get()) {
            return getMessage();
        }

        // Prefix the message with a colored timestamp
        var stamp = settings.timestampStyle.get();
        var rgb = settings.timestampColor.get();
        // Alpha bits are dropped, leaving 24-bit RGB. For example, 0x80FF0000 becomes 0xFF0000. A
        // null setting falls back to white.
        int color = rgb == null ? 0xFFFFFF : (rgb & 0xFFFFFF);
        class_2561 tsComp = class_2561.method_43470(stamp.format(date) + " ")
                .method_27694(s -> s.method_27703(class_5251.method_27717(color)));
        return class_2561.method_43473().method_10852(tsComp).method_10852(getMessage());
    }

    /**
     * Gets the visual order text, cached until the timestamp settings change.
     *
     * @return the formatted text.
     */
    @Override
    public class_5481 getVisualOrderText() {
        // Messages without a date never show a timestamp, so this cache never depends on settings.
        if (date == null) {
            if (cachedVisual == null) {
                cachedVisual = getMessage().method_30937();
            }
            return cachedVisual;
        }
        var key = sharedSettingsKey;
        // The reference comparison is intended, since sharedSettingsKey is only swapped for a new
        // string when the settings change.
        if (cachedVisual == null || cachedVisualKey != key) {
            cachedVisualKey = key;
            cachedVisual = getMessageWithOptionalTimestamp().method_30937();
        }
        return cachedVisual;
    }

    /**
     * Gets the update counter.
     *
     * @return the counter.
     */
    @Override
    public int getCounter() {
        return counter;
    }

    /**
     * Gets the chatline id.
     *
     * @return id
     */
    @Override
    public int getID() {
        return id;
    }

    /**
     * Gets the date the chat was printed. Null if the message has no timestamp.
     *
     * @return the date
     */
    @Override
    public Date getDate() {
        return date;
    }

}

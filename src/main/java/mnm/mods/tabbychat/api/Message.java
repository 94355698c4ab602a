package mnm.mods.tabbychat.api;

import java.util.Date;

import net.minecraft.class_2561;
import net.minecraft.class_5481;

/**
 * One chat line as it is kept in a channel.
 */
public interface Message {

    class_2561 getMessage();

    /**
     * The message with the timestamp put before it when the settings ask for one.
     */
    class_2561 getMessageWithOptionalTimestamp();

    class_5481 getVisualOrderText();

    /**
     * The GUI tick at which the message arrived.
     */
    int getCounter();

    int getID();

    /**
     * The date the message arrived, or null when it shows no timestamp.
     */
    Date getDate();
}

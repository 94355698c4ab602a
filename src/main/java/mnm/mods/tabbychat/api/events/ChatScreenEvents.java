package mnm.mods.tabbychat.api.events;

import net.minecraft.class_408;

/**
 * Events about the chat screen, posted on the chat component's bus.
 */
public final class ChatScreenEvents {

    private ChatScreenEvents() {
    }

    /**
     * Posted when the chat screen has been initialised.
     */
    public static class ChatInitEvent {

        private final class_408 screen;

        public ChatInitEvent(class_408 screen) {
            this.screen = screen;
        }

        public class_408 getScreen() {
            return screen;
        }
    }
}

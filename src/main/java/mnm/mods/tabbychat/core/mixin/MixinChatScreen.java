package mnm.mods.tabbychat.core.mixin;

import java.util.ArrayList;
import java.util.List;

import mnm.mods.tabbychat.ChatManager;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.TabbyKeybinds;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.api.events.ChatScreenEvents;
import mnm.mods.tabbychat.core.ChatComponentTC;
import mnm.mods.tabbychat.gui.ChatArea;
import mnm.mods.tabbychat.gui.ChatBox;
import mnm.mods.tabbychat.gui.ChatTray;
import mnm.mods.tabbychat.gui.TextBox;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_4717;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public abstract class MixinChatScreen extends class_437 {

    @Shadow
    protected class_342 field_2382;

    @Shadow
    private String field_18973;

    @Shadow
    private class_4717 field_21616;

    @Shadow
    public abstract void method_44056(String message, boolean addToHistory);

    protected MixinChatScreen(final class_2561 title) {
        super(title);
    }

    private ChatComponentTC tc_chatGui;
    private ChatManager tc_chat;

    /**
     * Runs after every construction. If TabbyChat or its chat GUI is not ready, tc_chatGui stays
     * null and every other hook here returns early, leaving vanilla behaviour.
     */
    @Inject(method = "<init>(Ljava/lang/String;)V", at = @At(value = "RETURN"))
    private void onConstruct(String initial, CallbackInfo ci) {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc == null || tc.getChatGui() == null) return;
        tc_chatGui = tc.getChatGui();
        tc_chat = tc_chatGui.getChatManager();
        Channel chan = tc_chat.getActiveChannel();
        // A visible prefix is typed into the box only when the screen opens with no initial text.
        // A hidden prefix is instead added at send time.
        if (this.field_18973.isEmpty() && !chan.isPrefixHidden() && !chan.getPrefix().isEmpty()) {
            this.field_18973 = chan.getPrefix() + " ";
        }
    }

    /**
     * The redirect matches every fill(IIIII) call inside render, not only one, and drops all of
     * them.
     */
    @Redirect(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphics;fill(IIIII)V"))
    private void tc$suppressInputBg(class_332 graphics, int x1, int y1, int x2, int y2, int color) {
    }

    @Inject(method = "init()V", at = @At("RETURN"))
    private void onInit(CallbackInfo ci) {
        if (tc_chatGui == null) return;
        class_342 tcInput = tc_chat.getChatBox().getChatInput().getEditBox();
        // Places the TabbyChat input at x=4, y=height-12, width-4 wide and 12 high. For example, a
        // 240-high screen puts it at y=228.
        tcInput.method_46421(4);
        tcInput.method_46419(this.field_22790 - 12);
        tcInput.method_25358(this.field_22789 - 4);
        tcInput.method_53533(12);
        String transferValue = "";
        // On a repeated init, field_2382 is already tcInput, so it is neither removed nor copied
        // from.
        if (this.field_2382 != null && this.field_2382 != tcInput) {
            transferValue = field_2382.method_1882();
            this.method_37066(this.field_2382);
        }
        this.field_2382 = tcInput;
        // Given null before the transferred text is written and the suggestion lambda only at the
        // end, so the write below does not call into field_21616.
        tcInput.method_1863(null);

        // Text already in the TabbyChat input wins over the transferred text.
        if (!transferValue.isEmpty() && tcInput.method_1882().isEmpty()) {
            this.field_2382.method_1852(transferValue);
        }
        this.method_37063(tcInput);
        this.field_2382.method_25365(true);
        this.method_25395(this.field_2382);

        // Re-create the command suggestions against the TabbyChat input.
        this.field_21616 = new class_4717(
                this.field_22787,
                (class_408) (Object) this,
                this.field_2382,
                this.field_22793,
                false,
                false,
                1,
                10,
                true,
                -805306368);
        // The suggestions must exist before the lambda on the next line can refer to them.
        this.field_21616.method_23933(true);
        this.field_2382.method_1863(s -> this.field_21616.method_23934());
        this.field_21616.method_23934();

        // Notify listeners that the chat screen has been initialised.
        tc_chatGui.getBus().post(new ChatScreenEvents.ChatInitEvent((class_408) (Object) this));
    }

    /**
     * Delegate clicks inside the chat box to the TabbyChat widgets.
     */
    @Inject(method = "mouseClicked(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // Coordinates are divided by the chat scale, then made relative to the box. For example,
        // mouseX 300 at scale 1.5 gives 200; with bounds.x 20, mx is 180.
        if (tc_chat == null) return;
        ChatBox box = tc_chat.getChatBox();
        double scale = field_22787.field_1690.method_42554().method_41753();
        int mx = (int) (mouseX / scale - box.getBounds().x);
        int my = (int) (mouseY / scale - box.getBounds().y);
        // Clicks outside the box are not cancelled, so vanilla handles them.
        if (mx < 0 || my < 0 || mx >= box.getBounds().width || my >= box.getBounds().height) return;
        if (button == 0 && class_437.method_25443()) {
            // ChatArea methods take raw screen coordinates. The tray, scrollbar and box take the
            // box-relative mx/my.
            box.getChatArea().toggleMessageSelectionAt(mouseX, mouseY);
            cir.setReturnValue(true);
            return;
        }
        // Tab bar: start a potential drag on press, then let the tray
        // handle the click itself.
        if (my < ChatTray.getTrayHeight()) {
            // The drag starts whether or not handleClick consumes the click.
            if (button == 0) box.getTray().startTabDrag(mx, my);
            boolean consumed = box.getTray().handleClick(mx, my, button);
            if (consumed) {
                cir.setReturnValue(true);
                return;
            }
        }
        if (button == 0) {
            if (class_437.method_25441()) {
                // Ctrl+click starts a rect-selection drag over the chat area.
                // Link handling is skipped so a ctrl+click on a URL doesn't
                // also open it.
                box.getChatArea().beginSelection(mouseX, mouseY);
                cir.setReturnValue(true);
                return;
            }
            // Plain click — drop any prior selection.
            box.getChatArea().clearSelection();
            box.getChatArea().clearMessageSelection();
            // Forward clicks on message text to vanilla's component click
            // handling so chat links stay usable.
            class_2561 clicked = box.getChatArea().getChatComponent(mouseX, mouseY);
            if (clicked != null) {
                float chatScale = (float) field_22787.field_1690.method_42554().method_41753().doubleValue();
                // Converts to a column inside the text. Chat scale and bounds are removed, then
                // the left text margin.
                int clickXInChat = (int) (mouseX / chatScale) - box.getBounds().x - ChatArea.getTextLeftMargin();
                class_2583 style = field_22787.field_1772.method_27527().method_27489(clicked, clickXInChat);
                if (style != null && this.method_25430(style)) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        }
        // Scrollbar thumb drag — grabs the thumb if the click lands on it.
        if (box.getScrollbar().tryStartDrag(mx, my)) {
            cir.setReturnValue(true);
            return;
        }
        // Every click inside the box is consumed, even when nothing here uses it.
        box.onMouseClick(mx, my, button);
        cir.setReturnValue(true);
    }

    /**
     * Forward scroll-wheel events over the chat box to the tab strip or the
     * chat area.
     */
    @Inject(method = "mouseScrolled(DDDD)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY,
            CallbackInfoReturnable<Boolean> cir) {
        if (tc_chat == null) return;
        ChatBox box = tc_chat.getChatBox();
        double scale = field_22787.field_1690.method_42554().method_41753();
        // Same box-relative conversion as in onMouseClicked. Only the vertical scroll amount is
        // used.
        int mx = (int) (mouseX / scale - box.getBounds().x);
        int my = (int) (mouseY / scale - box.getBounds().y);
        if (mx < 0 || my < 0 || mx >= box.getBounds().width || my >= box.getBounds().height) return;
        // The tray gets the first chance to use the wheel; otherwise the log scrolls.
        if (box.getTray().handleTabScroll(mx, my, scrollY)) {
            cir.setReturnValue(true);
            return;
        }
        box.getChatArea().handleScroll(scrollY);
        cir.setReturnValue(true);
    }

    /**
     * Drags go to what the press started: a tab, the scrollbar thumb or a ctrl+click text
     * selection.
     */
    @Inject(method = "mouseDragged(DDIDD)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY,
            CallbackInfoReturnable<Boolean> cir) {
        if (tc_chat == null || button != 0) return;
        ChatBox box = tc_chat.getChatBox();
        double scale = field_22787.field_1690.method_42554().method_41753();
        // Same box-relative conversion as in onMouseClicked; ChatArea takes the raw coordinates.
        int mx = (int) (mouseX / scale - box.getBounds().x);
        int my = (int) (mouseY / scale - box.getBounds().y);
        if (box.getTray().isDraggingTab()) {
            box.getTray().updateTabDrag(mx);
        } else if (box.getScrollbar().isDragging()) {
            box.getScrollbar().updateDrag(my);
        } else if (box.getChatArea().getSelectionAnchorLine() >= 0) {
            box.getChatArea().updateSelection(mouseX, mouseY);
        } else {
            return;
        }
        cir.setReturnValue(true);
    }

    /**
     * A release ends the thumb drag and the tab drag. A text selection stays as made, so Ctrl+C
     * can copy it.
     */
    @Inject(method = "mouseReleased(DDI)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseReleased(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (tc_chat == null || button != 0) return;
        ChatBox box = tc_chat.getChatBox();
        boolean dragging = box.getTray().isDraggingTab() || box.getScrollbar().isDragging();
        box.getScrollbar().onMouseRelease();
        box.getTray().endTabDrag();
        if (dragging) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Copy a message-range selection (if present) or rect-drag selection to
     * the clipboard on Ctrl+C, dispatch navigation binds, and channel binds for
     * keys pressed with modifiers, send the input on Enter and drive command
     * suggestions on Tab.
     */
    @Inject(method = "keyPressed(III)Z", at = @At("HEAD"), cancellable = true)
    private void onKeyPressedHead(int key, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (key == GLFW.GLFW_KEY_C && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0 && tc_chat != null) {
            ChatArea area = tc_chat.getChatBox().getChatArea();
            // A message-range selection takes priority. If its text is empty, the rect selection
            // is tried next. If both are empty, the key is not cancelled.
            if (area.hasMessageSelection()) {
                String sel = area.getSelectedMessagesText();
                if (!sel.isEmpty()) {
                    field_22787.field_1774.method_1455(sel);
                    cir.setReturnValue(true);
                    return;
                }
            }
            String sel = area.getSelectedText();
            if (!sel.isEmpty()) {
                field_22787.field_1774.method_1455(sel);
                cir.setReturnValue(true);
                return;
            }
        }
        // The next/previous tab binds are checked as captured, with or without a modifier. The
        // channel binds are only checked when some modifier is held, so plain typing never
        // reaches them.
        if (tc_chat != null) {
            if (TabbyKeybinds.dispatchNavigation(key, modifiers)) {
                cir.setReturnValue(true);
                return;
            }
            if (modifiers != 0 && TabbyKeybinds.dispatchChannelBind(key, modifiers)) {
                cir.setReturnValue(true);
                return;
            }
        }
        // Enter sends the TabbyChat input, prepending a hidden channel prefix
        // to non-command messages.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            if (tc_chat == null) return;
            TextBox txt = tc_chat.getChatBox().getChatInput();
            // With no TabbyChat input or an empty one, Enter is left to vanilla.
            if (txt == null || txt.getValue().isEmpty()) return;
            Channel active = tc_chat.getActiveChannel();
            String raw = txt.getValue();
            String trimmed = raw.trim();
            boolean isCommand = trimmed.startsWith("/");
            boolean shouldPrepend = active != null
                    && active.isPrefixHidden()
                    && !active.getPrefix().isEmpty()
                    && !isCommand;
            if (shouldPrepend) {
                // Every line sent starts with the prefix and a space and holds at most 256
                // characters, so no part of the text goes out as plain chat.
                String prefix = active.getPrefix() + " ";
                int budget = 256 - prefix.length();
                // The pending split chunks are discarded; the text is cut again behind the prefix.
                txt.consumeSplitMessages();
                for (int i = 0; i < raw.length(); i += budget) {
                    this.method_44056(prefix + raw.substring(i, Math.min(raw.length(), i + budget)), true);
                }
                handleKeepOpenOrClose();
                cir.setReturnValue(true);
                return;
            }
            // Take the pre-split chunks and send each one. For a long command,
            // every chunk repeats the command so continuation chunks are not
            // sent as plain chat.
            List<String> chunks = txt.consumeSplitMessages();
            if (chunks.isEmpty()) return;
            // Chunks are joined with no separator and re-split. A single chunk, or one that is not
            // a command, is sent as-is.
            if (chunks.size() > 1 && chunks.get(0).startsWith("/")) {
                chunks = tc_repeatCommandAcrossChunks(String.join("", chunks));
            }
            for (String chunk : chunks) {
                this.method_44056(chunk, true);
            }
            handleKeepOpenOrClose();
            cir.setReturnValue(true);
            return;
        }
        // Tab goes to the command suggestions built against the TabbyChat
        // input, and the input keeps focus.
        if (key == GLFW.GLFW_KEY_TAB) {
            // Tab is always consumed, even without suggestions, so it never moves focus away from
            // the input.
            if (this.field_21616 != null) {
                this.field_21616.method_23924(key, scanCode, modifiers);
            }
            if (this.field_2382 != null) {
                this.field_2382.method_25365(true);
                this.method_25395(this.field_2382);
            }
            cir.setReturnValue(true);
            return;
        }
    }

    @Inject(method = "removed()V", at = @At("HEAD"))
    private void onRemoved(CallbackInfo ci) {
        // Clear the input so it starts empty next time.
        if (this.field_2382 != null) this.field_2382.method_1852("");
        if (tc_chatGui != null) {
            tc_chatGui.method_1820();
        }
        // Clear any rect-drag selection and message-range selection so
        // reopening chat starts from a visual clean slate.
        if (tc_chat != null) {
            ChatBox box = tc_chat.getChatBox();
            if (box != null && box.getChatArea() != null) {
                box.getChatArea().clearSelection();
                box.getChatArea().clearMessageSelection();
            }
        }
    }

    /**
     * Closes the screen after sending. With the keep-open setting, instead
     * clears and refocuses the input box and refreshes the command
     * suggestions so typing can continue.
     */
    private void handleKeepOpenOrClose() {
        boolean keepOpen = false;
        try {
            // Any failure while reading the setting leaves keepOpen false, so the screen closes.
            keepOpen = TabbyChat.getInstance().settings.advanced.keepChatOpen.get();
        } catch (Throwable ignored) {
        }
        if (keepOpen) {
            if (this.field_2382 != null) {
                this.field_2382.method_1852("");
                this.field_2382.method_25365(true);
                this.method_25395(this.field_2382);
            }
            if (this.field_21616 != null) this.field_21616.method_23934();
        } else {
            // Passing null to method_1507 closes the chat screen.
            this.field_22787.method_1507(null);
        }
    }

    /**
     * Split a long command into chunks where every chunk starts with the same
     * command token followed by a single space, so each chunk runs as the
     * command.
     */
    private static List<String> tc_repeatCommandAcrossChunks(String fullValue) {
        // Example: "/say" gives the prefix "/say " (5 chars) and a budget of 251. A 600-char
        // payload becomes chunks carrying 251, 251 and 98 payload chars, each with the prefix.
        final int VANILLA_LIMIT = 256;
        // Extract the command token (everything up to the first whitespace).
        int wordEnd = 0;
        while (wordEnd < fullValue.length() && !Character.isWhitespace(fullValue.charAt(wordEnd))) {
            wordEnd++;
        }
        String command = fullValue.substring(0, wordEnd);
        int payloadStart = wordEnd;
        // Only one whitespace character is skipped. Any further whitespace stays at the start of
        // the payload.
        if (payloadStart < fullValue.length() && Character.isWhitespace(fullValue.charAt(payloadStart))) {
            payloadStart++;
        }
        String payload = fullValue.substring(payloadStart);

        String prefix = command + " ";
        // Budget for the payload portion of each chunk == vanilla budget
        // minus the prefix overhead. Fall back to a plain split if the command
        // alone is too long for any chunk to carry payload.
        int budget = VANILLA_LIMIT - prefix.length();
        // A command of 256 or more characters leaves no room for payload. The whole value is then
        // cut into plain 256-char pieces, and only the first piece keeps the command.
        if (budget <= 0) {
            List<String> fallback = new ArrayList<>();
            for (int i = 0; i < fullValue.length(); i += VANILLA_LIMIT) {
                fallback.add(fullValue.substring(i, Math.min(fullValue.length(), i + VANILLA_LIMIT)));
            }
            return fallback;
        }

        List<String> out = new ArrayList<>();
        if (payload.isEmpty()) {
            // An empty payload yields just the command, without a trailing space.
            out.add(command);
            return out;
        }
        // First chunk carries the command and the start of the payload.
        int first = Math.min(payload.length(), budget);
        out.add(prefix + payload.substring(0, first));
        // Continuation chunks all carry the same command prefix.
        for (int i = first; i < payload.length(); i += budget) {
            out.add(prefix + payload.substring(i, Math.min(payload.length(), i + budget)));
        }
        return out;
    }

}

/*
 * Captures a key-plus-modifier combination for a named target and reports it through onResult,
 * where (null, null) means the bind was cleared. Input runs as a two-state machine. In WAITING,
 * key presses are filtered and checked against the optional ConflictResolver, and a conflict moves
 * the screen to CONFIRM_CONFLICT, where the mouse chooses between taking the bind over and going
 * back. The render methods recompute the box and button rectangles every frame, and the mouse
 * handler hit-tests against those stored rectangles, so clicks depend on an earlier render. The
 * ChatChannel constructor supplies a resolver that scans the other channels for the same
 * combination.
 */
package mnm.mods.tabbychat.gui.settings;

import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Modal "press a key combo" capture screen. Takes over the screen; user presses a key
 * combo, clicks Clear, or presses Escape to cancel.
 */
public class KeyCaptureScreen extends class_437 {

    /** Optional collision detection callback: returns a human name of the conflicting channel (or null). */
    public interface ConflictResolver {
        /**
         * Returns a display name for whatever already holds this key and masked modifier set, or
         * null when the combination is free; a non-null result sends the screen into
         * CONFIRM_CONFLICT instead of reporting the bind.
         */
        @Nullable
        class_2561 findConflict(int keyCode, int modifiers);

        /**
         * Called only after the user confirms a conflict, and before onResult receives the same
         * key and modifiers, so an implementation can release the bind from its current owner
         * first.
         */
        void applyTakeover(int keyCode, int modifiers);
    }

    /**
     * Passed to method_1507 on every exit path: Escape, an accepted key, Clear, a click outside
     * the box, and a confirmed takeover.
     */
    private final class_437 parent;
    private final class_2561 targetName;
    /**
     * Read on each render of the waiting state to decide whether the Clear button is drawn as
     * enabled or greyed out.
     */
    private final BooleanSupplier hasBindSupplier;
    private final BiConsumer<Integer, Integer> onResult; // (null, null) = cleared
    @Nullable
    private final ConflictResolver conflictResolver;
    /**
     * When true, a key pressed with none of the Shift, Control, Alt or Super bits set is refused
     * with a warning instead of being accepted.
     */
    private final boolean requireModifier;

    /**
     * Starts in WAITING; only the conflict branch of method_25404 moves it to CONFIRM_CONFLICT,
     * and only the cancel button moves it back.
     */
    private State state = State.WAITING;
    /**
     * Key and masked modifiers held while the user decides on a conflict; cancel resets them to
     * these same defaults.
     */
    private int pendingKey = class_3675.field_16237.method_1444();
    private int pendingMods = 0;
    @Nullable
    private class_2561 conflictOwnerName;
    @Nullable
    private class_2561 warning;

    /**
     * Hit rectangles written by the render methods and read by method_25402. Before the first
     * render every width is 0, so inRect matches nothing. The confirm and cancel sets are only
     * written while the conflict state is drawn, and the clear set only while the waiting state is
     * drawn.
     */
    private int boxX, boxY, boxW, boxH;
    private int confirmX, confirmY, confirmW, confirmH;
    private int cancelX, cancelY, cancelW, cancelH;
    private int clearX, clearY, clearW, clearH;

    public KeyCaptureScreen(class_437 parent, class_2561 targetName, BooleanSupplier hasBindSupplier,
                            BiConsumer<Integer, Integer> onResult,
                            @Nullable ConflictResolver conflictResolver, boolean requireModifier) {
        super(class_2561.method_43469("tabbychat.keybind.capture.title", targetName));
        this.parent = parent;
        this.targetName = targetName;
        this.hasBindSupplier = hasBindSupplier;
        this.onResult = onResult;
        this.conflictResolver = conflictResolver;
        this.requireModifier = requireModifier;
    }

    /**
     * Channel form: labels the screen with the alias, treats a non-null getKeyBind as an existing
     * bind, uses the channel conflict scanner and always requires a modifier.
     */
    public KeyCaptureScreen(class_437 parent, ChatChannel target, BiConsumer<Integer, Integer> onResult) {
        this(parent, class_2561.method_43470(target.getAlias()),
                () -> target.getKeyBind() != null,
                onResult,
                buildChannelResolver(target),
                true);
    }

    /**
     * Both resolver methods rescan the channel list, so the takeover clears whichever channel
     * holds the combination when the user confirms, not necessarily the one found when the
     * conflict was first shown.
     */
    private static ConflictResolver buildChannelResolver(ChatChannel target) {
        return new ConflictResolver() {
            @Override
            @Nullable
            public class_2561 findConflict(int keyCode, int mods) {
                ChatChannel owner = findChannelConflict(target, keyCode, mods);
                return owner == null ? null : class_2561.method_43470(owner.getAlias());
            }

            @Override
            public void applyTakeover(int keyCode, int mods) {
                ChatChannel owner = findChannelConflict(target, keyCode, mods);
                if (owner != null) {
                    // Key and modifiers are both nulled so the old owner keeps no partial bind.
                    owner.setKeyBind(null);
                    owner.setKeyBindMods(null);
                }
                // Settings are saved only when the singleton and its serverSettings both exist.
                TabbyChat tc = TabbyChat.getInstance();
                if (tc != null && tc.serverSettings != null) {
                    tc.serverSettings.save(tc.getDataFolder());
                }
            }
        };
    }

    /**
     * Linear scan for another ChatChannel whose key code is equal and whose modifiers, masked to
     * the low four bits, are equal too; a stored null modifier counts as 0. Example: a request for
     * key 75 with Control (2) matches a channel bound to 75 with mods 2, but not one with mods 3
     * (Control plus Shift). The target itself and any non-ChatChannel entry are skipped, and a
     * missing instance or chat yields null.
     */
    @Nullable
    private static ChatChannel findChannelConflict(ChatChannel target, int keyCode, int mods) {
        TabbyChat tc = TabbyChat.getInstance();
        if (tc == null || tc.getChat() == null) return null;
        // Masking drops GLFW lock bits such as Caps Lock (0x10) and Num Lock (0x20), so they never
        // decide a match.
        int wanted = mods & 0xF;
        for (Channel ch : tc.getChat().getChannels()) {
            if (ch == target || !(ch instanceof ChatChannel cc)) continue;
            Integer b = cc.getKeyBind();
            // b == keyCode unboxes b, which is why the null check must come first.
            if (b != null && b == keyCode) {
                Integer m = cc.getKeyBindMods();
                int existing = (m == null ? 0 : m) & 0xF;
                if (existing == wanted) return cc;
            }
        }
        return null;
    }

    /**
     * Order matters. Escape without modifiers exits in either state, and in the conflict state
     * every other key goes to the superclass so it cannot start a new capture. After that, bare
     * modifier keys are ignored, the modifier requirement is enforced and the conflict check runs
     * before the result is delivered.
     */
    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Escape with a modifier held falls through and can be captured like any other key.
        if (key == GLFW.GLFW_KEY_ESCAPE && (modifiers & 0xF) == 0) {
            this.field_22787.method_1507(parent);
            return true;
        }
        if (state == State.CONFIRM_CONFLICT) return super.method_25404(key, scanCode, modifiers);

        if (isModifier(key)) return true; // modifier alone — keep waiting

        // Example: Control+K pressed with Caps Lock on arrives as 0x12 and is kept as 0x2.
        int mods = modifiers & 0xF;
        if (requireModifier && mods == 0) {
            warning = class_2561.method_43471("tabbychat.keybind.capture.modifierRequired");
            return true;
        }

        // Without a resolver, every accepted combination goes straight to onResult.
        if (conflictResolver != null) {
            class_2561 conflictName = conflictResolver.findConflict(key, mods);
            if (conflictName != null) {
                pendingKey = key;
                pendingMods = mods;
                conflictOwnerName = conflictName;
                state = State.CONFIRM_CONFLICT;
                return true;
            }
        }

        onResult.accept(key, mods);
        this.field_22787.method_1507(parent);
        return true;
    }

    /**
     * In WAITING, a right click (button 1) anywhere or a click on Clear reports (null, null), and
     * any other click outside the box exits without calling onResult. In CONFIRM_CONFLICT, only
     * the confirm and cancel rectangles react, and other clicks go to the superclass.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (state == State.WAITING) {
            if (button == 1 || inRect(mouseX, mouseY, clearX, clearY, clearW, clearH)) {
                onResult.accept(null, null);
                this.field_22787.method_1507(parent);
                return true;
            }
            if (!inRect(mouseX, mouseY, boxX, boxY, boxW, boxH)) {
                this.field_22787.method_1507(parent);
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        // CONFIRM_CONFLICT state
        if (inRect(mouseX, mouseY, confirmX, confirmY, confirmW, confirmH)) {
            // The takeover runs before onResult, so the old owner's bind is released before the
            // new one is reported.
            if (conflictResolver != null) {
                conflictResolver.applyTakeover(pendingKey, pendingMods);
            }
            onResult.accept(pendingKey, pendingMods);
            this.field_22787.method_1507(parent);
            return true;
        }
        if (inRect(mouseX, mouseY, cancelX, cancelY, cancelW, cancelH)) {
            // Cancel drops the pending combination and returns to WAITING so another key can be
            // tried; any earlier warning is kept.
            state = State.WAITING;
            pendingKey = class_3675.field_16237.method_1444();
            pendingMods = 0;
            conflictOwnerName = null;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Half-open test: with x 10 and w 100, mx 109.9 is inside and 110 is outside. A width or
     * height of 0 never matches.
     */
    private static boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Only the eight left and right Shift, Control, Alt and Super keys count, so lock keys such as
     * Caps Lock can be captured as the main key.
     */
    private static boolean isModifier(int key) {
        return key == GLFW.GLFW_KEY_LEFT_SHIFT || key == GLFW.GLFW_KEY_RIGHT_SHIFT
                || key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL
                || key == GLFW.GLFW_KEY_LEFT_ALT || key == GLFW.GLFW_KEY_RIGHT_ALT
                || key == GLFW.GLFW_KEY_LEFT_SUPER || key == GLFW.GLFW_KEY_RIGHT_SUPER;
    }

    /**
     * Prefixes follow a fixed Control, Alt, Shift, Super order whatever the order of the presses,
     * then the key's name from class_3675.class_307.field_1668 is appended. Example: mods 3 (Shift
     * and Control) gives "Ctrl + Shift + " followed by the key name.
     */
    public static class_2561 formatBind(int keyCode, int mods) {
        StringBuilder sb = new StringBuilder();
        if ((mods & GLFW.GLFW_MOD_CONTROL) != 0) sb.append("Ctrl + ");
        if ((mods & GLFW.GLFW_MOD_ALT) != 0) sb.append("Alt + ");
        if ((mods & GLFW.GLFW_MOD_SHIFT) != 0) sb.append("Shift + ");
        if ((mods & GLFW.GLFW_MOD_SUPER) != 0) sb.append("Super + ");
        sb.append(class_3675.class_307.field_1668.method_1447(keyCode).method_27445().getString());
        return class_2561.method_43470(sb.toString());
    }

    /**
     * The box is 320 wide and grows from 116 to 140 high in the conflict state, to make room for
     * the buttons. It is centred by integer division, so a 427-wide window gives boxX = (427 -
     * 320) / 2 = 53. Positions are recomputed every frame, so they follow window resizes.
     */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        this.method_25420(g, mouseX, mouseY, partialTick);
        // A full-window black fill with alpha 0xA0 dims everything drawn before it.
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);

        boxW = 320;
        boxH = state == State.CONFIRM_CONFLICT ? 140 : 116;
        boxX = (this.field_22789 - boxW) / 2;
        boxY = (this.field_22790 - boxH) / 2;
        GuiUtils.fillRounded(g, boxX, boxY, boxX + boxW, boxY + boxH, 0xFF202020);
        int borderCol = 0xFF505050;
        // Four one-pixel fills draw the top, bottom, left and right edges of the border.
        g.method_25294(boxX, boxY, boxX + boxW, boxY + 1, borderCol);
        g.method_25294(boxX, boxY + boxH - 1, boxX + boxW, boxY + boxH, borderCol);
        g.method_25294(boxX, boxY, boxX + 1, boxY + boxH, borderCol);
        g.method_25294(boxX + boxW - 1, boxY, boxX + boxW, boxY + boxH, borderCol);

        class_2561 title = class_2561.method_43469("tabbychat.keybind.capture.title", targetName);
        g.method_27534(this.field_22793, title, boxX + boxW / 2, boxY + 10, TcTheme.TEXT_PRIMARY);

        if (state == State.WAITING) {
            renderWaitingState(g, mouseX, mouseY);
        } else {
            renderConflictState(g, mouseX, mouseY);
        }
    }

    /**
     * Prompt text depends on requireModifier. The Clear button sits 10 pixels in from the box's
     * bottom-right corner.
     */
    private void renderWaitingState(class_332 g, int mouseX, int mouseY) {
        class_2561 prompt = class_2561.method_43471(requireModifier
                ? "tabbychat.keybind.capture.prompt"
                : "tabbychat.keybind.capture.promptOptional");
        class_2561 hint = class_2561.method_43471("tabbychat.keybind.capture.hint");
        g.method_27534(this.field_22793, prompt, boxX + boxW / 2, boxY + 36, 0xFFE0E0E0);
        g.method_27534(this.field_22793, hint, boxX + boxW / 2, boxY + 52, 0xFF808080);
        if (warning != null) {
            g.method_27534(this.field_22793, warning, boxX + boxW / 2, boxY + 70, TcTheme.TEXT_ACCENT);
        }

        boolean hasBind = hasBindSupplier.getAsBoolean();
        clearW = 100;
        clearH = 18;
        // Example: with boxX 53 and boxW 320, clearX = 53 + 320 - 100 - 10 = 263.
        clearX = boxX + boxW - clearW - 10;
        clearY = boxY + boxH - clearH - 10;
        // Hover only counts when a bind exists, so the greyed button never lights up.
        boolean clearHover = hasBind && inRect(mouseX, mouseY, clearX, clearY, clearW, clearH);
        int clearBg = !hasBind ? 0xFF353535 : clearHover ? 0xFF6A3030 : 0xFF4A2525;
        GuiUtils.fillRounded(g, clearX, clearY, clearX + clearW, clearY + clearH, clearBg);
        class_2561 clearLbl = class_2561.method_43471("tabbychat.keybind.capture.clear");
        // Vertical centring: with field_2000 at 9 the label sits (18 - 9) / 2 + 1 = 5 pixels below
        // the button top.
        g.method_27534(this.field_22793, clearLbl, clearX + clearW / 2,
                clearY + (clearH - this.field_22793.field_2000) / 2 + 1,
                hasBind ? TcTheme.TEXT_PRIMARY : 0xFF808080);
    }

    /**
     * Describes the pending combination through formatBind together with the owner name. It then
     * lays out confirm and cancel side by side, centred as one group 130 + 12 + 130 = 272 wide, so
     * in the 320-wide box confirmX = boxX + 24 and cancelX = confirmX + 142.
     */
    private void renderConflictState(class_332 g, int mouseX, int mouseY) {
        class_2561 keyName = formatBind(pendingKey, pendingMods);
        class_2561 warnLine1 = class_2561.method_43469(
                "tabbychat.keybind.capture.conflict.line1",
                keyName,
                conflictOwnerName != null ? conflictOwnerName : class_2561.method_43470("?"));
        class_2561 warnLine2 = class_2561.method_43471("tabbychat.keybind.capture.conflict.line2");
        g.method_27534(this.field_22793, warnLine1, boxX + boxW / 2, boxY + 40, TcTheme.TEXT_ACCENT);
        g.method_27534(this.field_22793, warnLine2, boxX + boxW / 2, boxY + 58, 0xFFE0E0E0);

        confirmW = 130;
        confirmH = 20;
        cancelW = 130;
        cancelH = 20;
        int gap = 12;
        int totalW = confirmW + gap + cancelW;
        confirmX = boxX + (boxW - totalW) / 2;
        // In the 140-high conflict box this puts the buttons at boxY + 104, 16 pixels above the
        // bottom edge.
        confirmY = boxY + boxH - confirmH - 16;
        cancelX = confirmX + confirmW + gap;
        cancelY = confirmY;

        boolean confirmHover = inRect(mouseX, mouseY, confirmX, confirmY, confirmW, confirmH);
        boolean cancelHover = inRect(mouseX, mouseY, cancelX, cancelY, cancelW, cancelH);
        int confirmBg = confirmHover ? 0xFFB03030 : 0xFF802020;
        int cancelBg = cancelHover ? 0xFF606060 : 0xFF404040;
        GuiUtils.fillRounded(g, confirmX, confirmY, confirmX + confirmW, confirmY + confirmH, confirmBg);
        GuiUtils.fillRounded(g, cancelX, cancelY, cancelX + cancelW, cancelY + cancelH, cancelBg);
        class_2561 confirmLbl = class_2561.method_43471("tabbychat.keybind.capture.confirm");
        class_2561 cancelLbl = class_2561.method_43471("tabbychat.keybind.capture.cancel");
        g.method_27534(this.field_22793, confirmLbl, confirmX + confirmW / 2,
                confirmY + (confirmH - this.field_22793.field_2000) / 2 + 1, TcTheme.TEXT_PRIMARY);
        g.method_27534(this.field_22793, cancelLbl, cancelX + cancelW / 2,
                cancelY + (cancelH - this.field_22793.field_2000) / 2 + 1, TcTheme.TEXT_PRIMARY);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private enum State {WAITING, CONFIRM_CONFLICT}
}

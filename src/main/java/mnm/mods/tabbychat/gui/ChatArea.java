/*
 * Draws a scrollable, word-wrapped chat panel for one channel, finds the chat line under the
 * mouse, and lets the user select text in it. getChat wraps the channel's messages to the panel
 * width and caches the result until markDirty or setChannel is called. getVisibleChat takes the
 * lines from the scroll position upward that fit the height, stops at faded lines while chat is
 * closed, and caches that slice per tick. drawComponent paints the slice from the bottom up, and
 * getLocation shrinks the panel to just those lines while chat is closed. Mouse positions become a
 * wrapped-line index, counted up from the bottom plus the scroll offset. That index feeds a
 * character-range selection and a separate whole-message selection, and starting either one clears
 * the other.
 */
package mnm.mods.tabbychat.gui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.ChatMessage;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.api.Message;
import mnm.mods.tabbychat.api.gui.ReceivedChat;
import mnm.mods.tabbychat.core.ChatComponentTC;
import mnm.mods.tabbychat.core.mixin.AccessorGuiGraphics;
import mnm.mods.tabbychat.util.ChatTextUtils;
import mnm.mods.tabbychat.util.ChatVisibility;
import mnm.mods.util.ILocation;
import mnm.mods.util.Location;
import mnm.mods.util.TexturedModal;
import mnm.mods.util.gui.GuiComponent;
import mnm.mods.util.gui.GuiUtils;

import net.minecraft.class_1659;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4597;
import net.minecraft.class_5348;

import org.joml.Matrix4f;

public class ChatArea extends GuiComponent implements ReceivedChat {
	
	private static final TexturedModal MODAL = new TexturedModal(ChatBox.GUI_LOCATION, 0, 14, 254, 205);

	public static int getTextLeftMargin() {
		return TEXT_LEFT_MARGIN;
	}

	private ChatChannel channel;
	/**
	 * Wrapped display lines from getChat. Index 0 is the bottom line on screen, and higher indices
	 * sit higher up.
	 */
	private List<Message> messages = new ArrayList<>();
	/**
	 * While true, the next getChat call re-wraps the channel's messages.
	 */
	private boolean dirty = true;
	private int scrollPos = 0;

	private static final int TEXT_LEFT_MARGIN = 3;
	private static final int TEXT_RIGHT_MARGIN = 6;

	private static final int TEXT_H_PADDING = TEXT_LEFT_MARGIN + TEXT_RIGHT_MARGIN;

	public ChatArea() {
		setLocation(new Location(0, 0, 300, 160));
	}

	private Channel activeChannel() {
		if (channel != null) return channel;
		return ChatChannel.DEFAULT_CHANNEL;
	}

	private void invalidateVisibleCache() {
		// No real tick matches MIN_VALUE, so the next getVisibleChat call rebuilds its slice.
		visibleCacheTick = Integer.MIN_VALUE;
	}

	@Override
	public ILocation getLocation() {
		boolean open = TabbyChat.getInstance().isChatOpen();
		ChatVisibility vis = TabbyChat.getInstance().settings.advanced.visibility.get();
		// While chat is closed and visibility is not ALWAYS, the bounds cover only the visible
		// lines at the bottom, plus 2 px. With height 160 and five 9 px lines, height becomes 45,
		// the area moves down by 113 and gets height 47. With no visible lines, the full location
		// is kept.
		if (!open && vis != ChatVisibility.ALWAYS) {
			List<Message> visible = this.getVisibleChat();
			int size = visible.size();
			int height = size * mc.field_1772.field_2000;

			if (height != 0) {
				int y = super.getLocation().getHeight() - height;
				return super.getLocation().copy().move(0, y - 2)
						.setHeight(height + 2);
			}
		}
		return super.getLocation();
	}

	@Override
	public boolean isVisible() {
		// When the chat visibility option equals this value, nothing is drawn, even while chat is
		// open.
		boolean hidden = mc.field_1690.method_42539().method_41753() == class_1659.field_7536;

		if (hidden) {
			return false;
		}

		if (TabbyChat.getInstance().isChatOpen()) {
			return true;
		}

		var vis = TabbyChat.getInstance().settings.advanced.visibility.get();

		if (vis == ChatVisibility.ALWAYS) {
			return true;
		}

		// With any other visibility setting, a closed chat shows only while at least one line is
		// still bright enough to list.
		return !this.getVisibleChat().isEmpty();
	}

	@Override
	public void drawComponent(class_332 g, int mouseX, int mouseY) {
		ChatMessage.refreshSharedKey();
		float opac = (float) (double) mc.field_1690.method_42542().method_41753();
		int alpha = ((int) (opac * 255.0F)) & 0xFF;
		float bgMul = TabbyChat.getInstance().settings.advanced.bgOpacity.get().floatValue();
		// The background alpha scales the chat opacity by 0.7 and by the bgOpacity setting.
		// Opacity 1.0 with bgOpacity 0.5 gives 89, and only the top byte is set, so the fill is
		// black.
		int bgAlpha = ((int) (opac * 0.7F * bgMul * 255.0F)) & 0xFF;
		int bgColor = bgAlpha << 24;
		ILocation loc = this.getLocation();
		int w = loc.getWidth();
		int h = loc.getHeight();
		List<Message> visible = this.getVisibleChat();
		if (bgAlpha > 0) {
			if (TabbyChat.getInstance().isChatOpen()) {
				GuiUtils.dropShadow(g, 0, 0, w, h, 90);
			}
			GuiUtils.fillRounded(g, 0, 0, w, h, bgColor);
		}
		boolean open = TabbyChat.getInstance().isChatOpen();
		if (open) {
			// The 1 px bright line along the top edge shows only while chat is open, at half the
			// text alpha.
			g.method_25294(1, 0, w - 1, 1, (alpha / 2 << 24) | 0xFFFFFF);
		}
		if (!visible.isEmpty()) {
			class_4597.class_4598 bufferSource = ((AccessorGuiGraphics) (Object) g).tc$bufferSource();
			class_327 font = mc.field_1772;
			Matrix4f matrix = g.method_51448().method_23760().method_23761();
			int lineH = font.field_2000;
			// Lines are laid out upward from the bottom edge. Each line moves yPos up one line
			// height before drawing, so visible[0] fills the bottom row.
			int yPos = h;
			int x = TEXT_LEFT_MARGIN;
			for (Message line : visible) {
				yPos -= lineH;
				int opacForLine = open ? alpha : this.getLineOpacity(line);
				// Lines whose alpha is 3 or less are skipped, but they still take up their row.
				if (opacForLine <= 3) {
					continue;
				}
				int color = (opacForLine << 24) | 0xFFFFFF;
				font.method_22942(line.getVisualOrderText(), x, yPos, color, true,
						matrix, bufferSource,
						class_327.class_6415.field_33993, 0, 0xF000F0);
			}
			// Called once, after every line is queued into the buffer source and before the
			// selection overlay is drawn.
			bufferSource.method_22993();
		}
		this.drawSelectionOverlay(g, h);
	}

	public void setChannel(ChatChannel channel) {
		this.channel = channel;
		// The character selection is kept, but its line indices now refer to the new channel's
		// wrapped lines.
		this.markDirty();
		clearMessageSelection();
	}

	public void markDirty() {
		dirty = true;
		invalidateVisibleCache();
	}

	public List<Message> getChat() {
		Channel ch = activeChannel();
		// Only the dirty path re-wraps. The wrap width takes TEXT_H_PADDING (9 px) off the stored
		// width rather than the shrunken getLocation width.
		if (ch == null) {
			return Collections.emptyList();
		}
		if (!dirty) {
			return messages;
		}
		dirty = false;
		messages = ChatTextUtils.split(
				ch.getMessages(),
				super.getLocation().getWidth() - TEXT_H_PADDING
		);
		return messages;
	}

	private List<Message> visibleCache;
	private transient int visibleCacheTick = Integer.MIN_VALUE;
	private transient int visibleCacheScroll = -1;
	private transient boolean visibleCacheOpen;

	private List<Message> getVisibleChat() {
		boolean open = TabbyChat.getInstance().isChatOpen();
		int tick = mc.field_1705.method_1738();
		// The slice is reused only when the tick, scroll position, open state and dirty flag all
		// match the last build. The list instance itself is cleared and refilled, so callers must
		// not keep it past a rebuild.
		if (visibleCache != null
				&& visibleCacheTick == tick
				&& visibleCacheScroll == scrollPos
				&& visibleCacheOpen == open
				&& !dirty) {
			return visibleCache;
		}
		// getChat runs before the cache fields are stored and clears dirty, so a rebuilt slice is
		// not rebuilt again in the same tick.
		List<Message> lines = this.getChat();
		if (visibleCache == null) {
			visibleCache = new ArrayList<>(32);
		} else {
			visibleCache.clear();
		}
		int pos = this.getScrollPos();
		float unfocHeight = TabbyChat.getInstance().settings.advanced.unfocHeight.get().floatValue();
		float heightScale = open ? 1.0F : unfocHeight;
		// While chat is closed, the height is scaled by unfocHeight. Height 160 at 0.5 gives 70,
		// and 9 px lines fit 8 rows, since the loop runs while the summed height is 0, 9, and so
		// on up to 63.
		int maxHeight = (int) (super.getLocation().getHeight() * heightScale - 10.0f);

		int length = 0;
		while (pos < lines.size() && length < maxHeight) {
			Message line = lines.get(pos);
			if (open) {
				visibleCache.add(line);
			} else {
				// The first line that is too faint ends the slice, so lines above it are left out
				// even if they are brighter.
				if (this.getLineOpacity(line) <= 3) break;
				visibleCache.add(line);
			}
			pos++;
			length += mc.field_1772.field_2000;
		}
		visibleCacheTick = tick;
		visibleCacheScroll = scrollPos;
		visibleCacheOpen = open;
		return visibleCache;
	}

	private int getLineOpacity(Message line) {
		var vis = TabbyChat.getInstance().settings.advanced.visibility.get();
		if (vis == ChatVisibility.ALWAYS) {
			return 0xFF;
		} else if (vis == ChatVisibility.HIDDEN && !TabbyChat.getInstance().isChatOpen()) {
			return 0;
		}
		// While chat is open, every line gets the full opacity setting.
		int opacity = (int) (mc.field_1690.method_42542().method_41753() * 0xFF);
		if (!TabbyChat.getInstance().isChatOpen()) {
			double age = mc.field_1705.method_1738() - line.getCounter();
			double p = TabbyChat.getInstance().settings.advanced.fadeTime.get().intValue();
			double fade = Math.max(0, Math.min(1, age / p));
			// Age over fadeTime is clamped to 0..1, then stretched tenfold, so a line stays full
			// for 90% of fadeTime and then fades out quadratically. With fadeTime 200 and age 190,
			// fade is 0.95, then 0.5, and the squared factor 0.25 gives 63 from 255. A fadeTime of
			// 0 yields 0.
			fade = Math.max(0, Math.min(1, (1 - fade) * 10));
			opacity = (int) (opacity * fade * fade);
		}

		return opacity;
	}

	@Override
	public void scroll(int scr) {
		this.setScrollPos(this.getScrollPos() + scr);
	}

	@Override
	public void setScrollPos(int scroll) {
		int lineCount = ChatComponentTC.getInstance() != null ? ChatComponentTC.getInstance().method_1813() : 10;
		// Clamped to 0 through (wrapped line count minus the line count from ChatComponentTC, or
		// 10 without it). With 50 lines and 20 per page, the range is 0..30. When there are fewer
		// lines than a page, the upper bound is negative and the position stays 0.
		int next = Math.max(0, Math.min(scroll, this.getChat().size() - lineCount));
		if (next != scrollPos) {
			scrollPos = next;
			invalidateVisibleCache();
		}
	}

	@Override
	public int getScrollPos() {
		return scrollPos;
	}

	@Override
	public void resetScroll() {
		this.setScrollPos(0);
	}

	@Override
	public class_2561 getChatComponent(double posX, double posY) {

		if (!TabbyChat.getInstance().isChatOpen()) {
			return null;
		}

		ILocation actual = this.getActualLocation();
		float chatScale = (float) (double) mc.field_1690.method_42554().method_41753();
		// Mouse coordinates are divided by the chat scale so they match the unscaled bounds.
		posX /= chatScale;
		posY /= chatScale;

		if (posX < actual.getXPos() || posY < actual.getYPos() || posX >= actual.getXPos() + actual.getWidth()
				|| posY >= actual.getYPos() + actual.getHeight()) {
			return null;
		}

		float size = mc.field_1772.field_2000;
		float bottom = actual.getYPos() + actual.getHeight();

		int linePos = (int) ((posY - bottom) / (-size))
				+ this.scrollPos;

		List<Message> list = this.getChat();
		if (linePos >= 0 && linePos < list.size()) {
			return list.get(linePos).getMessageWithOptionalTimestamp();
		}

		return null;
	}

	public void handleScroll(double amount) {
		// Only the sign of the wheel amount counts, so each event moves one line, or 7 when that
		// static check holds.
		int delta = (int) Math.signum(amount);
		if (class_437.method_25442()) {
			delta *= 7;
		}
		this.scroll(delta);
	}

	/**
	 * A line value of -1 means no selection. Anchor is where the drag began, and cursor follows
	 * the mouse.
	 */
	private int selAnchorLine = -1;
	private int selAnchorChar;
	private int selCursorLine = -1;
	private int selCursorChar;

	public boolean hasSelection() {
		// An anchor and cursor at the same spot count as no selection.
		return selAnchorLine >= 0 && selCursorLine >= 0
				&& !(selAnchorLine == selCursorLine && selAnchorChar == selCursorChar);
	}

	public int getSelectionAnchorLine() {
		return selAnchorLine;
	}

	public void clearSelection() {
		selAnchorLine = selCursorLine = -1;
	}

	public void beginSelection(double mouseX, double mouseY) {
		long pos = this.clickToLineChar(mouseX, mouseY);
		if (pos < 0) {
			clearSelection();
			return;
		}
		selAnchorLine  = selCursorLine = (int) (pos >> 32);
		selAnchorChar  = selCursorChar = (int) pos;
		// Starting a character selection drops any whole-message selection.
		clearMessageSelection();
	}

	public void updateSelection(double mouseX, double mouseY) {
		if (selAnchorLine < 0) return;
		long pos = this.clickToLineChar(mouseX, mouseY);
		// A negative result means chat is closed or empty, and the previous cursor is kept.
		if (pos < 0) return;
		selCursorLine = (int) (pos >> 32);
		selCursorChar = (int) pos;
	}

	private long clickToLineChar(double posX, double posY) {
		if (!TabbyChat.getInstance().isChatOpen()) return -1L;
		ILocation actual = this.getActualLocation();
		float chatScale = (float) (double) mc.field_1690.method_42554().method_41753();
		posX /= chatScale;
		posY /= chatScale;

		// Clamp so dragging off the chat box keeps selecting to the nearest
		// visible line/edge rather than silently dropping the update.
		double left   = actual.getXPos();
		double top    = actual.getYPos();
		double right  = left + actual.getWidth() - 1;
		double bottom = top  + actual.getHeight() - 1;
		// Clamped to the last pixel inside the bounds.
		if (posX < left)   posX = left;
		if (posX > right)  posX = right;
		if (posY < top)    posY = top;
		if (posY > bottom) posY = bottom;

		float size = mc.field_1772.field_2000;
		float chatBottom = actual.getYPos() + actual.getHeight();
		int lineIdx = (int) ((posY - chatBottom) / (-size)) + this.scrollPos;
		List<Message> list = this.getChat();
		if (list.isEmpty()) return -1L;
		// The line index is clamped into the list, so a valid result is never negative. That is
		// why -1 can signal failure.
		if (lineIdx < 0) lineIdx = 0;
		if (lineIdx >= list.size()) lineIdx = list.size() - 1;

		class_2561 comp = list.get(lineIdx).getMessageWithOptionalTimestamp();
		String text = comp.getString();
		int xInLine = (int) (posX - actual.getXPos() - TEXT_LEFT_MARGIN);
		int charIdx = this.charIndexAtX(comp, text, xInLine);
		// Line index goes in the high 32 bits and character index in the low 32 bits. Callers
		// unpack them with >> 32 and an int cast.
		return ((long) lineIdx << 32) | (charIdx & 0xFFFFFFFFL);
	}

	private int charIndexAtX(class_2561 comp, String text, int xPx) {
		if (xPx <= 0) return 0;
		// Binary search: find largest index whose prefix width <= xPx.
		int lo = 0, hi = text.length();
		while (lo < hi) {
			// Rounding mid up keeps lo moving when lo = hi - 1, so the loop cannot stall.
			int mid = (lo + hi + 1) >>> 1;
			int w = this.styledPrefixWidth(comp, mid);
			if (w <= xPx) {
				lo = mid;
			} else {
				hi = mid - 1;
			}
		}
		if (lo < text.length()) {
			int leftEdge = this.styledPrefixWidth(comp, lo);
			int rightEdge = this.styledPrefixWidth(comp, lo + 1);
			int midpoint = (leftEdge + rightEdge) / 2;
			// The click snaps to the nearer character boundary. With prefix widths 0, 6 and 12 and
			// x = 10, the search gives 1, the midpoint is 9, so the result is 2.
			if (xPx >= midpoint) lo++;
		}
		return lo;
	}

	public String getSelectedText() {
		if (!this.hasSelection()) return "";

		int startLine, startChar, endLine, endChar;
		// Orders the endpoints so start is the one read first, which is the higher line index.
		if (compareReadingOrder(selAnchorLine, selAnchorChar, selCursorLine, selCursorChar) <= 0) {
			startLine = selAnchorLine;  startChar = selAnchorChar;
			endLine   = selCursorLine;  endChar   = selCursorChar;
		} else {
			startLine = selCursorLine;  startChar = selCursorChar;
			endLine   = selAnchorLine;  endChar   = selAnchorChar;
		}
		List<Message> list = this.getChat();
		if (list.isEmpty()) return "";
		// Stored indices may point past a list that has shrunk since the selection was made, so
		// both ends are clamped.
		startLine = Math.min(startLine, list.size() - 1);
		endLine   = Math.max(endLine, 0);

		StringBuilder sb = new StringBuilder();
		// Walks from the top line down to the bottom line. Wrapped lines are joined with a newline
		// even when they come from one message.
		for (int i = startLine; i >= endLine; i--) {
			String text = list.get(i).getMessageWithOptionalTimestamp().getString();
			int from = (i == startLine) ? Math.min(startChar, text.length()) : 0;
			int to   = (i == endLine)   ? Math.min(endChar,   text.length()) : text.length();
			if (from > to) { int t = from; from = to; to = t; }
			sb.append(text, from, to);
			if (i != endLine) sb.append('\n');
		}
		return sb.toString();
	}

	private static int compareReadingOrder(int l1, int c1, int l2, int c2) {
		// The higher line index reads first. For example, (5,3) against (2,0) returns -1.
		if (l1 != l2) return Integer.compare(l2, l1);
		return Integer.compare(c1, c2);
	}

	// Pixel width of comp string prefix, accounting for style transitions
	// (colors, bold, etc.). Uses StringVisitable to walk the formatted-text
	// tree and measure each plain substring under its own style.
	private int styledPrefixWidth(class_2561 comp, int charCount) {
		if (charCount <= 0) return 0;
		final int[] remaining = {charCount};
		final float[] width  = {0f};
		// The visitor adds up each styled segment's width until charCount characters are measured.
		// Returning a non-empty Optional stops the walk.
		comp.method_27658((style, text) -> {
			int take = Math.min(text.length(), remaining[0]);
			if (take > 0) {
				width[0] += mc.field_1772.method_27525(
						class_5348.method_29431(text.substring(0, take), style));
				remaining[0] -= take;
			}
			return remaining[0] <= 0 ? Optional.of(Boolean.TRUE)
			                         : Optional.empty();
		}, class_2583.field_24360);
		// Widths are added as floats and rounded once, so per-segment rounding does not pile up.
		return Math.round(width[0]);
	}

	private void drawSelectionOverlay(class_332 g, int h) {
		// First pass: every visible wrapped line whose source message is selected gets a
		// full-width band.
		if (!this.selectedMessages.isEmpty()) {
			List<Message> visible = this.getVisibleChat();
			float lineH = mc.field_1772.field_2000;
			int w = this.getLocation().getWidth();
			for (int screenLine = 0; screenLine < visible.size(); screenLine++) {
				Message line = visible.get(screenLine);
				Message src = line instanceof ChatMessage cm ? cm.getSourceMessage() : line;
				if (!this.selectedMessages.contains(src)) continue;
				int yBottom = h - (int) (screenLine * lineH);
				int yTop    = yBottom - (int) lineH;
				g.method_25294(0, yTop, w, yBottom, 0x66_00AAFF);
			}
		}
		if (!this.hasSelection()) return;

		int startLine, startChar, endLine, endChar;
		if (compareReadingOrder(selAnchorLine, selAnchorChar, selCursorLine, selCursorChar) <= 0) {
			startLine = selAnchorLine;  startChar = selAnchorChar;
			endLine   = selCursorLine;  endChar   = selCursorChar;
		} else {
			startLine = selCursorLine;  startChar = selCursorChar;
			endLine   = selAnchorLine;  endChar   = selAnchorChar;
		}
		List<Message> visible = this.getVisibleChat();
		float lineH = mc.field_1772.field_2000;

		for (int li = startLine; li >= endLine; li--) {
			// Assumes visible[0] is line scrollPos. Selected lines that are scrolled off or cut by
			// the height limit are skipped.
			int screenLine = li - this.scrollPos;
			if (screenLine < 0 || screenLine >= visible.size()) continue;
			int yBottom = h - (int) (screenLine * lineH);
			int yTop    = yBottom - (int) lineH;
			class_2561 comp = visible.get(screenLine).getMessageWithOptionalTimestamp();
			String text = comp.getString();
			int from = (li == startLine) ? Math.min(startChar, text.length()) : 0;
			int to   = (li == endLine)   ? Math.min(endChar,   text.length()) : text.length();
			if (from > to) { int t = from; from = to; to = t; }
			// The band runs from the pixel width of the text before from to the width before to,
			// offset by the left margin like the drawn text.
			int x1 = TEXT_LEFT_MARGIN + this.styledPrefixWidth(comp, from);
			int x2 = TEXT_LEFT_MARGIN + this.styledPrefixWidth(comp, to);
			g.method_25294(x1, yTop, x2, yBottom, 0x80_0066AA);
		}
	}

	/**
	 * An identity-based set, so two messages with equal content are selected separately.
	 */
	private final Set<Message> selectedMessages =
			Collections.newSetFromMap(new IdentityHashMap<>());

	public boolean hasMessageSelection() {
		return !selectedMessages.isEmpty();
	}

	public void clearMessageSelection() {
		selectedMessages.clear();
	}

	@Nullable
	public Message getMessageAt(double mouseX, double mouseY) {
		if (!TabbyChat.getInstance().isChatOpen()) return null;
		ILocation actual = this.getActualLocation();
		float chatScale = (float) (double) mc.field_1690.method_42554().method_41753();
		double posX = mouseX / chatScale;
		double posY = mouseY / chatScale;
		if (posX < actual.getXPos() || posY < actual.getYPos()
				|| posX >= actual.getXPos() + actual.getWidth()
				|| posY >= actual.getYPos() + actual.getHeight()) {
			return null;
		}
		float lineH = mc.field_1772.field_2000;
		float bottom = actual.getYPos() + actual.getHeight();
		int lineIdx = (int) ((posY - bottom) / (-lineH)) + this.scrollPos;
		List<Message> list = this.getChat();
		if (lineIdx < 0 || lineIdx >= list.size()) return null;
		Message line = list.get(lineIdx);
		// Wrapped fragments map back to the message they came from, so every fragment of one
		// message selects the same entry.
		return line instanceof ChatMessage cm ? cm.getSourceMessage() : line;
	}

	public boolean toggleMessageSelectionAt(double mouseX, double mouseY) {
		Message src = this.getMessageAt(mouseX, mouseY);
		if (src == null) return false;
		// A message already in the set is removed, otherwise it is added. The character selection
		// is then dropped, so the two modes never coexist.
		if (!selectedMessages.remove(src)) {
			selectedMessages.add(src);
		}
		clearSelection();
		return true;
	}

	public String getSelectedMessagesText() {
		if (selectedMessages.isEmpty()) return "";
		Channel ch = activeChannel();
		if (ch == null) return "";
		List<Message> msgs = ch.getMessages();
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Walks the channel's messages from last index to first and keeps that order. Selected
		// messages no longer in the channel are left out.
		for (int i = msgs.size() - 1; i >= 0; i--) {
			Message m = msgs.get(i);
			if (!selectedMessages.contains(m)) continue;
			if (!first) sb.append('\n');
			first = false;
			sb.append(m.getMessageWithOptionalTimestamp().getString());
		}
		return sb.toString();
	}

	@Override
	@Nonnull
	public Dimension getMinimumSize() {
		// Same size as the constructor's default location.
		return new Dimension(300, 160);
	}

	@Override
	public Rectangle getBounds() {
		// Uses the overridden getLocation, so the bounds shrink with the faded-chat height.
		return this.getLocation().asRectangle();
	}

}

package mnm.mods.tabbychat.core;

import com.google.common.eventbus.EventBus;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mnm.mods.tabbychat.ChatChannel;
import mnm.mods.tabbychat.ChatManager;
import mnm.mods.tabbychat.ChatMessage;
import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.extra.SoundNotifier;
import mnm.mods.tabbychat.extra.filters.FilterSettings;
import mnm.mods.tabbychat.extra.filters.UserFilter;
import mnm.mods.tabbychat.gui.ChatBox;
import mnm.mods.tabbychat.gui.ChatTray;
import mnm.mods.tabbychat.settings.GeneralServerSettings;
import mnm.mods.tabbychat.settings.GeneralSettings;
import mnm.mods.tabbychat.settings.ServerSettings;
import mnm.mods.util.Location;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_642;

/**
 * The tabbed chat in place of the game's chat: sorts each received line into channels and draws
 * the chat box.
 */
public class ChatComponentTC extends class_338 {

    /** Used while no server settings are loaded. */
    private static final GeneralServerSettings NO_SERVER = new GeneralServerSettings();
    private static final DateTimeFormatter LOG_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** Left edge of the chat box, in chat-scaled pixels. */
    private static final int BOX_X = 2;
    /** Room kept below the chat box for a one-line input, in screen pixels. */
    private static final int INPUT_SPACE = 18;

    private static ChatComponentTC instance;

    private final class_310 mc;
    private final ChatManager chat;
    private final EventBus bus = new EventBus();
    /** The address of the server whose settings are loaded; null for none. */
    private String server;
    private int nextId;
    /** The timestamp settings the chat area's lines were last wrapped with. */
    private List<Object> timestampKey;

    public ChatComponentTC(class_310 mc) {
        super(mc);
        this.mc = mc;
        instance = this;
        this.chat = new ChatManager();
    }

    public static ChatComponentTC getInstance() {
        return instance;
    }

    public ChatManager getChatManager() {
        return chat;
    }

    public EventBus getBus() {
        return bus;
    }

    /**
     * Receives a chat line: the server's filters, private messages and channel tags pick its
     * channels, and the default channel gets it when none did or when the server always wants
     * it there.
     */
    @Override
    public void method_1812(class_2561 text) {
        checkServer();
        TabbyChat tc = TabbyChat.getInstance();
        ServerSettings serverSettings = tc.serverSettings;
        GeneralServerSettings server = serverSettings != null ? serverSettings.general : NO_SERVER;
        String raw = text.getString();
        // The text without formatting codes, and for each of its chars the index in raw.
        StringBuilder plainText = new StringBuilder();
        int[] rawIndex = new int[raw.length() + 1];
        for (int i = 0; i < raw.length(); i++) {
            if (raw.charAt(i) == '\u00a7' && i + 1 < raw.length()) {
                i++;
                continue;
            }
            rawIndex[plainText.length()] = i;
            plainText.append(raw.charAt(i));
        }
        rawIndex[plainText.length()] = raw.length();
        String plain = plainText.toString();

        List<ChatChannel> filtered = new ArrayList<>();
        List<int[]> highlights = new ArrayList<>();
        if (serverSettings != null) {
            for (UserFilter filter : serverSettings.filters.get()) {
                FilterSettings settings = filter.getSettings();
                if (settings.isExpired()) continue;
                Matcher matcher = filter.getPattern().matcher(settings.isRaw() ? raw : plain);
                if (!matcher.find()) continue;
                for (String ref : settings.getChannels()) {
                    filtered.add(chat.getChannel(ref.substring(1), ref.startsWith("@")));
                }
                if (settings.getHighlightColor() != null) {
                    do {
                        if (matcher.end() == matcher.start()) continue;
                        int start = settings.isRaw() ? matcher.start() : rawIndex[matcher.start()];
                        int end = settings.isRaw() ? matcher.end() : rawIndex[matcher.end() - 1] + 1;
                        highlights.add(new int[] {start, end, settings.getHighlightColor()});
                    } while (matcher.find());
                }
            }
        }
        class_2561 shown = highlights.isEmpty() ? text : restyle(text, 0, highlights);

        Map<ChatChannel, class_2561> targets = new LinkedHashMap<>();
        for (ChatChannel channel : filtered) {
            targets.putIfAbsent(channel, shown);
        }
        if (server.pmEnabled.get()) {
            String name = findName(server.messegePattern.get().getIncoming(), plain);
            if (name == null) {
                name = findName(server.messegePattern.get().getOutgoing(), plain);
            }
            if (name != null) {
                targets.putIfAbsent(chat.getChannel(name, true), shown);
            }
        }
        if (server.channelsEnabled.get()) {
            Matcher tag = server.channelPattern.get().getPattern().matcher(plain);
            if (tag.find()) {
                String name = tag.group(1);
                if (!server.ignoredChannels.get().contains(name) && !name.equals(server.defaultChannel.get())) {
                    class_2561 tagged = shown;
                    if (tc.settings.advanced.hideTag.get()) {
                        tagged = restyle(text, rawIndex[tag.end() - 1] + 1, highlights);
                    }
                    targets.putIfAbsent(chat.getChannel(name, false), tagged);
                }
            }
        }
        if (targets.isEmpty() || server.useDefaultTab.get()) {
            targets.putIfAbsent(ChatChannel.DEFAULT_CHANNEL, shown);
        }

        int tick = mc.field_1705.method_1738();
        int id = nextId++;
        ChatMessage message = new ChatMessage(tick, shown, id, true);
        for (Map.Entry<ChatChannel, class_2561> target : targets.entrySet()) {
            ChatChannel channel = target.getKey();
            channel.addMessage(target.getValue() == shown ? message : new ChatMessage(tick, target.getValue(), id, true));
            chat.addChannel(channel);
            if (channel == chat.getActiveChannel()) {
                chat.getChatBox().getChatArea().markDirty();
            }
            SoundNotifier.play(channel.getNotifySound());
        }
        log(plain, targets.keySet());
    }

    /**
     * Draws the chat box at chat scale at the bottom left, above the input line, and the input
     * while the chat is open.
     */
    @Override
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        checkServer();
        ChatBox box = chat.getChatBox();
        // The timestamp is part of each wrapped line, so a change of its settings rewraps them all.
        GeneralSettings general = TabbyChat.getInstance().settings.general;
        List<Object> key = Arrays.asList(general.timestampChat.get(), general.timestampStyle.get(),
                general.timestampColor.get());
        if (!key.equals(timestampKey)) {
            timestampKey = key;
            ChatMessage.refreshSharedKey();
            box.getChatArea().markDirty();
        }
        float scale = (float) (double) mc.field_1690.method_42554().method_41753();
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        Dimension area = box.getChatArea().getMinimumSize();
        int height = ChatTray.getTrayHeight() + area.height;
        int bottom = screenHeight - INPUT_SPACE;
        if (TabbyChat.getInstance().isChatOpen()) {
            // The input grows upwards by a line for each wrapped line past the first, up to its 6.
            int lines = Math.min(6, box.getChatInput().getWrappedLines().size());
            bottom -= (mc.field_1772.field_2000 + 2) * (lines - 1);
        }
        int y = (int) (bottom / scale) - height;
        box.setLocation(new Location(BOX_X, y, area.width, height));

        class_4587 pose = context.method_51448();
        pose.method_22903();
        pose.method_22905(scale, scale, 1.0F);
        pose.method_46416(BOX_X, y, 0.0F);
        box.drawComponent(context, (int) (mouseX / scale) - BOX_X, (int) (mouseY / scale) - y);
        pose.method_22909();

        if (TabbyChat.getInstance().isChatOpen()) {
            box.getChatInput().drawAtBottom(context, screenWidth, screenHeight);
        }
    }

    /**
     * The number of lines the chat area shows.
     */
    @Override
    public int method_1813() {
        return chat.getChatBox().getChatArea().getLocation().getHeight() / mc.field_1772.field_2000;
    }

    @Override
    public void method_1820() {
        chat.getChatBox().getChatArea().resetScroll();
    }

    @Override
    public void method_1808(boolean clearHistory) {
        for (Channel channel : chat.getChannels()) {
            channel.getMessages().clear();
        }
        chat.getChatBox().getChatArea().markDirty();
    }

    /**
     * Loads the settings and channels of the server when the client has joined another one.
     */
    private void checkServer() {
        class_642 entry = mc.method_1558();
        String address = entry == null ? null : entry.field_3761;
        if (Objects.equals(address, server)) return;
        server = address;
        TabbyChat tc = TabbyChat.getInstance();
        tc.serverSettings = address == null ? null : ServerSettings.load(tc.getDataFolder(), address);
        chat.loadChannels(tc.serverSettings);
    }

    private static String findName(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Copies the text from the char {@code cut} on, keeping its styles; the ranges of
     * {@code highlights} ({@code start, end, rgb}, indices of the text's string) take their
     * colour.
     */
    private static class_2561 restyle(class_2561 text, int cut, List<int[]> highlights) {
        class_5250 result = class_2561.method_43473();
        int[] offset = {0};
        text.method_27658((style, part) -> {
            int start = offset[0];
            offset[0] += part.length();
            int i = Math.max(0, cut - start);
            while (i < part.length()) {
                Integer color = colorAt(highlights, start + i);
                int j = i + 1;
                while (j < part.length() && Objects.equals(color, colorAt(highlights, start + j))) {
                    j++;
                }
                class_2583 partStyle = color == null ? style : style.method_27703(class_5251.method_27717(color));
                result.method_10852(class_2561.method_43470(part.substring(i, j)).method_10862(partStyle));
                i = j;
            }
            return Optional.empty();
        }, class_2583.field_24360);
        return result;
    }

    private static Integer colorAt(List<int[]> highlights, int index) {
        Integer color = null;
        for (int[] range : highlights) {
            if (index >= range[0] && index < range[1]) {
                color = range[2];
            }
        }
        return color;
    }

    /**
     * Appends the line with its time to the day's log of the chat folder, or with the split log
     * to the day's log of each channel's folder.
     */
    private void log(String line, Iterable<ChatChannel> channels) {
        TabbyChat tc = TabbyChat.getInstance();
        GeneralSettings general = tc.settings.general;
        if (!general.logChat.get()) return;
        ServerSettings serverSettings = tc.serverSettings;
        File folder = serverSettings != null && serverSettings.getFile() != null
                ? new File(serverSettings.getFile().getParentFile(), "chat")
                : new File(tc.getDataFolder(), "chat");
        LocalDateTime now = LocalDateTime.now();
        String day = now.format(LOG_DAY) + ".log";
        String entry = "[" + now.format(LOG_TIME) + "] " + line + "\n";
        if (general.splitLog.get()) {
            for (ChatChannel channel : channels) {
                String name = (channel.isPm() ? "@" : "") + channel.getName();
                append(new File(new File(folder, name), day), entry);
            }
        } else {
            append(new File(folder, day), entry);
        }
    }

    private static void append(File file, String entry) {
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), entry, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            TabbyChat.getLogger().warn("Failed to write chat log {}", file, e);
        }
    }
}

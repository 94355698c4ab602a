/*
 * Creates filters through the channel panels and through a server settings file, then checks which
 * channel each received line lands in and how it is coloured; Host feeds clicks, scrolls and text
 * at the coordinates the class comment gives.
 */
package mnm.mods.tabbychat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mnm.mods.tabbychat.api.Channel;
import mnm.mods.tabbychat.api.Message;

import net.minecraft.class_2583;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * User filters at the default 480x270. The filters panel of the channel tab Market is reached by a
 * right click on its tab and its "Edit filters" button; there the pattern box is at (200, 144) and
 * the mode row at (200, 170); 7 notches down bring Add to (190, 180) and Remove selected to
 * (260, 180); the first listed filter is at (350, 120).
 */
class FiltersTest {

    /**
     * The "[Market]" line makes the Market tab; once the chat is open the tab is right-clicked,
     * its panel scrolled 19 notches down and "Edit filters" clicked.
     */
    private static final String[] MARKET_FILTERS = {
        "chat [Market] open", "key t", "click 40 84 1", "scroll 300 150 -19", "click 200 126"};

    @TempDir
    Path dir;

    @Test
    void panelFiltersRouteAndHighlight() {
        // The first filter matches "apples"; the second, "pear", has its mode row clicked before
        // Add, the 7-notch scrolls moving between the pattern box and the Add button.
        Host host = Host.start(dir).run(MARKET_FILTERS).run(
                "click 200 144", "type apples", "scroll 200 150 -7", "click 190 180",
                "scroll 200 150 7", "click 200 144", "type pear", "click 200 170", "scroll 200 150 -7", "click 190 180",
                "click 400 234", "click 400 234", "chat [Trade] selling apples", "chat ripe pears here");

        Channel market = host.chat().getChannel("Market", false);
        // Filters route lines into Market whatever their own tag, so the Trade line lands there
        // too.
        assertEquals(List.of("[Market] open", "[Trade] selling apples", "ripe pears here"), Host.texts(market));
        // Only the matched "pear" gets a colour, from the filter whose mode was changed; the text
        // around it has none.
        assertEquals(List.of("ripe ", "pear#FFAA00", "s here"), parts(market.getMessages().get(0)));

        // A new client in the same folder still has the Market filter, so a matching line lands
        // there; earlier lines are not kept.
        host = Host.start(dir).run("chat fresh apples");
        assertEquals(List.of("fresh apples"), Host.texts(host.chat().getChannel("Market", false)));
    }

    @Test
    void filterRules() throws Exception {
        Path server = dir.resolve("config/tabbychat/localhost/server.json");
        Files.createDirectories(server.getParent());
        // The first filter is matched as plain text, so "a+b" matches "x a+b y" but not "aab"; the
        // second has expired; the third matches with formatting codes removed, so "§cred§fword"
        // reads as "redword".
        Files.writeString(server, """
                {"filters": [
                  {"pattern": "a+b", "settings": {"regex": false, "raw": true, "channels": ["#Lit"]}},
                  {"pattern": "old", "settings": {"channels": ["#Old"], "expiresAt": 1}},
                  {"pattern": "redword", "settings": {"raw": false, "channels": ["#Plain", "@Bob"]}}
                ]}""");
        Host host = Host.start(dir).run("chat x a+b y", "chat aab", "chat old news", "chat \u00a7cred\u00a7fword");

        assertEquals(List.of("x a+b y"), Host.texts(host.chat().getChannel("Lit", false)));
        // The line is stored with its formatting codes, though it was matched without them.
        assertEquals(List.of("\u00a7cred\u00a7fword"), Host.texts(host.chat().getChannel("Plain", false)));
        // The expired filter made no Old channel, and the "@" target made Bob a private channel.
        assertEquals(List.of("*", "Lit", "Plain", "Bob"), host.chat().getChannels().stream().map(Channel::getName).toList());
        assertTrue(host.chat().getChannels().get(3).isPm());
    }

    @Test
    void panelRejectsABadRegexAndRemovesTheSelectedFilter() throws Exception {
        Host host = Host.start(dir).run(MARKET_FILTERS).run(
                "click 200 144", "type ([", "scroll 200 150 -7", "click 190 180");
        // "([" is not a valid regex, so Add keeps nothing.
        assertTrue(host.mod().serverSettings.filters.get().isEmpty());

        // ctrl+a selects the old text so the typed pattern replaces it.
        host.run("scroll 200 150 7", "click 200 144", "key a ctrl", "type apples", "scroll 200 150 -7", "click 190 180");
        assertEquals(1, host.mod().serverSettings.filters.get().size());

        host.run("click 350 120", "click 260 180");
        assertTrue(host.mod().serverSettings.filters.get().isEmpty());
        // Removal is saved too, so the file no longer names "apples".
        assertFalse(Files.readString(dir.resolve("config/tabbychat/localhost/server.json")).contains("apples"));
    }

    @Test
    void addChannelScreenAddsAFilter() {
        Host host = Host.start(dir).run("key t", "click 24 84", "type Fruit",
                "scroll 200 120 -1", "scroll 200 120 -1", "scroll 200 120 -1", "click 200 152", "type kiwi",
                "click 380 234", "chat a kiwi here");

        // The channel named on the add-channel screen gets the filter typed there, so the matching
        // line lands in Fruit.
        assertEquals(List.of("a kiwi here"), Host.texts(host.chat().getChannel("Fruit", false)));
    }

    /** The message's text parts, each coloured part followed by its colour. */
    private static List<String> parts(Message message) {
        List<String> parts = new ArrayList<>();
        message.getMessage().method_27658((style, text) -> {
            if (!text.isEmpty()) {
                // Parts without a colour are added as bare text; a coloured one gets "#" and six
                // upper-case hex digits, as in "pear#FFAA00".
                parts.add(style.method_10973() == null ? text : text + String.format("#%06X", style.method_10973().method_27716()));
            }
            return Optional.empty();
        }, class_2583.field_24360);
        return parts;
    }
}

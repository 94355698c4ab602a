// Stand-in for the game's program: builds the client, starts the mods' client entrypoints, then
// plays host events read from standard input, one a line, rendering a frame after each.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_642;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import org.lwjgl.glfw.GLFW;

public final class Main {

    private static class_310 client;
    private static BufferedImage frame;
    private static double mouseX;
    private static double mouseY;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            event(line);
        }
    }

    /**
     * Boots a fresh client from {@code --gameDir DIR --server ADDRESS --width W --height H} and runs
     * every {@code client} entrypoint of {@code fabric.mod.json}.
     */
    public static void start(String... args) {
        File gameDir = new File("run");
        class_642 server = null;
        int width = 480;
        int height = 270;
        for (int i = 0; i < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = new File(args[i + 1]);
                case "--server" -> server = new class_642(args[i + 1]);
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                // An unknown option throws here, while the game's own argument parser allows
                // unrecognized options.
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        client = new class_310(gameDir, server, width, height);
        mouseX = 0;
        mouseY = 0;
        try (Reader json = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            // Each entry must be a string naming a class with a no-argument constructor. Fabric
            // Loader also accepts object entries with an adapter, and method or field references,
            // which fail here.
            for (JsonElement entrypoint : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString(), true, ClassLoader.getSystemClassLoader())
                        .getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the client entrypoints", e);
        }
        render();
    }

    /** Handles one host event line (see the table in the design) and renders a frame. */
    public static void event(String line) {
        client.runTasks();
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).replaceFirst("^ ", "");
        int mods = 0;
        for (String word : words) {
            mods |= switch (word) {
                case "shift" -> GLFW.GLFW_MOD_SHIFT;
                case "ctrl" -> GLFW.GLFW_MOD_CONTROL;
                case "alt" -> GLFW.GLFW_MOD_ALT;
                default -> 0;
            };
        }
        class_437 screen = client.field_1755;
        client.field_1774.modifiers = words[0].equals("chat") || words[0].equals("type") ? 0 : mods;
        try {
            switch (words[0]) {
                case "chat" -> client.field_1705.method_1743().method_1812(
                        rest.startsWith("{") ? parseText(JsonParser.parseString(rest)) : class_2561.method_43470(rest));
                case "key" -> {
                    int key = keyCode(words[1]);
                    if (screen != null) {
                        screen.method_25404(key, 0, mods);
                    } else if (key == GLFW.GLFW_KEY_T) {
                        client.method_1507(new class_408(""));
                    } else if (key == GLFW.GLFW_KEY_SLASH) {
                        client.method_1507(new class_408("/"));
                    }
                }
                case "type" -> {
                    for (char c : rest.toCharArray()) {
                        if (client.field_1755 != null) {
                            // Characters reach the screen with modifiers 0, whereas the game's
                            // keyboard handler passes the modifiers being held.
                            client.field_1755.method_25400(c, 0);
                        }
                    }
                }
                case "click", "drag", "release", "scroll" -> {
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    double dx = x - mouseX;
                    double dy = y - mouseY;
                    mouseX = x;
                    mouseY = y;
                    int button = !words[0].equals("scroll") && words.length > 3 && words[3].matches("[0-9]+")
                            ? Integer.parseInt(words[3]) : 0;
                    if (screen != null) {
                        switch (words[0]) {
                            case "click" -> screen.method_25402(x, y, button);
                            case "drag" -> screen.method_25403(x, y, button, dx, dy);
                            case "release" -> screen.method_25406(x, y, button);
                            default -> screen.method_25401(x, y, 0, Double.parseDouble(words[3]));
                        }
                    }
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        client.field_1705.tick();
                    }
                }
                case "shot" -> ImageIO.write(frame, "png", new File(rest));
                case "", "quit" -> {
                    return;
                }
                default -> throw new IllegalArgumentException("unknown host event: " + line);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + rest, e);
        } finally {
            client.field_1774.modifiers = 0;
        }
        render();
    }

    /** The last frame rendered. */
    public static BufferedImage frame() {
        return frame;
    }

    private static void render() {
        // No world is rendered. Each frame is a fresh context filled with one flat color, with the
        // HUD and any open screen drawn over it.
        class_332 context = new class_332(client.guiWidth, client.guiHeight);
        // The world behind the GUI.
        context.method_25294(0, 0, client.guiWidth, client.guiHeight, 0xFF3A4A5A);
        client.field_1705.render(context, (int) mouseX, (int) mouseY);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0);
        }
        frame = context.getImage();
    }

    /** A GLFW key code from a number, a letter or digit, or a key name. */
    private static int keyCode(String key) {
        if (key.matches("-?[0-9]{2,}")) {
            return Integer.parseInt(key);
        }
        if (key.length() == 1) {
            return Character.toUpperCase(key.charAt(0));
        }
        return switch (key) {
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "delete" -> GLFW.GLFW_KEY_DELETE;
            case "left" -> GLFW.GLFW_KEY_LEFT;
            case "right" -> GLFW.GLFW_KEY_RIGHT;
            case "up" -> GLFW.GLFW_KEY_UP;
            case "down" -> GLFW.GLFW_KEY_DOWN;
            case "home" -> GLFW.GLFW_KEY_HOME;
            case "end" -> GLFW.GLFW_KEY_END;
            case "slash" -> GLFW.GLFW_KEY_SLASH;
            default -> throw new IllegalArgumentException("unknown key " + key);
        };
    }

    /** A chat line given as a JSON text component. */
    private static class_2561 parseText(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return class_2561.method_43470(json.getAsString());
        }
        JsonObject o = json.getAsJsonObject();
        class_5250 text = o.has("translate")
                ? class_2561.method_43471(o.get("translate").getAsString())
                : class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
        class_2583 style = class_2583.field_24360;
        if (o.has("color")) {
            String color = o.get("color").getAsString();
            style = style.method_27703(class_5251.method_27717(color.startsWith("#")
                    ? Integer.parseInt(color.substring(1), 16)
                    : class_124.method_533(color).method_532()));
        }
        if (o.has("bold")) {
            style = style.method_10982(o.get("bold").getAsBoolean());
        }
        if (o.has("underlined")) {
            style = style.method_30938(o.get("underlined").getAsBoolean());
        }
        if (o.has("clickEvent")) {
            JsonObject click = o.getAsJsonObject("clickEvent");
            style = style.method_10958(new class_2558(
                    class_2558.class_2559.valueOf(click.get("action").getAsString().toUpperCase(Locale.ROOT)),
                    click.get("value").getAsString()));
        }
        text.method_10862(style);
        if (o.has("extra")) {
            for (JsonElement extra : o.getAsJsonArray("extra")) {
                text.method_10852(parseText(extra));
            }
        }
        return text;
    }
}

/*
 * Converts settings objects to pretty-printed UTF-8 JSON files and back with one shared Gson. Its
 * adapter factory unwraps each Value to the value it holds on write, and wraps the parsed value in
 * a new Value on read. read and write log failures instead of throwing, so TabbySettings.load and
 * ServerSettings.load fall back to new default objects when read returns null.
 */
package mnm.mods.tabbychat.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mnm.mods.tabbychat.TabbyChat;
import mnm.mods.util.config.Value;

/**
 * Reads and writes the settings files as JSON. A {@link Value} is written as the plain value it
 * holds.
 */
final class SettingsIO {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new ValueAdapterFactory())
            .setPrettyPrinting()
            .create();

    private SettingsIO() {
    }

    /**
     * Reads the file into a new object of the type, or returns null when the file is absent or
     * cannot be read.
     */
    static <T> T read(File file, Class<T> type) {
        // A missing path, or one that is a directory, gives null without a log entry.
        if (!file.isFile()) return null;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            TabbyChat.getLogger().warn("Failed to read {}", file, e);
            return null;
        }
    }

    static void write(File file, Object settings) {
        try {
            // Parent folders are made first, so a new server's folder is created on its first
            // save.
            Files.createDirectories(file.getParentFile().toPath());
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(settings, writer);
            }
        } catch (IOException e) {
            TabbyChat.getLogger().warn("Failed to write {}", file, e);
        }
    }

    private static class ValueAdapterFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so every other type
            // keeps its usual adapter.
            if (type.getRawType() != Value.class) return null;
            // A raw Value without a type argument falls back to Object, so its content is read as
            // generic JSON values.
            Type inner = type.getType() instanceof ParameterizedType p
                    ? p.getActualTypeArguments()[0]
                    : Object.class;
            TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(inner));
            return (TypeAdapter<T>) new TypeAdapter<Value<Object>>() {
                @Override
                public void write(JsonWriter out, Value<Object> value) throws IOException {
                    // A null Value and a Value holding null are both written as JSON null.
                    delegate.write(out, value == null ? null : value.get());
                }

                @Override
                public Value<Object> read(JsonReader in) throws IOException {
                    // Each read builds a fresh Value around the delegate's result rather than
                    // filling an existing one.
                    return new Value<>(delegate.read(in));
                }
            };
        }
    }
}

package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Minecraft's translatable Component; getString resolves it through the en_us lang files, each read once. */
public record Component(String key, Object... args) {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();

    public static Component m_237115_(String key) {
        return new Component(key);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        String[] parts = key.split("\\.");
        // Reads only en_us, for the namespace after the key's first dot, not the game's loaded
        // language.
        JsonObject lang = parts.length > 1 ? LANGUAGES.computeIfAbsent(parts[1], Component::language) : new JsonObject();
        String template = lang.has(key) ? lang.get(key).getAsString() : key;
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        // A malformed format throws here, where vanilla shows the raw template.
        return String.format(template, resolved);
    }

    private static JsonObject language(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Stand-in for Minecraft's translatable Component; getString resolves it through the en_us lang files. */
public record Component(String key, Object... args) {
    public static Component m_237115_(String key) {
        return new Component(key);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        String[] parts = key.split("\\.");
        String template = key;
        if (parts.length > 1) {
            try (InputStream in = Component.class.getResourceAsStream("/assets/" + parts[1] + "/lang/en_us.json")) {
                if (in != null) {
                    JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    template = lang.has(key) ? lang.get(key).getAsString() : key;
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return String.format(template, resolved);
    }
}

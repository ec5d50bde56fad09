package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Stand-in for Minecraft's GsonHelper: typed JSON member access that fails on a missing member. */
public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement member(JsonObject json, String name) {
        if (!json.has(name)) {
            throw new JsonSyntaxException("Missing " + name);
        }
        return json.get(name);
    }

    /**
     * A member of the wrong type fails with Gson's exceptions here rather than vanilla's
     * JsonSyntaxException.
     */
    public static JsonArray m_13933_(JsonObject json, String name) {
        return member(json, name).getAsJsonArray();
    }

    public static JsonObject m_13930_(JsonObject json, String name) {
        return member(json, name).getAsJsonObject();
    }

    public static String m_13906_(JsonObject json, String name) {
        return member(json, name).getAsString();
    }

    public static int m_13927_(JsonObject json, String name) {
        return member(json, name).getAsInt();
    }

    public static int m_13824_(JsonObject json, String name, int fallback) {
        return json.has(name) ? json.get(name).getAsInt() : fallback;
    }
}

package dev.latvian.mods.kubejs.client;

import com.google.gson.JsonObject;

/** Stand-in for KubeJS's model generator: a parent model and textures. */
public class ModelGenerator {
    private final JsonObject json = new JsonObject();
    private final JsonObject textures = new JsonObject();

    public ModelGenerator parent(String parent) {
        json.addProperty("parent", parent);
        return this;
    }

    public ModelGenerator texture(String key, String texture) {
        textures.addProperty(key, texture);
        return this;
    }

    public JsonObject toJson() {
        JsonObject result = json.deepCopy();
        result.add("textures", textures);
        return result;
    }
}

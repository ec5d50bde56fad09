package dev.latvian.mods.kubejs.client;

import com.google.gson.JsonObject;

import java.util.function.Consumer;

/** Stand-in for KubeJS's blockstate generator: one model per variant. */
public class VariantBlockStateGenerator {
    private final JsonObject variants = new JsonObject();

    public void variant(String key, Consumer<Variant> consumer) {
        Variant variant = new Variant();
        consumer.accept(variant);
        variants.add(key, variant.json);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }

    public static class Variant {
        private final JsonObject json = new JsonObject();

        /**
         * A second model call here overwrites the first, whereas KubeJS keeps a list and writes
         * several models as an array.
         */
        public Model model(String model) {
            json.addProperty("model", model);
            return new Model(json);
        }
    }

    public static class Model {
        private final JsonObject json;

        Model(JsonObject json) {
            this.json = json;
        }

        public Model y(int rotation) {
            json.addProperty("y", rotation);
            return this;
        }
    }
}

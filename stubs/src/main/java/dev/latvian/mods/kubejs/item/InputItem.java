package dev.latvian.mods.kubejs.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in for KubeJS's InputItem: an ingredient and a count, read from "3x id" or "#tag" script strings. */
public class InputItem {
    static final Pattern COUNTED = Pattern.compile("(?:(\\d+)x\\s+)?(#?)(\\S+)");

    public final Ingredient ingredient;
    public final int count;

    public InputItem(Ingredient ingredient, int count) {
        this.ingredient = ingredient;
        this.count = count;
    }

    public static InputItem of(Object from) {
        if (from instanceof InputItem item) {
            return item;
        }
        // Only plain ids and #tags, with an optional count such as "3x", are read here, while
        // KubeJS also reads item stacks and JSON ingredients.
        Matcher matcher = COUNTED.matcher(String.valueOf(from).trim());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not an input item: " + from);
        }
        JsonObject json = new JsonObject();
        json.addProperty(matcher.group(2).isEmpty() ? "item" : "tag", matcher.group(3));
        return new InputItem(Ingredient.m_43917_(json), matcher.group(1) == null ? 1 : Integer.parseInt(matcher.group(1)));
    }

    /** The ingredient's JSON; with counted, an object carrying "count" as well. */
    public JsonElement toJsonJS(boolean counted) {
        JsonElement json = ingredient.m_43942_();
        if (!counted) {
            return json;
        }
        JsonObject object = json.isJsonObject() ? json.getAsJsonObject().deepCopy() : new JsonObject();
        if (!json.isJsonObject()) {
            object.add("ingredient", json);
        }
        object.addProperty("count", count);
        return object;
    }
}

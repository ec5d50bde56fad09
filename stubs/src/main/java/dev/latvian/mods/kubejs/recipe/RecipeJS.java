package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.item.InputItem;

/** Stand-in for KubeJS's RecipeJS: how a recipe of a schema writes its values. */
public class RecipeJS {
    public JsonElement writeInputItem(InputItem value) {
        return value.toJsonJS(false);
    }
}

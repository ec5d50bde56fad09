package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.RecipeKey;

/** Stand-in for KubeJS's RecipeComponent: reads a script value and writes it to recipe JSON. */
public interface RecipeComponent<T> {
    T read(RecipeJS recipe, Object from);

    JsonElement write(RecipeJS recipe, T value);

    default RecipeKey<T> key(String name) {
        return new RecipeKey<>(this, name);
    }
}

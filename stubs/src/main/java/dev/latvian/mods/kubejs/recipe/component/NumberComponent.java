package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import dev.latvian.mods.kubejs.recipe.RecipeJS;

/** Stand-in for KubeJS's number recipe components. */
public interface NumberComponent {
    RecipeComponent<Integer> INT = new RecipeComponent<>() {
        @Override
        public Integer read(RecipeJS recipe, Object from) {
            return ((Number) from).intValue();
        }

        @Override
        public JsonElement write(RecipeJS recipe, Integer value) {
            return new JsonPrimitive(value);
        }
    };
}

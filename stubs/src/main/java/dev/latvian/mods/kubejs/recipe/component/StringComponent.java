package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import dev.latvian.mods.kubejs.recipe.RecipeJS;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for KubeJS's string recipe components; ID takes a valid resource id. */
public interface StringComponent {
    RecipeComponent<String> ID = new RecipeComponent<>() {
        @Override
        public String read(RecipeJS recipe, Object from) {
            return new ResourceLocation(String.valueOf(from)).toString();
        }

        @Override
        public JsonElement write(RecipeJS recipe, String value) {
            return new JsonPrimitive(value);
        }
    };
}

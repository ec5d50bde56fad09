package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.recipe.RecipeJS;

import java.util.Arrays;

/** Stand-in for KubeJS's item recipe components. */
public interface ItemComponents {
    RecipeComponent<OutputItem> OUTPUT = new RecipeComponent<>() {
        @Override
        public OutputItem read(RecipeJS recipe, Object from) {
            return OutputItem.of(from);
        }

        @Override
        public JsonElement write(RecipeJS recipe, OutputItem value) {
            return value.toJsonJS();
        }
    };

    RecipeComponent<InputItem[]> INPUT_ARRAY = new RecipeComponent<>() {
        @Override
        public InputItem[] read(RecipeJS recipe, Object from) {
            // Only an Object[] counts as several items here, whereas KubeJS also reads lists and
            // JSON arrays as arrays.
            Object[] items = from instanceof Object[] array ? array : new Object[]{from};
            return Arrays.stream(items).map(InputItem::of).toArray(InputItem[]::new);
        }

        @Override
        public JsonElement write(RecipeJS recipe, InputItem[] value) {
            JsonArray array = new JsonArray();
            for (InputItem item : value) {
                array.add(recipe.writeInputItem(item));
            }
            return array;
        }
    };
}

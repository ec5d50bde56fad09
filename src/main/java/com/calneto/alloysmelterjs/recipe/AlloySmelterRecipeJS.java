/*
 * Declares the KubeJS recipe schema for alloy smelter recipes: a result, an input array, and
 * optional smeltingTime (default 200), fuelPerTick (default 1), requiredTier and recipeType. The
 * JSON key names match those that AlloySmelterRecipe.Serializer reads, so scripted recipes go
 * through the same parsing and range checks. writeInputItem passes true to toJsonJS for every
 * input item it writes.
 */
package com.calneto.alloysmelterjs.recipe;

import com.google.gson.JsonElement;

import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.component.ItemComponents;
import dev.latvian.mods.kubejs.recipe.component.NumberComponent;
import dev.latvian.mods.kubejs.recipe.component.StringComponent;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;

public final class AlloySmelterRecipeJS extends RecipeJS {
    public static final RecipeKey<OutputItem> RESULT = ItemComponents.OUTPUT.key("result");
    /**
     * Written under "ingredients"; the Serializer rejects fewer than 1 or more than 5 entries.
     */
    public static final RecipeKey<InputItem[]> INGREDIENTS = ItemComponents.INPUT_ARRAY.key("ingredients");
    /**
     * The default 200 mirrors the Serializer's own fallback, which also raises values below 1 to
     * 1.
     */
    public static final RecipeKey<Integer> SMELTING_TIME = NumberComponent.INT.key("smeltingTime").optional(200).preferred("smeltingTime");
    public static final RecipeKey<Integer> FUEL_PER_TICK = NumberComponent.INT.key("fuelPerTick").optional(1).preferred("fuelPerTick");
    public static final RecipeKey<Integer> REQUIRED_TIER = NumberComponent.INT.key("requiredTier").defaultOptional().preferred("requiredTier");
    public static final RecipeKey<String> RECIPE_TYPE = StringComponent.ID.key("recipeType").defaultOptional().preferred("recipeType");
    /**
     * The schema is built from this class's constructor and the keys in the order listed.
     */
    public static final RecipeSchema SCHEMA = new RecipeSchema(
            AlloySmelterRecipeJS.class,
            AlloySmelterRecipeJS::new,
            RESULT,
            INGREDIENTS,
            SMELTING_TIME,
            FUEL_PER_TICK,
            REQUIRED_TIER,
            RECIPE_TYPE);

    @Override
    public JsonElement writeInputItem(InputItem value) {
        return value.toJsonJS(true);
    }
}

/*
 * Ties the schema to the alloy_smelter_js namespace and the id alloy_smelter_js:smelting, and
 * returns AlloySmelterRecipe.SERIALIZER so that recipes made through it are parsed by that
 * Serializer.
 */
package com.calneto.alloysmelterjs.recipe;

import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class AlloySmelterRecipeSchemaType extends RecipeSchemaType {
    public AlloySmelterRecipeSchemaType(RecipeSchema schema) {
        super(new RecipeNamespace("alloy_smelter_js"),
                new ResourceLocation("alloy_smelter_js", "smelting"),
                schema);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return AlloySmelterRecipe.SERIALIZER;
    }
}

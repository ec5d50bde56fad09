/*
 * Immutable description of one alloy smelter variant, holding its tier, its accepted recipe types
 * and its fuel tables, with small lookups over them.
 */
package com.calneto.alloysmelterjs;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record AlloySmelterDefinition(
        ResourceLocation id,
        int tier,
        ResourceLocation mainRecipeType,
        List<ResourceLocation> recipeTypes,
        List<ResourceLocation> otherRecipeTypes,
        TagKey<Block> brickTag,
        ResourceLocation brickTagId,
        ResourceLocation coreBlock,
        boolean normalFuel,
        Map<ResourceLocation, Integer> specialFuel,
        Map<ResourceLocation, Integer> specialFluidFuel) {
    /**
     * Copies the collections so that later edits to the caller's lists or maps don't reach the
     * record; the copy methods throw on a null collection, element, key or value.
     */
    public AlloySmelterDefinition {
        recipeTypes = List.copyOf(recipeTypes);
        otherRecipeTypes = List.copyOf(otherRecipeTypes);
        specialFuel = Map.copyOf(specialFuel);
        specialFluidFuel = Map.copyOf(specialFluidFuel);
    }

    public static TagKey<Block> createBrickTag(ResourceLocation id) {
        return BlockTags.create(id);
    }

    public boolean acceptsRecipeType(ResourceLocation type) {
        // Since && binds tighter than ||, a null mainRecipeType simply falls through to the
        // recipeTypes check.
        return mainRecipeType != null && mainRecipeType.equals(type) || recipeTypes.contains(type);
    }

    public int specialFuelTime(ResourceLocation item) {
        // Items without an entry get a fuel time of 0.
        return specialFuel.getOrDefault(item, 0);
    }
}

/*
 * Tests how AlloySmelterRecipe reads from JSON and survives a network round trip, how it matches a
 * five-slot container, and its defaults and refused inputs. It also tests
 * IngredientSlotMatcher.findSlots, which gives each requirement its own slot and backtracks when
 * an earlier choice blocks a later one. Recipes are read straight from JSON built with
 * TestHost.json, so no world or recipe manager is involved.
 */
package com.calneto.alloysmelterjs.recipe;

import static com.calneto.alloysmelterjs.TestHost.id;
import static com.calneto.alloysmelterjs.TestHost.json;
import static com.calneto.alloysmelterjs.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.alloysmelterjs.TestHost;
import com.google.gson.JsonParseException;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlloySmelterRecipeTest {
    @BeforeAll
    static void load() {
        TestHost.load();
    }

    private static SimpleContainer inputs(ItemStack... stacks) {
        // Five slots; slots without a given stack stay empty, which matters because any extra
        // non-empty slot makes a match fail.
        SimpleContainer container = new SimpleContainer(5);
        for (int i = 0; i < stacks.length; i++) {
            container.m_6836_(i, stacks[i]);
        }
        return container;
    }

    @Test
    void dataPackRecipeReadsCountsMatchesAndSurvivesTheNetwork() {
        // An ingredient can be an inline item with a count or a nested "ingredient" object; the
        // nested iron entry gets count 1.
        AlloySmelterRecipe recipe = AlloySmelterRecipe.SERIALIZER.m_6729_(id("test:bronze"), json("{'ingredients': ["
                + "{'item': 'minecraft:copper_ingot', 'count': 2}, {'ingredient': {'item': 'minecraft:iron_ingot'}}],"
                + "'result': {'item': 'minecraft:gold_ingot', 'count': 3}, 'smeltingTime': 100, 'requiredTier': 2, 'recipeType': 'test:alloying'}"));
        assertEquals(List.of(2, 1), recipe.requirements().stream().map(AlloySmelterRecipe.Requirement::count).toList());
        assertEquals(3, recipe.output().m_41613_());
        assertEquals(100, recipe.smeltingTime());
        assertEquals(1, recipe.fuelPerTick());
        assertEquals(2, recipe.requiredTier());
        assertEquals(id("test:alloying"), recipe.recipeType());
        // The first ingredient's display stack carries count 2 as well.
        assertEquals(2, recipe.m_7527_().get(0).m_43908_()[0].m_41613_());

        // Slot order does not matter, since iron before copper still matches; a single copper is
        // short, and an extra coal stack makes the match fail.
        assertTrue(recipe.m_5818_(inputs(stack("minecraft:iron_ingot", 1), stack("minecraft:copper_ingot", 2)), null));
        assertFalse(recipe.m_5818_(inputs(stack("minecraft:iron_ingot", 1), stack("minecraft:copper_ingot", 1)), null));
        assertFalse(recipe.m_5818_(inputs(stack("minecraft:iron_ingot", 1), stack("minecraft:copper_ingot", 2), stack("minecraft:coal", 1)), null));

        FriendlyByteBuf buffer = new FriendlyByteBuf();
        AlloySmelterRecipe.SERIALIZER.m_6178_(buffer, recipe);
        // Reading the written buffer back must keep the counts, output, times, tier and recipe
        // type.
        AlloySmelterRecipe copy = AlloySmelterRecipe.SERIALIZER.m_8005_(recipe.m_6423_(), buffer);
        assertEquals(List.of(2, 1), copy.requirements().stream().map(AlloySmelterRecipe.Requirement::count).toList());
        assertEquals(recipe.output().toString(), copy.output().toString());
        assertEquals(List.of(100, 1, 2), List.of(copy.smeltingTime(), copy.fuelPerTick(), copy.requiredTier()));
        assertEquals(recipe.recipeType(), copy.recipeType());
    }

    @Test
    void defaultsApplyWhenOnlyIngredientsAndResultAreGiven() {
        AlloySmelterRecipe recipe = AlloySmelterRecipe.SERIALIZER.m_6729_(id("test:plain"),
                json("{'ingredients': [{'tag': 'minecraft:coals'}], 'result': {'item': 'minecraft:iron_ingot'}, 'smeltingTime': 0}"));
        // A smeltingTime of 0 in the JSON reads back as 1.
        assertEquals(1, recipe.smeltingTime());
        assertNull(recipe.requiredTier());
        assertNull(recipe.recipeType());
        // With no requiredTier and no recipeType, the recipe is compatible at tier 0 even when the
        // type check rejects every type.
        assertTrue(recipe.compatible(0, type -> false));
    }

    @Test
    void badIngredientListsAreRefused() {
        String result = ", 'result': {'item': 'minecraft:gold_ingot'}}";
        String six = "{'item': 'minecraft:coal'}, ".repeat(5) + "{'item': 'minecraft:coal'}";
        // Refused lists: an empty list, six entries (one more than the five input slots) and a
        // count of 0.
        for (String ingredients : List.of("[]", "[" + six + "]", "[{'item': 'minecraft:coal', 'count': 0}]")) {
            assertThrows(JsonParseException.class,
                    () -> AlloySmelterRecipe.SERIALIZER.m_6729_(id("test:bad"), json("{'ingredients': " + ingredients + result)), ingredients);
        }
    }

    @Test
    void slotMatcherBacktracksToGiveEachRequirementItsOwnSlot() {
        var either = new AlloySmelterRecipe.Requirement(Ingredient.m_43927_(stack("minecraft:copper_ingot", 1), stack("minecraft:iron_ingot", 1)), 1);
        var copper = new AlloySmelterRecipe.Requirement(Ingredient.m_43927_(stack("minecraft:copper_ingot", 1)), 2);
        List<ItemStack> slots = List.of(stack("minecraft:copper_ingot", 2), stack("minecraft:iron_ingot", 1), ItemStack.f_41583_);
        // "either" takes copper or iron and "copper" needs 2 copper; giving "either" slot 0 would
        // leave copper nothing, so backtracking gives "either" slot 1 and copper slot 0.
        assertArrayEquals(new int[]{1, 0}, IngredientSlotMatcher.findSlots(List.of(either, copper), 3, slots::get, true));

        // Three requirements cannot fit into two slots.
        assertNull(IngredientSlotMatcher.findSlots(List.of(either, copper, copper), 2, slots::get, false));
        // With the flag true, a lone copper requirement fails because the iron slot stays
        // unclaimed; with false it takes slot 0.
        assertNull(IngredientSlotMatcher.findSlots(List.of(copper), 3, slots::get, true));
        assertArrayEquals(new int[]{0}, IngredientSlotMatcher.findSlots(List.of(copper), 3, slots::get, false));
        // Two copper requirements cannot share the single copper slot.
        assertNull(IngredientSlotMatcher.findSlots(List.of(copper, copper), 3, slots::get, false));
    }
}

/*
 * Defines an alloy smelter recipe: one to five counted ingredient requirements, an output stack, a
 * smelting time, fuel per tick, and optional tier and type gates. The nested Serializer builds
 * recipes from JSON and checks the ingredient list as it does. It also sends recipes over the
 * network by writing fields in a fixed order, which its buffer reader replays in that same order.
 * Matching walks the five container slots and gives each requirement the first unused slot whose
 * stack satisfies it. It then rejects the recipe if any occupied slot is left unclaimed.
 * compatible lets a caller filter recipes by furnace tier and by a predicate on the recipe type.
 */
package com.calneto.alloysmelterjs.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

import org.jetbrains.annotations.Nullable;

public final class AlloySmelterRecipe implements Recipe<Container> {
    /**
     * Anonymous RecipeType with no state of its own; its toString gives the type id, and every
     * recipe reports this one shared instance from m_6671_.
     */
    public static final RecipeType<AlloySmelterRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return "alloy_smelter_js:smelting";
        }
    };

    public static final Serializer SERIALIZER = new Serializer();

    private final ResourceLocation id;
    private final List<Requirement> requirements;
    private final ItemStack output;
    private final int smeltingTime;
    private final int fuelPerTick;
    /**
     * Null means the recipe has no tier gate in compatible.
     */
    private final Integer requiredTier;
    /**
     * Null means the recipe has no type gate in compatible.
     */
    private final ResourceLocation recipeType;

    /**
     * Pairs an ingredient with the minimum amount a single slot must hold. matches needs the stack
     * to fail the m_41619_ check, have m_41613_ of at least count, and pass the ingredient test,
     * so a count of 3 is not met by two slots holding 2 each.
     */
    public record Requirement(Ingredient ingredient, int count) {
        public boolean matches(ItemStack stack) {
            return !stack.m_41619_() && stack.m_41613_() >= count && ingredient.test(stack);
        }
    }

    public AlloySmelterRecipe(ResourceLocation id, List<Requirement> requirements, ItemStack output, int smeltingTime, int fuelPerTick,
                              Integer requiredTier, ResourceLocation recipeType) {
        this.id = id;
        // List.copyOf rejects null elements and gives an unmodifiable list, which requirements()
        // hands out directly.
        this.requirements = List.copyOf(requirements);
        // output() applies the same m_41777_ call on every read, and both result methods below go
        // through it; only the serializer's writer reads the field directly.
        this.output = output.m_41777_();
        this.smeltingTime = smeltingTime;
        this.fuelPerTick = fuelPerTick;
        this.requiredTier = requiredTier;
        this.recipeType = recipeType;
    }

    public List<Requirement> requirements() {
        return requirements;
    }

    public ItemStack output() {
        return output.m_41777_();
    }

    public int smeltingTime() {
        return smeltingTime;
    }

    public int fuelPerTick() {
        return fuelPerTick;
    }

    public Integer requiredTier() {
        return requiredTier;
    }

    public ResourceLocation recipeType() {
        return recipeType;
    }

    /**
     * With neither gate set, the recipe suits any furnace; otherwise one passing gate is enough.
     * Example: requiredTier 2 with furnace tier 3 passes even if the predicate rejects recipeType.
     */
    public boolean compatible(int furnaceTier, Predicate<ResourceLocation> typePredicate) {
        var tierMatches = requiredTier != null && furnaceTier >= requiredTier;
        var typeMatches = recipeType != null && typePredicate.test(recipeType);
        return (requiredTier == null && recipeType == null) || tierMatches || typeMatches;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Without this guard, an empty requirement list would reach the final loop and match an
        // empty container.
        if (requirements.isEmpty()) {
            return false;
        }

        // Assumes the container exposes at least slots 0 to 4.
        var used = new boolean[5];
        // Greedy assignment with no backtracking: each requirement keeps the first free slot it
        // accepts, while OriginalRecipeSupport.match backtracks.
        for (var requirement : requirements) {
            var found = false;
            for (var slot = 0; slot < 5; slot++) {
                if (!used[slot] && requirement.matches(container.m_8020_(slot))) {
                    used[slot] = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        // An occupied slot that no requirement claimed rejects the recipe, so extra items block
        // it.
        for (var slot = 0; slot < 5; slot++) {
            if (!container.m_8020_(slot).m_41619_() && !used[slot]) {
                return false;
            }
        }
        return true;
    }

    @Override public ItemStack m_5874_(Container container, RegistryAccess registryAccess) { return output(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return output(); }
    @Override public ResourceLocation m_6423_() { return id; }

    /**
     * The list carries the quantities. For a requirement with count 3, every choice in its
     * Ingredient is set to 3. It is built on each call, so a tag bound after the recipe was parsed
     * shows its items.
     */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        requirements.forEach(requirement -> {
            var items = requirement.ingredient().m_43908_();
            var counted = new ItemStack[items.length];
            for (int i = 0; i < items.length; i++) {
                counted[i] = items[i].m_41777_();
                counted[i].m_41764_(requirement.count());
            }
            // Adds one Ingredient per requirement, in the same order as requirements.
            ingredients.add(Ingredient.m_43927_(counted));
        });
        return ingredients;
    }

    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER; }
    @Override public RecipeType<?> m_6671_() { return TYPE; }

    public static final class Serializer implements RecipeSerializer<AlloySmelterRecipe> {
        @Override
        public AlloySmelterRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // "ingredients" must be a JSON array of 1 to 5 entries, one per input slot at most.
            var ingredients = GsonHelper.m_13933_(json, "ingredients");
            if (ingredients.isEmpty() || ingredients.size() > 5) {
                throw new JsonParseException("Alloy smelter recipes require 1-5 ingredients");
            }
            var requirements = new ArrayList<Requirement>();
            for (var element : ingredients) {
                var requirementJson = element;
                var count = 1;
                // An entry is either a plain ingredient, or an object with an optional count
                // (default 1) and an optional nested "ingredient". An object without "ingredient"
                // is parsed as the ingredient itself, so {"item":"x","count":3} gives x with count
                // 3.
                if (element.isJsonObject()) {
                    var object = element.getAsJsonObject();
                    count = GsonHelper.m_13824_(object, "count", 1);
                    if (object.has("ingredient")) {
                        requirementJson = object.get("ingredient");
                    }
                }
                var ingredient = Ingredient.m_43917_(requirementJson);
                // The recipe fails to load if m_43947_ is true for the ingredient or if the count
                // is zero or negative.
                if (ingredient.m_43947_() || count <= 0) {
                    throw new JsonParseException("Invalid alloy smelter ingredient");
                }
                requirements.add(new Requirement(ingredient, count));
            }
            var output = CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "result"), true);
            // Clamped: smeltingTime 0 becomes 1, and fuelPerTick -5 becomes 0; absent keys give
            // 200 and 1.
            var time = Math.max(1, GsonHelper.m_13824_(json, "smeltingTime", 200));
            var fuel = Math.max(0, GsonHelper.m_13824_(json, "fuelPerTick", 1));
            // An absent requiredTier or recipeType stays null and turns that gate off in
            // compatible.
            Integer tier = null;
            if (json.has("requiredTier")) {
                tier = GsonHelper.m_13927_(json, "requiredTier");
            }
            ResourceLocation recipeType = null;
            if (json.has("recipeType")) {
                recipeType = new ResourceLocation(GsonHelper.m_13906_(json, "recipeType"));
            }
            return new AlloySmelterRecipe(id, requirements, output, time, fuel, tier, recipeType);
        }

        @Override
        @Nullable
        public AlloySmelterRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Reads fields in exactly the order m_6178_ writes them; a change to one must be
            // mirrored in the other.
            var count = buffer.m_130242_();
            var requirements = new ArrayList<Requirement>(count);
            for (var i = 0; i < count; i++) {
                requirements.add(new Requirement(Ingredient.m_43940_(buffer), buffer.m_130242_()));
            }
            var output = buffer.m_130267_();
            var time = buffer.m_130242_();
            var fuel = buffer.m_130242_();
            var tier = buffer.m_130242_();
            // Any negative tier comes back as null, matching the -1 that m_6178_ writes for a null
            // tier; an empty type string likewise becomes a null recipe type.
            Integer requiredTier = tier < 0 ? null : tier;
            var type = buffer.m_130277_();
            return new AlloySmelterRecipe(id, requirements, output, time, fuel, requiredTier, type.isEmpty() ? null : new ResourceLocation(type));
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, AlloySmelterRecipe recipe) {
            buffer.m_130130_(recipe.requirements.size());
            for (var requirement : recipe.requirements) {
                requirement.ingredient().m_43923_(buffer);
                buffer.m_130130_(requirement.count());
            }
            buffer.m_130055_(recipe.output);
            buffer.m_130130_(recipe.smeltingTime);
            buffer.m_130130_(recipe.fuelPerTick);
            // -1 and the empty string stand in for null here, and m_8005_ turns them back into
            // null.
            buffer.m_130130_(recipe.requiredTier == null ? -1 : recipe.requiredTier);
            buffer.m_130070_(recipe.recipeType == null ? "" : recipe.recipeType.toString());
        }
    }
}

/*
 * Adapts SmeltingRecipe instances to this mod's counted requirements and slot matching.
 * Per-ingredient counts come from OriginalRecipeQuantities when the recipe implements it, and
 * otherwise from the first choice of each ingredient. findSlots requires the number of occupied
 * slots to equal the number of ingredients, then backtracks so that each ingredient gets its own
 * slot. matches only asks whether such an assignment exists. consumptionIngredients recomputes the
 * assignment and wraps each chosen stack in an AssignedIngredient, so it throws if the slots
 * changed after matching.
 */
package com.calneto.alloysmelterjs.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import sk.alloy_smelter.recipe.SmeltingRecipe;

public final class OriginalRecipeSupport {
    private OriginalRecipeSupport() {
    }

    public static int ingredientCount(SmeltingRecipe recipe, int index) {
        if (recipe instanceof OriginalRecipeQuantities quantities) {
            return quantities.alloySmelterJs$ingredientCount(index);
        }
        // Fallback: take the count from the ingredient's first choice.
        var generic = recipe.m_7527_().get(index).m_43908_();
        // Example: a first choice with m_41613_ of 4 gives 4; an ingredient with no choices, or a
        // size of 0, gives 1.
        return generic.length == 0 ? 1 : Math.max(1, generic[0].m_41613_());
    }

    public static List<AlloySmelterRecipe.Requirement> requirements(SmeltingRecipe recipe) {
        var requirements = new ArrayList<AlloySmelterRecipe.Requirement>();
        var ingredients = recipe.m_7527_();
        for (var i = 0; i < ingredients.size(); i++) {
            requirements.add(new AlloySmelterRecipe.Requirement(ingredients.get(i), ingredientCount(recipe, i)));
        }
        // Returns an unmodifiable list in the recipe's ingredient order.
        return List.copyOf(requirements);
    }

    public static boolean matches(SmeltingRecipe recipe, IntFunction<ItemStack> stackAt) {
        return findSlots(recipe, stackAt) != null;
    }

    private static int[] findSlots(SmeltingRecipe recipe, IntFunction<ItemStack> stackAt) {
        var ingredients = recipe.m_7527_();
        // More than five ingredients cannot fit the five slots, and an empty recipe is never
        // matched.
        if (ingredients.isEmpty() || ingredients.size() > 5) {
            return null;
        }
        var occupied = 0;
        for (var slot = 0; slot < 5; slot++) {
            if (!stackAt.apply(slot).m_41619_()) {
                occupied++;
            }
        }
        // Because occupied slots must equal ingredients, a full assignment leaves no unclaimed
        // item behind.
        if (occupied != ingredients.size()) {
            return null;
        }

        // assigned[i] receives the slot chosen for ingredient i.
        var assigned = new int[ingredients.size()];
        return match(recipe, ingredients, stackAt, 0, new boolean[5], assigned) ? assigned : null;
    }

    private static boolean match(SmeltingRecipe recipe, List<Ingredient> ingredients, IntFunction<ItemStack> stackAt,
                                 int index, boolean[] used, int[] assigned) {
        if (index == ingredients.size()) {
            return true;
        }
        var count = ingredientCount(recipe, index);
        var ingredient = ingredients.get(index);
        for (var slot = 0; slot < 5; slot++) {
            var stack = stackAt.apply(slot);
            if (used[slot] || stack.m_41619_() || stack.m_41613_() < count || !ingredient.test(stack)) {
                continue;
            }
            // Claims the slot, tries the remaining ingredients, and releases the slot on failure.
            // Example: A accepts slots 0 and 1, and B accepts only 0; A takes 0, B fails, then A
            // retries with 1 and B takes 0.
            used[slot] = true;
            assigned[index] = slot;
            if (match(recipe, ingredients, stackAt, index + 1, used, assigned)) {
                return true;
            }
            used[slot] = false;
        }
        return false;
    }

    public static NonNullList<Ingredient> consumptionIngredients(SmeltingRecipe recipe, IntFunction<ItemStack> stackAt) {
        var assigned = findSlots(recipe, stackAt);
        if (assigned == null) {
            throw new IllegalStateException("Alloy Smelter inputs changed before consumption");
        }
        var result = NonNullList.<Ingredient>m_122779_();
        for (var index = 0; index < assigned.length; index++) {
            // Each wrapper holds the stack object taken from its slot, so its test only accepts
            // that same object.
            result.add(new AssignedIngredient(stackAt.apply(assigned[index]), ingredientCount(recipe, index)));
        }
        return result;
    }

    /**
     * Consumes exactly the input stack proven above to satisfy this original ingredient.
     */
    private static final class AssignedIngredient extends Ingredient {
        private final ItemStack selectedStack;
        private final int count;

        private AssignedIngredient(ItemStack stack, int count) {
            // The ingredient's one listed value is the chosen item at the required count, built by
            // countedCopy.
            super(Stream.of(new Ingredient.ItemValue(countedCopy(stack, count))));
            this.selectedStack = stack;
            this.count = count;
        }

        private static ItemStack countedCopy(ItemStack stack, int count) {
            var display = stack.m_41777_();
            display.m_41764_(count);
            return display;
        }

        @Override
        public boolean test(ItemStack stack) {
            // Identity check: only the exact stack selected from the inventory matches.
            return stack == selectedStack && stack.m_41613_() >= count;
        }
    }
}

/*
 * Finds a one-to-one assignment of recipe requirements to input slots and returns, for each
 * requirement, the slot it uses, or null when no assignment exists. findSlots rejects impossible
 * cases first, then match runs a depth-first search that marks slots as used and unmarks them when
 * it backtracks.
 */
package com.calneto.alloysmelterjs.recipe;

import java.util.List;
import java.util.function.IntFunction;

import net.minecraft.world.item.ItemStack;

public final class IngredientSlotMatcher {
    private IngredientSlotMatcher() {
    }

    public static int[] findSlots(List<AlloySmelterRecipe.Requirement> requirements, int slots, IntFunction<ItemStack> stacks, boolean enforceCount) {
        // More requirements than slots can never be matched one-to-one, and an empty requirement
        // list yields null rather than an empty array.
        if (requirements.isEmpty() || requirements.size() > slots) {
            return null;
        }

        // With enforceCount, the number of slots whose stack fails m_41619_ must equal the
        // requirement count, so two requirements against three such slots are rejected.
        if (enforceCount) {
            int occupied = 0;
            for (int slot = 0; slot < slots; slot++) {
                if (!stacks.apply(slot).m_41619_()) {
                    occupied++;
                }
            }
            if (occupied != requirements.size()) {
                return null;
            }
        }

        int[] result = new int[requirements.size()];
        // match fills result in place, so its contents count only when match returns true.
        return match(requirements, stacks, 0, new boolean[slots], result) ? result : null;
    }

    // Backtracking search assigning each requirement to a distinct matching slot.
    private static boolean match(List<AlloySmelterRecipe.Requirement> requirements, IntFunction<ItemStack> stacks, int index, boolean[] used, int[] result) {
        if (index == requirements.size()) {
            return true;
        }

        AlloySmelterRecipe.Requirement requirement = requirements.get(index);
        for (int slot = 0; slot < used.length; slot++) {
            ItemStack stack = stacks.apply(slot);
            if (used[slot] || !requirement.matches(stack)) {
                continue;
            }

            used[slot] = true;
            result[index] = slot;
            if (match(requirements, stacks, index + 1, used, result)) {
                return true;
            }
            // Unmarking lets a later requirement claim this slot: if requirement 0 takes slot 0
            // but requirement 1 matches only slot 0, requirement 0 is retried on a later slot.
            used[slot] = false;
        }

        return false;
    }
}

package com.calneto.alloysmelterjs.recipe;

/**
 * Exposes per-ingredient quantities of an original smelting recipe.
 */
public interface OriginalRecipeQuantities {
    /**
     * The index follows the recipe's m_7527_ list.
     */
    int alloySmelterJs$ingredientCount(int index);
    void alloySmelterJs$normalizeIngredientCounts();
}

package sk.alloy_smelter.integration.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;

import sk.alloy_smelter.recipe.SmeltingRecipe;

/** Stand-in for the Alloy Smelter mod's JEI category of tier 2 recipes. */
public class JEICategorySmeltingT2 {
    public void setRecipe(IRecipeLayoutBuilder builder, SmeltingRecipe recipe, IFocusGroup focuses) {
        JEICategorySmeltingT1.layout(builder, recipe);
    }
}

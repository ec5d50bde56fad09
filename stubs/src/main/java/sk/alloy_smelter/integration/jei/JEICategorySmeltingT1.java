package sk.alloy_smelter.integration.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import sk.alloy_smelter.recipe.SmeltingRecipe;

/** Stand-in for the Alloy Smelter mod's JEI category of tier 1 recipes: fuel, inputs and output, without counts. */
public class JEICategorySmeltingT1 {
    public void setRecipe(IRecipeLayoutBuilder builder, SmeltingRecipe recipe, IFocusGroup focuses) {
        layout(builder, recipe);
    }

    static void layout(IRecipeLayoutBuilder builder, SmeltingRecipe recipe) {
        builder.addSlot(RecipeIngredientRole.INPUT, 20, 45).addItemStack(new ItemStack(Items.f_42413_));
        for (int i = 0; i < recipe.m_7527_().size(); i++) {
            builder.addSlot(RecipeIngredientRole.INPUT, 20 + 21 * i, 25).addItemStacks(List.of(recipe.m_7527_().get(i).m_43908_()));
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 135, 25).addItemStack(recipe.getOutput());
    }
}

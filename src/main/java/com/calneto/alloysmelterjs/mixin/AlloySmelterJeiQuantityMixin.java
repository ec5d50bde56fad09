package com.calneto.alloysmelterjs.mixin;

import java.util.Arrays;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sk.alloy_smelter.recipe.SmeltingRecipe;

@Pseudo
@Mixin(targets = {
        "sk.alloy_smelter.integration.jei.JEICategorySmeltingT1",
        "sk.alloy_smelter.integration.jei.JEICategorySmeltingT2",
        "sk.alloy_smelter.integration.jei.JEICategorySmeltingT3"
}, remap = false)
public abstract class AlloySmelterJeiQuantityMixin {
    // Runs first and cancels, so this layout fully replaces the category's own setRecipe.
    @Inject(method = "setRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void alloySmelterJs$showCountedIngredientAlternatives(IRecipeLayoutBuilder builder, SmeltingRecipe recipe, IFocusGroup focuses, CallbackInfo ci) {
        builder.addSlot(RecipeIngredientRole.INPUT, 20, 45).addItemStack(new ItemStack(Items.COAL));

        for (int i = 0; i < recipe.getMaterials().size(); i++) {
            SmeltingRecipe.Material material = recipe.getMaterials().get(i);
            ItemStack[] choices = material.ingredient().getItems();
            ItemStack[] countedChoices = new ItemStack[choices.length];

            for (int j = 0; j < choices.length; j++) {
                // Each alternative carries the material's count so JEI shows the needed amount.
                countedChoices[j] = choices[j].copyWithCount(material.count());
            }

            // Inputs are spaced 21 pixels apart from x=20, so the third material lands at x=62.
            builder.addSlot(RecipeIngredientRole.INPUT, 20 + 21 * i, 25).addItemStacks(Arrays.asList(countedChoices));
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, 135, 25).addItemStack(recipe.getOutput());
        ci.cancel();
    }
}

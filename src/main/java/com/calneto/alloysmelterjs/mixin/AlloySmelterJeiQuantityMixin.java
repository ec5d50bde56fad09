/*
 * Replaces the setRecipe layout of three JEI smelting categories with one that shows every
 * ingredient alternative of each requirement at that requirement's count. The handler runs at the
 * head of setRecipe, builds all slots itself from OriginalRecipeSupport.requirements and the
 * recipe output, then cancels the call.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeSupport;

import java.util.Arrays;
import java.util.List;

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
    @Inject(method = "setRecipe", at = @At("HEAD"), cancellable = true, remap = false)
    private void alloySmelterJs$showCountedIngredientAlternatives(IRecipeLayoutBuilder builder, SmeltingRecipe recipe, IFocusGroup focuses, CallbackInfo ci) {
        // A fixed Items.f_42413_ stack goes in a slot below the input row at (20, 45), whatever
        // the recipe is.
        builder.addSlot(RecipeIngredientRole.INPUT, 20, 45).addItemStack(new ItemStack(Items.f_42413_));

        List<AlloySmelterRecipe.Requirement> requirements = OriginalRecipeSupport.requirements(recipe);
        for (int i = 0; i < requirements.size(); i++) {
            AlloySmelterRecipe.Requirement material = requirements.get(i);
            ItemStack[] choices = material.ingredient().m_43908_();
            ItemStack[] countedChoices = new ItemStack[choices.length];

            for (int j = 0; j < choices.length; j++) {
                // Each alternative is passed through m_255036_ with the requirement's count, so
                // the slot cycles through all alternatives carrying that amount.
                countedChoices[j] = choices[j].m_255036_(material.count());
            }

            // Input slots step 21 pixels right per requirement at y 25: index 0 sits at x 20 and
            // index 2 at x 62.
            builder.addSlot(RecipeIngredientRole.INPUT, 20 + 21 * i, 25).addItemStacks(Arrays.asList(countedChoices));
        }

        builder.addSlot(RecipeIngredientRole.OUTPUT, 135, 25).addItemStack(recipe.getOutput());
        // Cancelling at HEAD means the target's own setRecipe body does not run after this layout
        // is built.
        ci.cancel();
    }
}

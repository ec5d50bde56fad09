/*
 * Gives SmeltingRecipe per-ingredient quantities. When a recipe is built, it stores the count of
 * each ingredient's first choice, raised to at least 1, and writes that count onto every choice.
 * The write-back repeats before each m_7527_ call and, through the serializer mixin, before
 * network output. Matching is taken over entirely: the tier must be equal and
 * OriginalRecipeSupport.matches decides the rest.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.recipe.OriginalRecipeQuantities;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeSupport;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.recipe.CustomRecipeWrapper;
import sk.alloy_smelter.recipe.SmeltingRecipe;

@Mixin(value = SmeltingRecipe.class, remap = false)
public abstract class SmeltingRecipeMixin implements OriginalRecipeQuantities {
    @Shadow @Final private NonNullList<Ingredient> inputItems;

    @Unique
    private int[] alloySmelterJs$requiredCounts;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void alloySmelterJs$captureRequiredCounts(CallbackInfo callback) {
        // An ingredient with no choices counts as 1, and so does a first choice of 0. A first
        // choice of 4 stores 4, and the other choices are then set to 4 even if they held other
        // counts.
        this.alloySmelterJs$requiredCounts = new int[this.inputItems.size()];
        for (int i = 0; i < this.inputItems.size(); i++) {
            ItemStack[] choices = this.inputItems.get(i).m_43908_();
            this.alloySmelterJs$requiredCounts[i] = choices.length == 0
                    ? 1
                    : Math.max(1, choices[0].m_41613_());
        }
        alloySmelterJs$normalizeIngredientCounts();
    }

    /**
     * Counts are reapplied before m_7527_ returns its list, so callers see counted choices.
     */
    @Inject(method = "m_7527_()Lnet/minecraft/core/NonNullList;", at = @At("HEAD"))
    private void alloySmelterJs$refreshTagChoiceCounts(
            CallbackInfoReturnable<NonNullList<Ingredient>> callback
    ) {
        alloySmelterJs$normalizeIngredientCounts();
    }

    @Inject(
            method = {
                    "matches(Lsk/alloy_smelter/recipe/CustomRecipeWrapper;Lnet/minecraft/world/level/Level;)Z",
                    "m_5818_(Lsk/alloy_smelter/recipe/CustomRecipeWrapper;Lnet/minecraft/world/level/Level;)Z"
            },
            at = @At("HEAD"),
            cancellable = true
    )
    private void alloySmelterJs$matchRequiredQuantities(
            CustomRecipeWrapper wrapper,
            Level level,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // The wrapper's m_8020_ is the slot lookup here, with no offset, unlike the slot + 1 used
        // in the block entity mixin.
        SmeltingRecipe recipe = (SmeltingRecipe) (Object) this;
        callback.setReturnValue(wrapper.getTier() == recipe.getRequiredTier() &&
                OriginalRecipeSupport.matches(recipe, wrapper::m_8020_));
    }

    @Override
    public int alloySmelterJs$ingredientCount(int index) {
        // There is no bounds check, so the index must be below the ingredient count captured at
        // construction.
        return this.alloySmelterJs$requiredCounts[index];
    }

    // Applies the stored counts to every choice, including ones resolved later from tags.
    @Override
    public void alloySmelterJs$normalizeIngredientCounts() {
        // The array is still null before the constructor hook runs, so an earlier call does
        // nothing.
        if (this.alloySmelterJs$requiredCounts == null) return;
        for (int i = 0; i < this.inputItems.size(); i++) {
            for (ItemStack choice : this.inputItems.get(i).m_43908_()) {
                choice.m_41764_(this.alloySmelterJs$requiredCounts[i]);
            }
        }
    }
}

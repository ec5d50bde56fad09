/*
 * Replaces JSON ingredient parsing for SmeltingRecipe so each entry may carry a positive count,
 * which is applied to all of its choices. It also reapplies stored counts before a recipe is
 * written to the network.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.recipe.OriginalRecipeQuantities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.recipe.SmeltingRecipe;

@Mixin(value = SmeltingRecipe.Serializer.class, remap = false)
public abstract class SmeltingRecipeSerializerMixin {
    @Inject(method = "readIngredients", at = @At("HEAD"), cancellable = true)
    private static void alloySmelterJs$readCountedIngredients(
            JsonArray array,
            CallbackInfoReturnable<NonNullList<Ingredient>> callback
    ) {
        // Builds the whole list and cancels the original reader. Each element has to be a JSON
        // object; count defaults to 1, and a count of 0 or less fails the whole recipe.
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            int count = GsonHelper.m_13824_(object, "count", 1);
            if (count <= 0) {
                throw new JsonParseException("Alloy Smelter ingredient count must be positive");
            }
            // The same object, count key included, is parsed as the ingredient.
            Ingredient ingredient = Ingredient.m_43917_(object);
            // Entries for which m_43947_ is true are dropped instead of failing, which shifts
            // later ingredient indices down by one.
            if (ingredient.m_43947_()) {
                continue;
            }
            // SmeltingRecipeMixin's constructor hook later reads these counts back from the first
            // choice.
            for (ItemStack choice : ingredient.m_43908_()) {
                choice.m_41764_(count);
            }
            ingredients.add(ingredient);
        }
        callback.setReturnValue(ingredients);
    }

    /**
     * Runs before the original writer, so every choice it serializes carries the stored count.
     */
    @Inject(
            method = {
                    "toNetwork(Lnet/minecraft/network/FriendlyByteBuf;Lsk/alloy_smelter/recipe/SmeltingRecipe;)V",
                    "m_6178_(Lnet/minecraft/network/FriendlyByteBuf;Lsk/alloy_smelter/recipe/SmeltingRecipe;)V"
            },
            at = @At("HEAD")
    )
    private void alloySmelterJs$synchronizeAllChoiceCounts(
            FriendlyByteBuf buffer,
            SmeltingRecipe recipe,
            CallbackInfo callback
    ) {
        ((OriginalRecipeQuantities) recipe).alloySmelterJs$normalizeIngredientCounts();
    }
}

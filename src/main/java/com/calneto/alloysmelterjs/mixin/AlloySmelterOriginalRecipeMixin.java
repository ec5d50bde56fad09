/*
 * Makes ForgeControllerBlockEntity honour per-ingredient quantities. canSmelt is vetoed when
 * OriginalRecipeSupport finds the inputs short of the required counts. During tick, the ingredient
 * list used for consumption is swapped for OriginalRecipeSupport.consumptionIngredients built
 * against the current inputs. getMatchingRecipe first tries AlloySmelterRecipe entries on the
 * server side and returns the first fitting one as a converted SmeltingRecipe; when none fits, the
 * original lookup runs. Inventory slot 0 is skipped throughout, so recipe input index n reads slot
 * n + 1.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeSupport;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.block.ForgeControllerBlockEntity;
import sk.alloy_smelter.recipe.SmeltingRecipe;

@Mixin(value = ForgeControllerBlockEntity.class, remap = false)
public abstract class AlloySmelterOriginalRecipeMixin {
    @Shadow @Final private int tier;
    @Shadow @Final private ItemStackHandler inventory;

    @Inject(method = "canSmelt", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$checkQuantitiesBeforeSmelting(
            SmeltingRecipe recipe,
            CallbackInfoReturnable<Boolean> callback
    ) {
        // Only a failed match forces false; a passing match falls through to the original canSmelt
        // checks.
        if (!OriginalRecipeSupport.matches(
                recipe,
                slot -> inventory.getStackInSlot(slot + 1)
        )) {
            callback.setReturnValue(false);
        }
    }

    // Only one of the two redirects applies, depending on whether the target is obfuscated.
    @Group(name = "alloySmelterJs$assignedConsumption", min = 1, max = 1)
    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lsk/alloy_smelter/recipe/SmeltingRecipe;m_7527_()Lnet/minecraft/core/NonNullList;"
            ),
            remap = false,
            require = 0
    )
    private static NonNullList<Ingredient> alloySmelterJs$consumeAssignedProductionInputs(
            SmeltingRecipe recipe,
            Level level,
            BlockPos position,
            BlockState state,
            ForgeControllerBlockEntity controller
    ) {
        // The redirected call also receives tick's arguments, so the handler belongs to the
        // controller being ticked and the consumption list is built against its current stacks.
        ItemStackHandler handler = controller.getItemHandler();
        return OriginalRecipeSupport.consumptionIngredients(
                recipe,
                slot -> handler.getStackInSlot(slot + 1)
        );
    }

    /**
     * This twin matches the other call name and returns the same list; the group's min and max of
     * 1 fail setup unless exactly one of the two applies, while require = 0 lets each miss alone.
     */
    @Group(name = "alloySmelterJs$assignedConsumption", min = 1, max = 1)
    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lsk/alloy_smelter/recipe/SmeltingRecipe;getIngredients()Lnet/minecraft/core/NonNullList;"
            ),
            remap = false,
            require = 0
    )
    private static NonNullList<Ingredient> alloySmelterJs$consumeAssignedDevelopmentInputs(
            SmeltingRecipe recipe,
            Level level,
            BlockPos position,
            BlockState state,
            ForgeControllerBlockEntity controller
    ) {
        ItemStackHandler handler = controller.getItemHandler();
        return OriginalRecipeSupport.consumptionIngredients(
                recipe,
                slot -> handler.getStackInSlot(slot + 1)
        );
    }

    @Inject(method = "getMatchingRecipe", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$findAddonRecipe(
            CallbackInfoReturnable<Optional<SmeltingRecipe>> callback
    ) {
        // With no level, or with f_46443_ true, it returns without a value and the original
        // getMatchingRecipe runs.
        Level level = ((BlockEntity) (Object) this).m_58904_();
        if (level == null || level.f_46443_) return;
        // Slots 1 to 5 are copied, so the addon matcher works on copies rather than on the
        // handler's stacks.
        SimpleContainer inputs = new SimpleContainer(5);
        for (int i = 0; i < inputs.m_6643_(); i++) {
            inputs.m_6836_(i, inventory.getStackInSlot(i + 1).m_41777_());
        }
        // Recipes are tried in the manager's order. The first to pass compatible with this tier
        // and an always-false item predicate, and then m_5818_ on the copies, wins.
        for (AlloySmelterRecipe alloyRecipe : level.m_7465_().m_44013_(AlloySmelterRecipe.TYPE)) {
            if (
                    !alloyRecipe.compatible(tier, item -> false) ||
                            !alloyRecipe.m_5818_(inputs, level)
            ) {
                continue;
            }
            // Convert the addon recipe into an original recipe with counted ingredient choices.
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (AlloySmelterRecipe.Requirement requirement : alloyRecipe.requirements()) {
                // Every choice is copied and given the requirement's count: a requirement of 3
                // over two items becomes one Ingredient of two stacks of 3.
                ItemStack[] choices = requirement.ingredient().m_43908_();
                ItemStack[] counted = new ItemStack[choices.length];
                for (int i = 0; i < choices.length; i++) {
                    counted[i] = choices[i].m_41777_();
                    counted[i].m_41764_(requirement.count());
                }
                ingredients.add(Ingredient.m_43927_(counted));
            }
            // A fresh SmeltingRecipe is built on each lookup. Its constructor hook in
            // SmeltingRecipeMixin reads each ingredient's first-choice count, so the counts set
            // above become its required counts.
            callback.setReturnValue(Optional.of(new SmeltingRecipe(
                    alloyRecipe.m_6423_(),
                    ingredients,
                    alloyRecipe.output(),
                    alloyRecipe.smeltingTime(),
                    alloyRecipe.fuelPerTick(),
                    tier
            )));
            return;
        }
    }
}

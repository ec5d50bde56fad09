/*
 * Hooks the forge controller's tick, recipe check, save, load and drop logic into a lazily created
 * FurnaceExtension. At the head of each server tick, fuel containers are transferred and the
 * extension may ignite new fuel, while the base fuel-tag check is filtered through the definition.
 * canSmelt records the recipe time, and the end of the tick publishes progress, recipe time and
 * fuel times to the extension before handing it a callback that reruns tick. Extension data is
 * written and read alongside the block's NBT.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.extension.ExtendedController;
import com.calneto.alloysmelterjs.extension.FurnaceExtension;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.block.ForgeControllerBlockEntity;
import sk.alloy_smelter.recipe.SmeltingRecipe;
import sk.alloy_smelter.registry.Tags;

@Mixin(ForgeControllerBlockEntity.class)
public abstract class AlloySmelterExtensionMixin extends BlockEntity implements ExtendedController {
	@Shadow(remap = false)
	@Final
	private ItemStackHandler inventory;
	@Shadow(remap = false)
	private int smeltProgress;
	@Shadow(remap = false)
	private int fuelTime;
	@Shadow(remap = false)
	private int burnedFuelTime;

	@Unique
	private FurnaceExtension alloySmelterJs$extra;

	protected AlloySmelterExtensionMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * The extension is created on first use, so every hook and outside caller shares one instance
	 * per controller.
	 */
	@Override
	public FurnaceExtension alloySmelterJs$extension() {
		if (alloySmelterJs$extra == null) {
			alloySmelterJs$extra = new FurnaceExtension(this);
		}
		return alloySmelterJs$extra;
	}

	@Inject(
		method = "tick",
		at = @At("HEAD"),
		remap = false
	)
	private static void alloySmelterJs$refuel(Level level, BlockPos position, BlockState state, ForgeControllerBlockEntity blockEntity, CallbackInfo callback) {
		if (level.f_46443_) {
			return;
		}
		// The cast goes through Object because the target class and the mixin class are unrelated
		// at compile time.
		AlloySmelterExtensionMixin self = (AlloySmelterExtensionMixin) (Object) blockEntity;
		FurnaceExtension extension = self.alloySmelterJs$extension();
		// transferFuelContainer runs on every server tick, whether or not fuel is burning.
		extension.transferFuelContainer(self.inventory);
		// Ignition happens only when no fuel time remains. A burn time of 200 sets both the total
		// and the remaining counter to 200, while 0 leaves them unchanged.
		if (self.fuelTime <= 0) {
			int burnTime = extension.ignite(self.inventory, true);
			if (burnTime > 0) {
				self.burnedFuelTime = burnTime;
				self.fuelTime = burnTime;
			}
		}
	}

	/**
	 * This redirect and the next one target the same tag check under two method names. The group's
	 * min and max of 1 require exactly one of them to apply, and require = 0 lets the other be
	 * skipped.
	 */
	@Group(name = "alloySmelterJs$replaceIgnition", min = 1, max = 1)
	@Redirect(
		method = "tick",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;m_204117_(Lnet/minecraft/tags/TagKey;)Z"
		),
		remap = false,
		require = 0
	)
	private static boolean alloySmelterJs$allowOriginalProductionIgnition(
		ItemStack stack,
		TagKey<Item> tag,
		Level level,
		BlockPos position,
		BlockState state,
		ForgeControllerBlockEntity blockEntity
	) {
		return alloySmelterJs$allowOriginalIgnition(stack, tag, blockEntity);
	}

	@Group(name = "alloySmelterJs$replaceIgnition", min = 1, max = 1)
	@Redirect(
		method = "tick",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/world/item/ItemStack;is(Lnet/minecraft/tags/TagKey;)Z"
		),
		remap = false,
		require = 0
	)
	private static boolean alloySmelterJs$allowOriginalDevelopmentIgnition(
		ItemStack stack,
		TagKey<Item> tag,
		Level level,
		BlockPos position,
		BlockState state,
		ForgeControllerBlockEntity blockEntity
	) {
		return alloySmelterJs$allowOriginalIgnition(stack, tag, blockEntity);
	}

	@Unique
	private static boolean alloySmelterJs$allowOriginalIgnition(
		ItemStack stack,
		TagKey<Item> tag,
		ForgeControllerBlockEntity blockEntity
	) {
		// Tags other than ALLOY_SMELTER_FUEL pass through unchanged. That tag only counts when
		// there is no definition or the definition allows normal fuel. With normalFuel false, a
		// tagged item returns false here and ignition is left to the extension at the tick head.
		if (!tag.equals(Tags.ALLOY_SMELTER_FUEL)) {
			return stack.m_204117_(tag);
		}
		AlloySmelterDefinition definition = ((ExtendedController) blockEntity).alloySmelterJs$extension().definition();
		return (definition == null || definition.normalFuel()) && stack.m_204117_(tag);
	}

	@Inject(
		method = "canSmelt",
		at = @At("HEAD"),
		remap = false
	)
	private void alloySmelterJs$rememberRecipeTime(SmeltingRecipe recipe, CallbackInfoReturnable<Boolean> callback) {
		// Runs before canSmelt's own logic, so the time read back at the end of the tick belongs
		// to the last recipe checked.
		alloySmelterJs$extension().recipeTime(recipe.getSmeltingTime());
	}

	@Inject(
		method = "tick",
		at = @At("RETURN"),
		remap = false
	)
	private static void alloySmelterJs$finishTick(Level level, BlockPos position, BlockState state, ForgeControllerBlockEntity blockEntity, CallbackInfo callback) {
		if (level.f_46443_) {
			return;
		}
		AlloySmelterExtensionMixin self = (AlloySmelterExtensionMixin) (Object) blockEntity;
		FurnaceExtension extension = self.alloySmelterJs$extension();
		// Values go in the order smelt progress, recipe time, fuel left and total fuel.
		extension.updateStatus(self.smeltProgress, extension.recipeTime(), self.fuelTime, self.burnedFuelTime);
		// The callback reruns this static tick with the block's current state, and afterTick
		// decides when or whether it runs.
		extension.afterTick(() -> ForgeControllerBlockEntity.tick(level, position, blockEntity.m_58900_(), blockEntity));
	}

	/**
	 * Each hook lists two method names so it matches whichever one the target uses.
	 */
	@Inject(method = {"m_183515_", "saveAdditional"}, at = @At("RETURN"), remap = false)
	private void alloySmelterJs$saveExtension(CompoundTag tag, CallbackInfo callback) {
		alloySmelterJs$extension().save(tag);
	}

	@Inject(method = {"m_142466_", "load"}, at = @At("RETURN"), remap = false)
	private void alloySmelterJs$loadExtension(CompoundTag tag, CallbackInfo callback) {
		alloySmelterJs$extension().load(tag);
		// Recipe time is 0 after loading, since no recipe has been checked yet.
		alloySmelterJs$extension().updateStatus(smeltProgress, 0, fuelTime, burnedFuelTime);
	}

	@Inject(method = "drops", at = @At("HEAD"), remap = false)
	private void alloySmelterJs$dropUpgrades(CallbackInfo callback) {
		// Runs at the head of drops, before the original drop logic.
		alloySmelterJs$extension().dropUpgrades();
	}
}

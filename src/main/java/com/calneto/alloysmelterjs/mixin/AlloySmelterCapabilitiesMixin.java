/*
 * Takes over item and fluid capability lookup on the forge controller. Four item LazyOptionals are
 * built at construction and rebuilt on demand whenever a field is null. getCapability hands them
 * out by side and serves fluid access from the extension. A flag set in invalidateCaps and cleared
 * in reviveCaps makes item lookups return empty while invalid, and it keeps the extension's
 * invalidate and revive calls in step.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.extension.ExtendedController;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.block.ForgeControllerBlockEntity;

@Mixin(ForgeControllerBlockEntity.class)
public abstract class AlloySmelterCapabilitiesMixin extends BlockEntity {
	@Shadow(remap = false)
	@Final
	private ItemStackHandler inventory;
	@Shadow(remap = false)
	private LazyOptional<IItemHandler> playerItemHandler;
	@Shadow(remap = false)
	private LazyOptional<IItemHandler> inputHandler;
	@Shadow(remap = false)
	private LazyOptional<IItemHandler> outputHandler;
	@Shadow(remap = false)
	private LazyOptional<IItemHandler> fullHandler;

	/**
	 * True from invalidateCaps until reviveCaps: while it is set, item lookups return empty and
	 * onLoad won't rebuild the handlers.
	 */
	@Unique
	private boolean alloySmelterJs$capabilitiesInvalidated;

	protected AlloySmelterCapabilitiesMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Shadow stubs that Mixin binds to the target's methods, so these bodies never run.
	 */
	@Shadow(remap = false)
	private IItemHandler insertItemCapability(ItemStackHandler inventory) {
		throw new AssertionError();
	}

	@Shadow(remap = false)
	private IItemHandler extractItemCapability(ItemStackHandler inventory) {
		throw new AssertionError();
	}

	@Shadow(remap = false)
	public abstract IItemHandler fullItemCapability();

	/**
	 * Builds the handlers as soon as the object exists, so a lookup made before onLoad still finds
	 * them.
	 */
	@Inject(method = "<init>", at = @At("RETURN"), remap = false)
	private void alloySmelterJs$initializeCapabilitiesBeforeLoad(CallbackInfo callback) {
		alloySmelterJs$initializeItemCapabilities();
	}

	@Inject(method = "getCapability", at = @At("HEAD"), cancellable = true, remap = false)
	private <T> void alloySmelterJs$getSafeItemCapability(
		Capability<T> capability,
		@Nullable Direction side,
		CallbackInfoReturnable<LazyOptional<T>> callback
	) {
		// Fluid lookups are answered here for every side: the extension's capability when side is
		// null or its axis passes m_122479_, and empty otherwise.
		if (capability == ForgeCapabilities.FLUID_HANDLER) {
			callback.setReturnValue(side == null || side.m_122434_().m_122479_()
				? ((ExtendedController) this).alloySmelterJs$extension().fluidCapability()
				: LazyOptional.empty());
			return;
		}
		// Other capabilities fall through to the original method, since no return value is set.
		if (capability != ForgeCapabilities.ITEM_HANDLER) {
			return;
		}
		if (alloySmelterJs$capabilitiesInvalidated || m_58901_()) {
			callback.setReturnValue(LazyOptional.empty());
			return;
		}
		alloySmelterJs$initializeItemCapabilities();
		// DOWN gets the extract wrapper and UP the insert wrapper. A null side gets the raw
		// inventory, and every other side gets the full handler.
		LazyOptional<IItemHandler> selected = side == Direction.DOWN
			? outputHandler
			: side == Direction.UP
				? inputHandler
				: side == null
					? playerItemHandler
					: fullHandler;
		callback.setReturnValue(selected.cast());
	}

	@Inject(method = "onLoad", at = @At("HEAD"), cancellable = true, remap = false)
	private void alloySmelterJs$keepCapabilitiesOnLoad(CallbackInfo callback) {
		// Replaces the original onLoad entirely. The base onLoad runs, a controller that is
		// invalidated but not removed is revived, and handlers are rebuilt unless it is still
		// invalid. cancel then skips the original body.
		super.onLoad();
		if (alloySmelterJs$capabilitiesInvalidated && !m_58901_()) {
			reviveCaps();
		}
		if (!alloySmelterJs$capabilitiesInvalidated) {
			alloySmelterJs$initializeItemCapabilities();
		}
		callback.cancel();
	}

	@Inject(method = "invalidateCaps", at = @At("HEAD"), remap = false)
	private void alloySmelterJs$markCapabilitiesInvalid(CallbackInfo callback) {
		alloySmelterJs$capabilitiesInvalidated = true;
		((ExtendedController) this).alloySmelterJs$extension().invalidate();
	}

	@Override
	public void reviveCaps() {
		super.reviveCaps();
		if (alloySmelterJs$capabilitiesInvalidated) {
			alloySmelterJs$capabilitiesInvalidated = false;
			// Nulling the four fields makes the next call build new LazyOptionals instead of
			// handing out the ones from before invalidation.
			playerItemHandler = null;
			inputHandler = null;
			outputHandler = null;
			fullHandler = null;
		}
		alloySmelterJs$initializeItemCapabilities();
		((ExtendedController) this).alloySmelterJs$extension().revive();
	}

	@Unique
	private void alloySmelterJs$initializeItemCapabilities() {
		// Each field is filled only when null, so repeated calls keep the handlers that already
		// exist.
		if (playerItemHandler == null) {
			playerItemHandler = LazyOptional.of(() -> inventory);
		}
		if (inputHandler == null) {
			inputHandler = LazyOptional.of(() -> insertItemCapability(inventory));
		}
		if (outputHandler == null) {
			outputHandler = LazyOptional.of(() -> extractItemCapability(inventory));
		}
		if (fullHandler == null) {
			fullHandler = LazyOptional.of(this::fullItemCapability);
		}
	}
}

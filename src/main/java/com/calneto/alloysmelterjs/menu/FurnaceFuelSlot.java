/*
 * Fuel slot bound to handler index 0 at position (20, 45), whose acceptance test defers to the
 * extension's fuel check.
 */
package com.calneto.alloysmelterjs.menu;

import com.calneto.alloysmelterjs.extension.FurnaceExtension;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class FurnaceFuelSlot extends SlotItemHandler {
	private final FurnaceExtension extension;

	public FurnaceFuelSlot(IItemHandler inventory, FurnaceExtension extension) {
		super(inventory, 0, 20, 45);
		this.extension = extension;
	}

	@Override
	public boolean m_5857_(ItemStack stack) {
		return extension.isFuel(stack);
	}

	@Override
	public int m_5866_(ItemStack stack) {
		// Fluid-container fuels get a limit of 1 here, and any other stack keeps the inherited
		// limit.
		return extension.isFluidContainerFuel(stack) ? 1 : super.m_5866_(stack);
	}
}

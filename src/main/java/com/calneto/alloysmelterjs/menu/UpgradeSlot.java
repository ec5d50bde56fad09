/*
 * Upgrade slot at x 183, placed 18 pixels apart (slot 3 sits at y 60), with both of its limit
 * methods returning 1.
 */
package com.calneto.alloysmelterjs.menu;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class UpgradeSlot extends SlotItemHandler {
	public UpgradeSlot(IItemHandler inventory, int slot) {
		super(inventory, slot, 183, 6 + slot * 18);
	}

	@Override
	public int m_6641_() {
		return 1;
	}

	@Override
	public int m_5866_(ItemStack stack) {
		return 1;
	}
}

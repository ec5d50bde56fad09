/*
 * Container menu for a forge controller. The 36 player slots are added first, then the fuel slot,
 * five inputs and an output from the block entity's item handler, then four slots over the
 * extension's upgrades. Two data sets are synced: the ContainerData it is given and a
 * FurnaceMenuData over the same extension, which the progress and state getters read. Shift-clicks
 * route stacks between the player range 0–35 and the machine range 36–46 by that fixed layout.
 */
package com.calneto.alloysmelterjs.menu;

import com.calneto.alloysmelterjs.block.JsForgeControllerBlock;
import com.calneto.alloysmelterjs.block.JsForgeControllerBlockEntity;
import com.calneto.alloysmelterjs.extension.FurnaceExtension;
import com.calneto.alloysmelterjs.registry.JsRegistries;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class JsForgeControllerMenu extends AbstractContainerMenu implements ExtendedFurnaceMenu {
	public final JsForgeControllerBlockEntity blockEntity;
	private final Level level;
	private final ContainerData data;
	private final FurnaceMenuData extensionData;

	/**
	 * Client-side constructor: it reads the controller's position from the buffer and looks up
	 * that block entity in the player's level. It then uses a blank four-value data set that the
	 * sync fills in.
	 */
	public JsForgeControllerMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(
			id,
			inventory,
			(JsForgeControllerBlockEntity) inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()),
			new SimpleContainerData(4)
		);
	}

	public JsForgeControllerMenu(int id, Inventory inventory, JsForgeControllerBlockEntity blockEntity, ContainerData data) {
		super(JsRegistries.CONTROLLER_MENU.get(), id);
		this.blockEntity = blockEntity;
		level = inventory.f_35978_.m_9236_();
		this.data = data;
		addPlayerInventory(inventory);
		addPlayerHotbar(inventory);

		// The item handler capability is preferred when present, and the handler from
		// getItemHandler is used otherwise.
		IItemHandler automationHandler = blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER)
			.orElse(blockEntity.getItemHandler());
		m_38897_(new FurnaceFuelSlot(automationHandler, blockEntity.alloySmelterJs$extension()));
		for (int i = 0; i < 5; i++) {
			m_38897_(new SlotItemHandler(automationHandler, i + 1, 20 + 21 * i, 25));
		}
		// Handler index 6 sits at menu index 42, and its m_5857_ is false for every stack.
		m_38897_(new SlotItemHandler(automationHandler, 6, 135, 25) {
			@Override
			public boolean m_5857_(ItemStack stack) {
				return false;
			}
		});

		for (int i = 0; i < 4; i++) {
			m_38897_(new UpgradeSlot(blockEntity.alloySmelterJs$extension().upgrades(), i));
		}

		m_38884_(data);
		// The flag passed as client decides whether values come from synced halves or straight
		// from the extension.
		extensionData = new FurnaceMenuData(blockEntity.alloySmelterJs$extension(), level.f_46443_);
		m_38884_(extensionData);
	}

	@Override
	public ItemStack m_7648_(Player player, int slot) {
		// 36 and 47 bound the machine slots: fuel at 36, inputs at 37–41, output at 42 and
		// upgrades at 43–46.
		int machineStart = 36;
		int machineEnd = 47;
		if (slot < 0 || slot >= f_38839_.size()) {
			return ItemStack.f_41583_;
		}
		Slot sourceSlot = f_38839_.get(slot);
		if (sourceSlot == null || !sourceSlot.m_6657_()) {
			return ItemStack.f_41583_;
		}
		ItemStack source = sourceSlot.m_7993_();
		ItemStack result = source.m_41777_();
		// From the player side, an upgrade first tries the upgrade slots. Whatever is left goes to
		// the fuel slot if it is fuel, otherwise to the inputs, so output 42 is never a target.
		if (slot < machineStart) {
			boolean moved = FurnaceExtension.isUpgrade(source) && m_38903_(source, 43, machineEnd, false);
			if (!source.m_41619_()) {
				if (isFuel(source)) {
					moved |= m_38903_(source, machineStart, machineStart + 1, false);
				} else {
					moved |= m_38903_(source, machineStart + 1, 42, false);
				}
			}
			if (!moved) {
				return ItemStack.f_41583_;
			}
		} else if (slot < machineEnd) {
			if (!m_38903_(source, 0, machineStart, false)) {
				return ItemStack.f_41583_;
			}
		} else {
			return ItemStack.f_41583_;
		}

		// result is the copy taken before moving, so the caller gets the stack as it was.
		if (source.m_41619_()) {
			sourceSlot.m_5852_(ItemStack.f_41583_);
		} else {
			sourceSlot.m_6654_();
		}
		sourceSlot.m_142406_(player, source);
		return result;
	}

	private boolean isFuel(ItemStack stack) {
		return blockEntity.alloySmelterJs$extension().isFuel(stack);
	}

	@Override
	public boolean m_6875_(Player player) {
		// The menu stays valid only while the same block entity is at its position, the block
		// there is still a JsForgeControllerBlock, and m_20275_ to the block centre is at most
		// 64.0.
		return level.m_7702_(blockEntity.m_58899_()) == blockEntity
			&& level.m_8055_(blockEntity.m_58899_()).m_60734_() instanceof JsForgeControllerBlock
			&& player
				.m_20275_(
					blockEntity.m_58899_().m_123341_() + 0.5,
					blockEntity.m_58899_().m_123342_() + 0.5,
					blockEntity.m_58899_().m_123343_() + 0.5
				) <= 64.0;
	}

	@Override
	public FurnaceMenuData alloySmelterJs$menuData() {
		return extensionData;
	}

	public boolean isCrafting() {
		return extensionData.value(0) > 0;
	}

	public boolean isBurning() {
		return extensionData.value(2) > 0;
	}

	public int getArrowProgress() {
		return extensionData.arrowProgress();
	}

	public int getBurnProgress() {
		return extensionData.burnProgress();
	}

	private void addPlayerInventory(Inventory inventory) {
		for (int row = 0; row < 3; row++) {
			for (int slot = 0; slot < 9; slot++) {
				// Main inventory uses indices 9–35: row 1, column 2 is index 20 at (44, 102).
				m_38897_(new Slot(inventory, slot + row * 9 + 9, 8 + slot * 18, 84 + row * 18));
			}
		}
	}

	private void addPlayerHotbar(Inventory inventory) {
		for (int slot = 0; slot < 9; slot++) {
			m_38897_(new Slot(inventory, slot, 8 + slot * 18, 142));
		}
	}
}

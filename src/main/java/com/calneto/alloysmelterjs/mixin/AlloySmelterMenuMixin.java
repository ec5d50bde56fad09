/*
 * Reshapes ForgeControllerMenu so that its fuel slot, upgrade slots and progress values come from
 * the FurnaceExtension that the block entity exposes. The buffer-reading constructor is made to
 * allocate 3 data values. The block-entity constructor swaps slot 36 for a FurnaceFuelSlot,
 * appends four UpgradeSlot entries and registers a FurnaceMenuData. That stored data then answers
 * the four progress and state getters, and shift-click routing is replaced outright to follow this
 * slot layout.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.extension.ExtendedController;
import com.calneto.alloysmelterjs.extension.FurnaceExtension;
import com.calneto.alloysmelterjs.menu.ExtendedFurnaceMenu;
import com.calneto.alloysmelterjs.menu.FurnaceFuelSlot;
import com.calneto.alloysmelterjs.menu.FurnaceMenuData;
import com.calneto.alloysmelterjs.menu.UpgradeSlot;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import sk.alloy_smelter.block.ForgeControllerBlockEntity;
import sk.alloy_smelter.screen.ForgeControllerMenu;

/**
 * Extends AbstractContainerMenu so the injected code can reach the menu's inherited slot list and
 * helpers through this; the constructor exists only to satisfy that superclass.
 */
@Mixin(value = ForgeControllerMenu.class, remap = false)
public abstract class AlloySmelterMenuMixin extends AbstractContainerMenu implements ExtendedFurnaceMenu {
    /**
     * Set only in alloySmelterJs$addExtraSlots; alloySmelterJs$menuData and the four getter
     * overrides read it.
     */
    @Unique
    private FurnaceMenuData alloySmelterJs$data;

    /**
     * The target menu's block entity; its item handler backs the replacement fuel slot.
     */
    @Shadow
    @Final
    public ForgeControllerBlockEntity blockEntity;

    /**
     * The body never runs, because calls bind to the target's own method; quick-move uses it to
     * report items taken from the output slot.
     */
    @Shadow
    private void triggerTakeEvent(Player player, ItemStack itemStack, int amount) {
        throw new AssertionError();
    }

    protected AlloySmelterMenuMixin(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    // The client-side menu must allocate as many data slots as the server sends.
    @ModifyConstant(
            method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/network/FriendlyByteBuf;)V",
            constant = @Constant(intValue = 7)
    )
    private static int alloySmelterJs$matchServerDataCount(int original) {
        // Every int literal 7 in that constructor becomes 3, so any other use of 7 there changes
        // too.
        return 3;
    }

    /**
     * Runs at RETURN, after the target constructor has added all its own slots, so index 36
     * already exists to be replaced and the upgrade slots land after the originals.
     */
    @Inject(
            method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/inventory/ContainerData;)V",
            at = @At("RETURN")
    )
    private void alloySmelterJs$addExtraSlots(
            int id,
            Inventory inventory,
            BlockEntity blockEntity,
            ContainerData upstream,
            CallbackInfo callback
    ) {
        // The constructor's block entity argument has to implement ExtendedController, or this
        // cast throws ClassCastException.
        FurnaceExtension extension = ((ExtendedController) blockEntity).alloySmelterJs$extension();
        // Replace the original fuel slot (menu index 36) with one backed by the extension.
        Slot fuel = new FurnaceFuelSlot(this.blockEntity.getItemHandler(), extension);
        // Because the slot is placed with set rather than appended, its f_40219_ is given 36 by
        // hand to match the position it takes.
        fuel.f_40219_ = 36;
        this.f_38839_.set(36, fuel);
        // Positions 0 to 3 of extension.upgrades() each get a slot; the quick-move code below
        // addresses them through the range 43 to 47.
        for (int i = 0; i < 4; i++) {
            this.m_38897_(new UpgradeSlot(extension.upgrades(), i));
        }
        // The side flag comes from the level's f_46443_ of the inventory's player, and the data
        // object is then handed to m_38884_.
        this.alloySmelterJs$data = new FurnaceMenuData(extension, inventory.f_35978_.m_9236_().f_46443_);
        this.m_38884_(alloySmelterJs$data);
    }

    /**
     * The screen mixin reaches this data by casting the menu to ExtendedFurnaceMenu.
     */
    public FurnaceMenuData alloySmelterJs$menuData() { return alloySmelterJs$data; }

    /**
     * Every path sets a return value, so the original quick-move never runs.
     */
    @Inject(
            method = {"m_7648_", "quickMoveStack"},
            at = @At("HEAD"),
            cancellable = true
    )
    private void alloySmelterJs$shiftClick(Player player, int index, CallbackInfoReturnable<ItemStack> callback) {
        // Out-of-range indices and empty slots both return ItemStack.f_41583_ and move nothing.
        if (index < 0 || index >= this.f_38839_.size()) {
            callback.setReturnValue(ItemStack.f_41583_);
            return;
        }
        Slot source = this.f_38839_.get(index);
        if (!source.m_6657_()) {
            callback.setReturnValue(ItemStack.f_41583_);
            return;
        }

        ItemStack stack = source.m_7993_();
        // The copy keeps the pre-move count, which is used to measure how much moved, and it is
        // also the value returned.
        ItemStack original = stack.m_41777_();
        FurnaceExtension extension = ((ExtendedController) blockEntity).alloySmelterJs$extension();
        boolean moved = false;
        // Player slots 0 to 35 try the upgrade range first, but only for upgrade items. Any
        // remainder goes to slot 36 if the extension accepts it as fuel, and otherwise to the
        // range 37 to 42.
        if (index < 36) {
            if (FurnaceExtension.isUpgrade(stack)) moved = this.m_38903_(stack, 43, 47, false);
            if (!stack.m_41619_()) {
                if (extension.isFuel(stack)) moved |= this.m_38903_(stack, 36, 37, false);
                else moved |= this.m_38903_(stack, 37, 42, false);
            }
        } else {
            // Fuel, inputs, output and upgrades all move back into the player range 0 to 36.
            moved = this.m_38903_(stack, 0, 36, false);
        }
        // The move counts as failed if nothing reported a move or the count is unchanged; the
        // source slot is then left untouched.
        if (!moved || stack.m_41613_() == original.m_41613_()) {
            callback.setReturnValue(ItemStack.f_41583_);
            return;
        }

        // An emptied stack is replaced with ItemStack.f_41583_; a partly moved one stays in place
        // and the slot is only notified through m_6654_.
        if (stack.m_41619_()) source.m_5852_(ItemStack.f_41583_);
        else source.m_6654_();
        // Slot 42 is the output slot.
        if (index == 42 && !player.m_9236_().f_46443_) {
            // The amount is what actually moved: taking 64 from the output with room for 40 leaves
            // 24, so 64 - 24 = 40 is reported.
            this.triggerTakeEvent(player, original, original.m_41613_() - stack.m_41613_());
        }
        source.m_142406_(player, stack);
        callback.setReturnValue(original);
    }

    /**
     * These overrides answer from alloySmelterJs$data instead of the target's own data.
     */
    @Inject(method = "getArrowProgress", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$arrow(CallbackInfoReturnable<Integer> callback) {
        callback.setReturnValue(alloySmelterJs$data.arrowProgress());
    }

    @Inject(method = "getBurnProgress", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$flame(CallbackInfoReturnable<Integer> callback) {
        callback.setReturnValue(alloySmelterJs$data.burnProgress());
    }

    /**
     * True for any positive value at index 2; crafting below reads index 0 the same way.
     */
    @Inject(method = "isBurning", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$burning(CallbackInfoReturnable<Boolean> callback) {
        callback.setReturnValue(alloySmelterJs$data.value(2) > 0);
    }

    @Inject(method = "isCrafting", at = @At("HEAD"), cancellable = true)
    private void alloySmelterJs$crafting(CallbackInfoReturnable<Boolean> callback) {
        callback.setReturnValue(alloySmelterJs$data.value(0) > 0);
    }
}

/*
 * Replaces ForgeControllerScreen's background drawing with FurnaceGui and draws FurnaceGui
 * tooltips after each render. Both are fed by the FurnaceMenuData that AlloySmelterMenuMixin
 * exposes through ExtendedFurnaceMenu.
 */
package com.calneto.alloysmelterjs.mixin;

import com.calneto.alloysmelterjs.client.FurnaceGui;
import com.calneto.alloysmelterjs.menu.ExtendedFurnaceMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sk.alloy_smelter.screen.ForgeControllerMenu;
import sk.alloy_smelter.screen.ForgeControllerScreen;

@Mixin(value = ForgeControllerScreen.class, remap = false)
public abstract class AlloySmelterScreenMixin extends AbstractContainerScreen<ForgeControllerMenu> {
    protected AlloySmelterScreenMixin(ForgeControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Inject(method = {"m_7286_", "renderBg"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void alloySmelterJs$draw(GuiGraphics graphics, float partialTick, int mouseX, int mouseY, CallbackInfo callback) {
        // Draws at the screen's f_97735_ and f_97736_ offsets, and cancelling afterwards keeps the
        // original background from drawing. The cast works only while the menu mixin is applied to
        // ForgeControllerMenu.
        FurnaceGui.background(graphics, this.f_97735_, this.f_97736_, ((ExtendedFurnaceMenu) this.f_97732_).alloySmelterJs$menuData());
        callback.cancel();
    }

    /**
     * Injected at TAIL, so tooltips draw over everything the original render produced.
     */
    @Inject(method = {"m_88315_", "render"}, at = @At("TAIL"), remap = false)
    private void alloySmelterJs$fluidTooltip(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callback) {
        FurnaceGui.tooltip(graphics, this.f_97735_, this.f_97736_, mouseX, mouseY, ((ExtendedFurnaceMenu) this.f_97732_).alloySmelterJs$menuData());
    }

    // Clicks on the upgrade panel must not count as clicks outside the screen.
    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        // A click over the panel yields false before the superclass check is consulted; any other
        // click falls through to that check unchanged.
        return !FurnaceGui.insideUpgradePanel(mouseX, mouseY, left, top) && super.m_7467_(mouseX, mouseY, left, top, button);
    }
}

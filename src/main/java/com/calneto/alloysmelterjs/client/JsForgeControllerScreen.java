/*
 * Screen for the controller menu that draws the panel and fluid tooltip through FurnaceGui, using
 * the menu's FurnaceMenuData. It stops clicks on the side panel from counting as outside the
 * screen. Clicking the progress arrow opens the JEI recipes for the block's definition.
 */
package com.calneto.alloysmelterjs.client;

import com.calneto.alloysmelterjs.jei.AlloySmelterJsJeiPlugin;
import com.calneto.alloysmelterjs.menu.JsForgeControllerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.fml.ModList;

public final class JsForgeControllerScreen extends AbstractContainerScreen<JsForgeControllerMenu> {
    public JsForgeControllerScreen(JsForgeControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both fields are assigned after super.m_7856_() so these values replace whatever the
        // superclass set.
        f_97731_ = 10_000;
        f_97729_ = 10_000;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        FurnaceGui.background(graphics, f_97735_, f_97736_, f_97732_.alloySmelterJs$menuData());
    }

    @Override
    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        // Clicks on the upgrade panel do not count as outside the screen.
        return !FurnaceGui.insideUpgradePanel(mouseX, mouseY, left, top)
                && super.m_7467_(mouseX, mouseY, left, top, button);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int arrowX = f_97735_ + 131;
        int arrowY = f_97736_ + 47;
        // Only the left button inside the 26 by 16 area at left+131, top+47, where the arrow strip
        // is drawn, triggers this.
        if (button == 0 && mouseX >= arrowX && mouseX < arrowX + 26
                && mouseY >= arrowY && mouseY < arrowY + 16) {
            // The JEI plugin class is only referenced when JEI is loaded, and the click is
            // consumed either way.
            if (ModList.get().isLoaded("jei")) {
                AlloySmelterJsJeiPlugin.showRecipesFor(f_97732_.blockEntity.definition());
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        // The fluid tooltip comes last so it is drawn over everything the earlier calls produced.
        FurnaceGui.tooltip(graphics, f_97735_, f_97736_, mouseX, mouseY,
                f_97732_.alloySmelterJs$menuData());
    }
}

package sk.alloy_smelter.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Stand-in for the Alloy Smelter mod's controller screen: its own background, burn and arrow. */
public class ForgeControllerScreen extends AbstractContainerScreen<ForgeControllerMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("alloy_smelter", "textures/gui/forge_controller.png");

    public ForgeControllerScreen(ForgeControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        if (f_97732_.isBurning()) {
            graphics.m_280218_(TEXTURE, f_97735_ + 44, f_97736_ + 46, 176, 0, 9, f_97732_.getBurnProgress());
        }
        graphics.m_280218_(TEXTURE, f_97735_ + 131, f_97736_ + 47, 176, 14, f_97732_.getArrowProgress(), 16);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}

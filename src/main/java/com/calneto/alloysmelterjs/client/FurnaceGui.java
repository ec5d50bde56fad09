/*
 * Draws the furnace panel from values in a FurnaceMenuData and provides the hit tests that go with
 * it. The panel is made of the main image, a 30 by 82 side image, burn and arrow progress strips,
 * and a tinted fluid bar. background must be called while the screen draws its background, and it
 * calls drawFluid itself. tooltip and insideUpgradePanel reuse the same pixel offsets, so moving
 * any part of the layout means updating the matching numbers elsewhere.
 */
package com.calneto.alloysmelterjs.client;

import com.calneto.alloysmelterjs.menu.FurnaceMenuData;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

/**
 * Shared furnace panel rendering: background, progress, fluid bar and upgrade panel.
 */
public final class FurnaceGui {
    public static final ResourceLocation TEXTURE =
            new ResourceLocation("alloy_smelter_js", "textures/gui/alloy_smelter.png");
    private static final ResourceLocation SLOTS =
            new ResourceLocation("alloy_smelter_js", "textures/gui/slots.png");

    private FurnaceGui() {
    }

    public static void background(GuiGraphics graphics, int left, int top, FurnaceMenuData data) {
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        graphics.m_280218_(TEXTURE, left, top, 0, 0, 176, 166);
        // The 30 by 82 side image sits just right of the 176-wide main panel, which is the same
        // rectangle insideUpgradePanel tests.
        graphics.m_280163_(SLOTS, left + 176, top, 0.0F, 0.0F, 30, 82, 30, 82);

        int burn = data.burnProgress();
        if (burn > 0) {
            // The burn strip grows upward from a fixed bottom edge at top+59. With burn 5 the
            // strip starts at top+54 and the source at v 8, so the lowest 5 of its 13 rows show.
            graphics.m_280218_(TEXTURE, left + 44, top + 59 - burn, 179, 13 - burn, 9, burn);
        }
        int arrow = data.arrowProgress();
        if (arrow > 0) {
            // The arrow widens by arrowProgress pixels and is 16 high; the screen's 26-wide recipe
            // click area covers the same spot.
            graphics.m_280218_(TEXTURE, left + 131, top + 47, 176, 14, arrow, 16);
        }
        drawFluid(graphics, left + 61, top + 50, data);
    }

    /**
     * Draws the tank contents as a bar up to 39 pixels wide and 6 high,
     * tiling the fluid's tinted still texture.
     */
    private static void drawFluid(GuiGraphics graphics, int left, int top, FurnaceMenuData data) {
        FluidStack fluid = data.fluid();
        if (fluid.isEmpty() || data.capacity() <= 0) {
            return;
        }
        // Multiplying in long keeps large capacities from overflowing. For example, 500 of 1000
        // gives 500*39/1000 = 19 pixels, and amounts above capacity are capped at 39.
        int amount = (int) Math.min(39, fluid.getAmount() * 39L / data.capacity());
        if (amount <= 0) {
            return;
        }
        IClientFluidTypeExtensions extension = IClientFluidTypeExtensions.of(fluid.getFluid());
        ResourceLocation stillTexture = extension.getStillTexture(fluid);
        if (stillTexture == null) {
            return;
        }
        TextureAtlasSprite sprite = Minecraft.m_91087_()
                .m_91258_(InventoryMenu.f_39692_).apply(stillTexture);
        int color = extension.getTintColor(fluid);
        RenderSystem.enableBlend();
        // The rectangle passed here is exactly the bar, left to left+amount and 6 high, while each
        // tile is 16 wide. The finally block pairs it with m_280618_ and repeats the all-ones call
        // from background even if drawing throws.
        graphics.m_280588_(left, top, left + amount, top + 6);
        try {
            for (int x = 0; x < amount; x += 16) {
                // The tint is read as ARGB: red, green and blue come from bits 16, 8 and 0, and
                // alpha comes from the top byte.
                graphics.m_280565_(left + x, top, 0, 16, 16, sprite,
                        ((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f,
                        (color & 0xff) / 255f, ((color >>> 24) & 0xff) / 255f);
            }
        } finally {
            graphics.m_280618_();
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
        }
    }

    public static void tooltip(GuiGraphics graphics, int left, int top, int mouseX, int mouseY,
                               FurnaceMenuData data) {
        // The hover box spans x 60 to 100 and y 49 to 56, which is one pixel larger on every side
        // than the 39 by 6 bar drawn at 61, 50.
        if (mouseX < left + 60 || mouseX >= left + 101 || mouseY < top + 49 || mouseY >= top + 57) {
            return;
        }
        FluidStack fluid = data.fluid();
        // An empty tank still prints its amount and capacity next to the translated empty label.
        Component name = fluid.isEmpty()
                ? Component.m_237115_("gui.alloy_smelter_js.empty")
                : fluid.getDisplayName();
        graphics.m_280557_(Minecraft.m_91087_().f_91062_,
                Component.m_237110_("gui.alloy_smelter_js.fluid", name, fluid.getAmount(),
                        data.capacity()),
                mouseX, mouseY);
    }

    public static boolean insideUpgradePanel(double mouseX, double mouseY, int left, int top) {
        return mouseX >= left + 176 && mouseX < left + 206 && mouseY >= top && mouseY < top + 82;
    }
}

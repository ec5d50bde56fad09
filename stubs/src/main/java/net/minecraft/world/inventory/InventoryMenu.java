package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's InventoryMenu: the block atlas id. */
public final class InventoryMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}

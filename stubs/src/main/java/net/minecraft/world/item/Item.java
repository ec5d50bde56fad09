package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/**
 * Stand-in for Minecraft's Item. The host sets what vanilla and Forge would know of an item: its
 * stack size, its furnace burn time, the item left after crafting, and the fluid a bucket holds.
 */
public class Item implements ItemLike {
    public int maxStackSize = 64;
    public int burnTime;
    public Item craftingRemainder;
    public Fluid bucketFluid;

    @Override
    public Item m_5456_() {
        return this;
    }
}

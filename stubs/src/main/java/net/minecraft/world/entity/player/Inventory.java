package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's player Inventory: 36 slots (hotbar 0-8, then the main inventory). */
public class Inventory extends SimpleContainer {
    public final Player f_35978_;

    public Inventory(Player player) {
        super(36);
        this.f_35978_ = player;
    }
}

package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel. */
public class ClientLevel extends Level {
    public ClientLevel(RecipeManager recipes) {
        super(true, recipes);
    }
}

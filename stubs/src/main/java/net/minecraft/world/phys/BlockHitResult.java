package net.minecraft.world.phys;

/** Stand-in for Minecraft's BlockHitResult; the mod only passes it along. */
public class BlockHitResult {
}

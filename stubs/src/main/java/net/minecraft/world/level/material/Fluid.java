package net.minecraft.world.level.material;

/** Stand-in for Minecraft's Fluid; fluids are told apart by their registry id. */
public class Fluid {
}

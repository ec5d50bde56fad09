package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's block state Property: a named value of a block state. */
public record Property<T>(String name) {
}

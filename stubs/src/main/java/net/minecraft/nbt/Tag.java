package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT Tag type. */
public interface Tag {
}

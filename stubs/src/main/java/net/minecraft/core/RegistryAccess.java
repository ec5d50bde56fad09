package net.minecraft.core;

/** Stand-in for Minecraft's RegistryAccess: the mod only passes it along to recipes. */
public interface RegistryAccess {
}

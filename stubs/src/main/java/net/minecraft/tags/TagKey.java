package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TagKey: a tag id within one registry. */
public record TagKey<T>(String registry, ResourceLocation location) {
}

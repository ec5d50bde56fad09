package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TextureAtlasSprite: a sprite named in an atlas. */
public record TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
}

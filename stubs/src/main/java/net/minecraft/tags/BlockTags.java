package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockTags, with Forge's create. */
public final class BlockTags {
    private BlockTags() {
    }

    public static TagKey<Block> create(ResourceLocation id) {
        return new TagKey<>("block", id);
    }
}

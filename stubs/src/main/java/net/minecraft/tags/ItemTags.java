package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's ItemTags, with Forge's create. */
public final class ItemTags {
    private ItemTags() {
    }

    public static TagKey<Item> create(ResourceLocation id) {
        return new TagKey<>("item", id);
    }
}

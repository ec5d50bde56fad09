package sk.alloy_smelter.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Stand-in for the Alloy Smelter mod's tags: its fuel tag. */
public final class Tags {
    public static final TagKey<Item> ALLOY_SMELTER_FUEL = ItemTags.create(new ResourceLocation("alloy_smelter", "alloy_smelter_fuel"));

    private Tags() {
    }
}

package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's Items: the few vanilla items this mod uses, registered by id. */
public final class Items {
    public static final Item f_41852_ = register("air", 64, 0, null, null);
    public static final Item f_42413_ = register("coal", 64, 1600, null, null);

    static {
        register("charcoal", 64, 1600, null, null);
        Item bucket = register("bucket", 16, 0, null, null);
        register("lava_bucket", 1, 20000, bucket, Fluids.f_76195_);
        for (String id : new String[]{"iron_ingot", "gold_ingot", "copper_ingot", "raw_iron", "iron_nugget", "stone"}) {
            register(id, 64, 0, null, null);
        }
    }

    private Items() {
    }

    private static Item register(String id, int maxStackSize, int burnTime, Item remainder, Fluid fluid) {
        Item item = new Item();
        item.maxStackSize = maxStackSize;
        item.burnTime = burnTime;
        item.craftingRemainder = remainder;
        item.bucketFluid = fluid;
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}

package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** Stand-in for Forge's ForgeRegistries; ALL lists every registry, in the order registry events fire. */
public final class ForgeRegistries {
    /**
     * ALL exists only in this stub; ModLoader fires one RegisterEvent per entry in insertion
     * order, so blocks register before fluids and items.
     */
    public static final Map<ResourceLocation, IForgeRegistry<?>> ALL = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = create("block");
    public static final IForgeRegistry<Fluid> FLUIDS = create("fluid");
    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create("block_entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = create("menu");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = create("recipe_serializer");

    private ForgeRegistries() {
    }

    public static <T> IForgeRegistry<T> create(String name) {
        Registry<T> registry = new Registry<>(new ResourceLocation(name));
        ALL.put(registry.getRegistryName(), registry);
        return registry;
    }
}

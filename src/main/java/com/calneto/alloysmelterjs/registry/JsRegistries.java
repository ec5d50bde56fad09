/*
 * Registers a recipe serializer, a forge controller block entity type and a menu type under the
 * "alloy_smelter_js" namespace through Forge deferred registers, and register attaches all three
 * to a mod event bus. Controller blocks passed to addControllerBlock are gathered in a shared list
 * that the block entity supplier reads only when its registry entry is created, so blocks must be
 * added before then.
 */
package com.calneto.alloysmelterjs.registry;

import com.calneto.alloysmelterjs.block.JsForgeControllerBlock;
import com.calneto.alloysmelterjs.block.JsForgeControllerBlockEntity;
import com.calneto.alloysmelterjs.menu.JsForgeControllerMenu;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import sk.alloy_smelter.registry.Blocks;

public final class JsRegistries {
    private JsRegistries() {
    }

    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "alloy_smelter_js");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "alloy_smelter_js");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "alloy_smelter_js");

    /**
     * The supplier hands back the static instance held by the recipe class, so this entry and
     * AlloySmelterRecipe.SERIALIZER are the same object.
     */
    public static final RegistryObject<RecipeSerializer<AlloySmelterRecipe>> SMELTING_SERIALIZER =
            RECIPE_SERIALIZERS.register("smelting", () -> AlloySmelterRecipe.SERIALIZER);

    /**
     * Public and mutable, and it keeps duplicates; it is read only by the block entity supplier
     * below.
     */
    public static final List<JsForgeControllerBlock> CONTROLLER_BLOCKS = new ArrayList<>();

    // The controller block entity is valid for all script-added controllers plus the base tier 1 controller
    public static final RegistryObject<BlockEntityType<JsForgeControllerBlockEntity>> CONTROLLER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("forge_controller", () -> {
                // Copying leaves CONTROLLER_BLOCKS unchanged when the tier 1 block is appended;
                // two script controllers give an array of three blocks.
                List<Block> blocks = new ArrayList<>(CONTROLLER_BLOCKS);
                // get() needs the base mod's block to be registered before this supplier runs.
                blocks.add(Blocks.FORGE_CONTROLLER_TIER1.get());
                return BlockEntityType.Builder.m_155273_(
                        JsForgeControllerBlockEntity::new,
                        blocks.toArray(Block[]::new)
                ).m_58966_(null);
            });

    public static final RegistryObject<MenuType<JsForgeControllerMenu>> CONTROLLER_MENU =
            MENUS.register("forge_controller",
                    () -> IForgeMenuType.create((id, inv, buf) -> new JsForgeControllerMenu(id, inv, buf)));

    /**
     * Each deferred register must be attached this way before its registry event fires, or its
     * entries are never registered.
     */
    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
    }

    /**
     * A block added after the block entity supplier has run is not in the block entity's valid
     * blocks.
     */
    public static void addControllerBlock(JsForgeControllerBlock block) {
        CONTROLLER_BLOCKS.add(block);
    }
}

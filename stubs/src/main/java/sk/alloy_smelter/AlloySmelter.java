package sk.alloy_smelter;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import sk.alloy_smelter.block.ForgeControllerBlockEntity;
import sk.alloy_smelter.recipe.SmeltingRecipe;
import sk.alloy_smelter.registry.Blocks;
import sk.alloy_smelter.registry.Tags;
import sk.alloy_smelter.screen.ForgeControllerMenu;
import sk.alloy_smelter.screen.ForgeControllerScreen;

/**
 * Stand-in for the Alloy Smelter mod: registers its tier 1 controller with its block entity,
 * menu, screen and smelting recipe serializer, and puts coal in its fuel tag.
 */
@Mod("alloy_smelter")
public final class AlloySmelter {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "alloy_smelter");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "alloy_smelter");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "alloy_smelter");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "alloy_smelter");

    public static final RegistryObject<BlockEntityType<ForgeControllerBlockEntity>> FORGE_CONTROLLER =
            BLOCK_ENTITIES.register("forge_controller", () -> BlockEntityType.Builder
                    .m_155273_(ForgeControllerBlockEntity::new, Blocks.FORGE_CONTROLLER_TIER1.get()).m_58966_(null));
    public static final RegistryObject<MenuType<ForgeControllerMenu>> FORGE_CONTROLLER_MENU =
            MENUS.register("forge_controller", () -> IForgeMenuType.create(ForgeControllerMenu::new));

    public AlloySmelter() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        Blocks.BLOCKS.register(bus);
        // The BlockItem gets only the block here, while Minecraft's BlockItem constructor also
        // takes an Item.Properties.
        ITEMS.register("forge_controller_tier1", () -> new BlockItem(Blocks.FORGE_CONTROLLER_TIER1.get()));
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        SERIALIZERS.register("smelting", () -> SmeltingRecipe.Serializer.INSTANCE);
        SERIALIZERS.register(bus);
        bus.addListener((FMLClientSetupEvent event) -> MenuScreens.m_96206_(FORGE_CONTROLLER_MENU.get(), ForgeControllerScreen::new));
        // The fuel tag's contents are bound in code through this stub registry. In Forge,
        // IForgeRegistry has no such method, and tag contents come from data pack JSON.
        ForgeRegistries.ITEMS.tag(Tags.ALLOY_SMELTER_FUEL, Items.f_42413_);
    }
}

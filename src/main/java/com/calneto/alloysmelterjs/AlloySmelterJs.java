/*
 * Mod entry point: the constructor wires listeners onto the mod event bus. Those listeners create
 * two unsaved definition registries and, at common setup, check that the quantity patches are
 * present and that every registered definition names a ForgeControllerBlock as its core. Client
 * setup is attached only on the client distribution.
 */
package com.calneto.alloysmelterjs;

import com.calneto.alloysmelterjs.client.JsClient;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeQuantities;
import com.calneto.alloysmelterjs.registry.JsRegistries;
import com.mojang.logging.LogUtils;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegistryBuilder;

import sk.alloy_smelter.block.ForgeControllerBlock;
import sk.alloy_smelter.recipe.SmeltingRecipe;

@Mod(AlloySmelterJs.MOD_ID)
public final class AlloySmelterJs {
    public static final String MOD_ID = "alloy_smelter_js";
    public static final ResourceKey<Registry<AlloySmelterDefinition>> KUBEJS_ALLOY_SMELTER_REGISTRY_KEY =
            ResourceKey.m_135788_(new ResourceLocation("kubejs", "alloy_smelter"));
    public static final ResourceKey<Registry<AlloySmelterDefinition>> ALLOY_SMELTER_REGISTRY_KEY =
            ResourceKey.m_135788_(new ResourceLocation(MOD_ID, "alloy_smelter"));

    public AlloySmelterJs() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(AlloySmelterJs::createRegistries);
        bus.addListener(AlloySmelterJs::validateDefinitions);
        JsRegistries.register(bus);
        // The nested lambda runs only on the client, so JsClient::setup is never added on a
        // server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> bus.addListener(JsClient::setup));
    }

    @SubscribeEvent
    public static void createRegistries(NewRegistryEvent event) {
        // Both registries are built identically, and disableSaving keeps their contents from being
        // persisted.
        event.create(new RegistryBuilder<AlloySmelterDefinition>()
                .setName(KUBEJS_ALLOY_SMELTER_REGISTRY_KEY.m_135782_())
                .disableSaving());
        event.create(new RegistryBuilder<AlloySmelterDefinition>()
                .setName(ALLOY_SMELTER_REGISTRY_KEY.m_135782_())
                .disableSaving());
    }

    private static void validateDefinitions(FMLCommonSetupEvent event) {
        // SmeltingRecipe not implementing OriginalRecipeQuantities is taken as the patches being
        // absent, and setup fails rather than continuing without them.
        if (!OriginalRecipeQuantities.class.isAssignableFrom(SmeltingRecipe.class)) {
            throw new IllegalStateException("AlloySmelterJs could not load the original Alloy Smelter quantity patches");
        }
        LogUtils.getLogger().info("AlloySmelterJs: original Alloy Smelter quantity patches are active");
        // Each coreBlock id is resolved against the block registry; any result that is not a
        // ForgeControllerBlock, null included, throws with the offending id in the message.
        for (var definition : AlloySmelterDefinitions.all()) {
            var block = ForgeRegistries.BLOCKS.getValue(definition.coreBlock());
            if (!(block instanceof ForgeControllerBlock)) {
                throw new IllegalStateException("AlloySmelterJs coreBlock '" + definition.coreBlock()
                        + "' must be an Alloy Smelter ForgeControllerBlock");
            }
        }
    }
}

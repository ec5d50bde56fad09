/*
 * Checks, against the mod loaded once by TestHost, that its serializer, block entity type, menu
 * type and both definition registries are registered, that the original SmeltingRecipe class
 * implements OriginalRecipeQuantities, and that a controller menu opens as
 * JsForgeControllerScreen. A second test posts common setup again with a bad definition added and
 * expects it to be refused. The @BeforeAll call only forces TestHost's static initializer, which
 * runs the startup scripts and ModLoader.load before any assertion runs.
 */
package com.calneto.alloysmelterjs;

import static com.calneto.alloysmelterjs.TestHost.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.alloysmelterjs.client.JsForgeControllerScreen;
import com.calneto.alloysmelterjs.kubejs.AlloySmelterDefinitionBuilder;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeQuantities;
import com.calneto.alloysmelterjs.registry.JsRegistries;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sk.alloy_smelter.recipe.SmeltingRecipe;

class AlloySmelterJsTest {
    @BeforeAll
    static void load() {
        TestHost.load();
    }

    @Test
    void loadedModRegistersItsObjectsPassesThePatchCheckAndBindsItsScreen() {
        assertEquals(id("alloy_smelter_js:smelting"), ForgeRegistries.RECIPE_SERIALIZERS.getKey(JsRegistries.SMELTING_SERIALIZER.get()));
        assertEquals(id("alloy_smelter_js:forge_controller"), ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(JsRegistries.CONTROLLER_BLOCK_ENTITY.get()));
        assertEquals(id("alloy_smelter_js:forge_controller"), ForgeRegistries.MENU_TYPES.getKey(JsRegistries.CONTROLLER_MENU.get()));
        assertTrue(ForgeRegistries.ALL.containsKey(id("alloy_smelter_js:alloy_smelter")));
        assertTrue(ForgeRegistries.ALL.containsKey(id("kubejs:alloy_smelter")));
        // Holds only if SmeltingRecipe was patched to implement this mod's interface, which
        // MixinSession allows by booting mixins before test classes load.
        assertTrue(OriginalRecipeQuantities.class.isAssignableFrom(SmeltingRecipe.class));

        TestHost.World world = new TestHost.World();
        BlockPos pos = world.controller("example:smelter_controller", new BlockPos(0, 64, 0), false);
        Player player = new Player(world.client, 0.5, 64, 2);
        // The buffer carries the controller position for the menu factory to read; the controller
        // is left unframed because only the screen binding is checked.
        var menu = JsRegistries.CONTROLLER_MENU.get().create(1, player.inventory, new FriendlyByteBuf().m_130064_(pos));
        assertInstanceOf(JsForgeControllerScreen.class, MenuScreens.create(menu, player.inventory, Component.m_237115_("test")));
    }

    @Test
    void commonSetupRefusesACoreBlockThatIsNotAForgeController() {
        // Creating the definition adds it to the shared AlloySmelterDefinitions list, which is why
        // the finally block removes it; left there, every later common setup in the run would
        // throw.
        AlloySmelterDefinition stone = new AlloySmelterDefinitionBuilder(id("test:stone"))
                .coreBlock("minecraft:stone").brickTag("test:bricks").createTransformedObject();
        try {
            // Common setup checks each definition's core block, and minecraft:stone is a plain
            // block, so the message must quote that id.
            var error = assertThrows(IllegalStateException.class, () -> ModLoader.post(new FMLCommonSetupEvent()));
            assertTrue(error.getMessage().contains("'minecraft:stone'"), error.getMessage());
        } finally {
            AlloySmelterDefinitions.all().remove(stone);
        }
    }
}

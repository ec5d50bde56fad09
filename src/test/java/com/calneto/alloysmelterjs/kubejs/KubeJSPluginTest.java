/*
 * Checks that the KubeJS plugin connects the mod to KubeJS. Both alloy-smelter registries hand out
 * definition builders. The forge_controller block type, the AlloySmelterEvent group and the
 * $AlloySmelterApi binding are registered, and server scripts reach the smelting recipe schema.
 * Other tests read objects that exist after TestHost.load(): the example:smelter_controller block
 * and the example and test definitions, whose built state and generated assets are compared in
 * full. Tests that change shared global state, the FluidFuels map and the KubeJS server-script
 * list, restore it in finally blocks so later tests see the loaded state again.
 */
package com.calneto.alloysmelterjs.kubejs;

import static com.calneto.alloysmelterjs.TestHost.id;
import static com.calneto.alloysmelterjs.TestHost.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.TestHost;
import com.calneto.alloysmelterjs.block.JsForgeControllerBlock;
import com.calneto.alloysmelterjs.extension.FluidFuels;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipeSchemaType;
import com.calneto.alloysmelterjs.registry.JsRegistries;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.kubejs.block.custom.HorizontalDirectionalBlockBuilder;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.generator.AssetJsonGenerator;
import dev.latvian.mods.kubejs.recipe.RecipesEventJS;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.registry.RegistryInfo;

import example.Example;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class KubeJSPluginTest {
    @BeforeAll
    static void load() {
        // Runs once for the class, before any test, so every registry lookup below runs against
        // the state it leaves behind.
        TestHost.load();
    }

    /**
     * Gives each refusal case in scriptBuildersRefuseBadValues its own builder under the throwaway
     * id test:bad, so setter calls from one case cannot carry into the next.
     */
    private static AlloySmelterDefinitionBuilder definition() {
        return new AlloySmelterDefinitionBuilder(id("test:bad"));
    }

    @Test
    void pluginSetsUpTypesEventsBindingAndSchema() {
        assertTrue(KubeJS.PLUGINS.stream().anyMatch(AlloySmelterJsKubeJSPlugin.class::isInstance));
        for (String registry : List.of("alloy_smelter_js:alloy_smelter", "kubejs:alloy_smelter")) {
            RegistryInfo<?> info = RegistryInfo.ALL.get(id(registry));
            // Creating a probe through each registry proves that both ids yield an
            // AlloySmelterDefinitionBuilder; the probe is taken out of info.objects right away so
            // it does not stay among that registry's builders.
            var builder = info.create("test:probe", null);
            info.objects.remove(builder);
            assertInstanceOf(AlloySmelterDefinitionBuilder.class, builder, registry);
        }
        assertTrue(RegistryInfo.BLOCK.types.containsKey("forge_controller"));
        assertSame(AlloySmelterEvents.WORKING_TICK, EventGroup.REGISTERED.get("AlloySmelterEvent").handlers.get("workingTick"));
        assertSame(AlloySmelterApi.class, KubeJS.BINDINGS.bindings.get("$AlloySmelterApi"));
        KubeJS.loadServerScripts(new RecipeManager());
        // Expects the smelting schema under the alloy_smelter_js namespace once server scripts
        // have been loaded into an empty RecipeManager.
        assertInstanceOf(AlloySmelterRecipeSchemaType.class, RecipeNamespace.ALL.get("alloy_smelter_js").get("smelting"));
    }

    @Test
    void scriptControllerBlockIsBoundTaggedAndGeneratesItsAssets() {
        Block block = ForgeRegistries.BLOCKS.getValue(id("example:smelter_controller"));
        // The example controller must be a JsForgeControllerBlock with capacity 4000, be listed in
        // CONTROLLER_BLOCKS, pass the controller block-entity type's m_155262_ check for
        // m_49966_() and carry the alloy_smelter:forge_controller block tag.
        assertEquals(4000, assertInstanceOf(JsForgeControllerBlock.class, block).fluidCapacity());
        assertTrue(JsRegistries.CONTROLLER_BLOCKS.contains(block));
        assertTrue(JsRegistries.CONTROLLER_BLOCK_ENTITY.get().m_155262_(block.m_49966_()));
        assertTrue(ForgeRegistries.BLOCKS.tagged(BlockTags.create(id("alloy_smelter:forge_controller"))).contains(block));

        AssetJsonGenerator assets = new AssetJsonGenerator();
        // The cast assumes that every builder in RegistryInfo.BLOCK is a
        // HorizontalDirectionalBlockBuilder, because assets are generated for all of them.
        RegistryInfo.BLOCK.objects.forEach(builder -> ((HorizontalDirectionalBlockBuilder) builder).generateAssetJsons(assets));
        JsonObject variants = assets.generated.get(id("example:blockstates/smelter_controller")).getAsJsonObject().getAsJsonObject("variants");
        // Eight variants: four facings times lit false and lit true.
        assertEquals(8, variants.size());
        String[] facings = {"north", "east", "south", "west"};
        // Facing i gets a y rotation of 90*i, so east (i=1) is 90 and west (i=3) is 270; the lit
        // variant switches to the _on model and keeps the same rotation.
        for (int i = 0; i < 4; i++) {
            assertEquals(json("{'model': 'example:block/smelter_controller', 'y': " + 90 * i + "}"), variants.get("facing=" + facings[i] + ",lit=false"));
            assertEquals(json("{'model': 'example:block/smelter_controller_on', 'y': " + 90 * i + "}"), variants.get("facing=" + facings[i] + ",lit=true"));
        }
        // Each row holds a model id, its side texture and its front texture; lit models differ
        // only in the front_on texture, and the test:special_controller textures follow the block
        // name with _side and _front suffixes.
        String[][] models = {
            {"example:smelter_controller", "example:block/smelter_side", "example:block/smelter_front"},
            {"example:smelter_controller_on", "example:block/smelter_side", "example:block/smelter_front_on"},
            {"test:special_controller", "test:block/special_controller_side", "test:block/special_controller_front"},
            {"test:special_controller_on", "test:block/special_controller_side", "test:block/special_controller_front_on"}};
        for (String[] model : models) {
            // Inserts models/block/ after the namespace, so example:smelter_controller becomes
            // example:models/block/smelter_controller.
            ResourceLocation path = id(model[0].replace(":", ":models/block/"));
            // Every model parents minecraft:block/orientable and reuses the side texture for top
            // and particle.
            assertEquals(json("{'parent': 'minecraft:block/orientable', 'textures': {'side': '" + model[1] + "', 'front': '" + model[2]
                    + "', 'top': '" + model[1] + "', 'particle': '" + model[1] + "'}}"), assets.generated.get(path), model[0]);
        }
    }

    @Test
    void scriptDefinitionsAreBuiltAndRegisteredByCoreBlock() {
        AlloySmelterDefinition example = AlloySmelterDefinitions.byCoreBlock(id("example:smelter_controller"));
        // The whole record is compared, so any change to the components of AlloySmelterDefinition
        // or to their order must be mirrored here; the example has tier 2 and minecraft:lava at
        // 400 in its last map.
        assertEquals(new AlloySmelterDefinition(id("example:smelter"), 2, null, List.of(), List.of(id("minecraft:smelting")),
                BlockTags.create(Example.BRICKS), Example.BRICKS, id("example:smelter_controller"), true, Map.of(),
                Map.of(id("minecraft:lava"), 400)), example);
        // The lookup by core block and the alloy_smelter_js:alloy_smelter Forge registry must
        // return the same instance, not merely an equal one.
        assertSame(example, ForgeRegistries.ALL.get(id("alloy_smelter_js:alloy_smelter")).getValue(id("example:smelter")));

        AlloySmelterDefinition special = AlloySmelterDefinitions.byCoreBlock(id("test:special_controller"));
        assertEquals(new AlloySmelterDefinition(id("test:special"), 1, id("test:alloying"), List.of(id("test:other")), List.of(),
                BlockTags.create(Example.BRICKS), Example.BRICKS, id("test:special_controller"), false,
                Map.of(id("minecraft:charcoal"), 300), Map.of()), special);
        // This definition sits in the kubejs:alloy_smelter registry instead, which is why both
        // registry ids are checked.
        assertSame(special, ForgeRegistries.ALL.get(id("kubejs:alloy_smelter")).getValue(id("test:special")));
    }

    @Test
    @SuppressWarnings("unchecked")
    void fluidFuelThroughTheBindingSetsTheGlobalBurnTime() throws Exception {
        // FUELS is private, so it is read by reflection and copied with Map.copyOf before the
        // binding changes it.
        Field field = FluidFuels.class.getDeclaredField("FUELS");
        field.setAccessible(true);
        Map<ResourceLocation, Integer> fuels = (Map<ResourceLocation, Integer>) field.get(null);
        Map<ResourceLocation, Integer> saved = Map.copyOf(fuels);
        try {
            // Calls fluidFuel through the class stored under $AlloySmelterApi, the way a script
            // reaches it, and not through AlloySmelterApi directly.
            Class<?> api = (Class<?>) KubeJS.BINDINGS.bindings.get("$AlloySmelterApi");
            api.getMethod("fluidFuel", String.class, int.class).invoke(null, "minecraft:lava", 1000);
            assertEquals(1000, FluidFuels.burnTime(Fluids.f_76195_));
        } finally {
            // Restores in place with clear and then putAll, so the map FluidFuels holds gets back
            // its earlier contents and is not replaced.
            fuels.clear();
            fuels.putAll(saved);
        }
    }

    @Test
    void serverScriptRecipeGoesThroughTheSchema() {
        RecipeManager recipes = new RecipeManager();
        // The script adds one recipe that turns 2 copper ingots and 1 iron ingot into a gold ingot
        // over 100 ticks, with the count given in the KubeJS "2x" string form.
        Consumer<RecipesEventJS> script = event -> event.recipe("alloy_smelter_js:smelting", "minecraft:gold_ingot",
                new Object[]{"2x minecraft:copper_ingot", "minecraft:iron_ingot"}, 100);
        KubeJS.SERVER_SCRIPTS.add(script);
        try {
            KubeJS.loadServerScripts(recipes);
        } finally {
            // Removed in finally so that later loads of the shared SERVER_SCRIPTS list do not run
            // it again.
            KubeJS.SERVER_SCRIPTS.remove(script);
        }
        AlloySmelterRecipe recipe = assertInstanceOf(AlloySmelterRecipe.class, List.copyOf(recipes.m_44051_()).get(0));
        assertEquals(1, recipes.m_44051_().size());
        // Count 2 comes from the "2x" prefix and count 1 from the bare id; the script passes no
        // fuel rate, and the recipe reports a fuelPerTick of 1.
        assertEquals(List.of(2, 1), recipe.requirements().stream().map(AlloySmelterRecipe.Requirement::count).toList());
        assertEquals(TestHost.stack("minecraft:gold_ingot", 1).toString(), recipe.output().toString());
        assertEquals(List.of(100, 1), List.of(recipe.smeltingTime(), recipe.fuelPerTick()));
    }

    @Test
    void scriptBuildersRefuseBadValues() {
        // Each call must throw IllegalArgumentException: a fluid capacity of 0, a definition with
        // only a core block or only a brick tag, tier -1, and burn times of 0 for a special item
        // fuel, a special fluid fuel and the global fluid fuel.
        List<Executable> refused = List.of(
                () -> new ForgeControllerBlockBuilder(id("test:bad")).fluidCapacity(0),
                () -> definition().coreBlock("test:core").createObject(),
                () -> definition().brickTag("test:bricks").createObject(),
                () -> definition().coreBlock("test:core").brickTag("test:bricks").tier(-1).createObject(),
                () -> definition().specialFuel("minecraft:coal", 0),
                () -> definition().specialFluidFuel("minecraft:lava", 0),
                () -> AlloySmelterApi.fluidFuel("minecraft:lava", 0));
        for (Executable call : refused) {
            assertThrows(IllegalArgumentException.class, call);
        }
        // Tier 0 is accepted, so the lowest valid tier is zero, not one.
        assertEquals(0, definition().coreBlock("test:core").brickTag("test:bricks").tier(0).createObject().tier());
    }
}

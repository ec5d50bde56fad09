/*
 * Starts JeiStarter against the loaded definitions and a World's recipe manager and checks what
 * the plugin registers: one JsAlloySmelterCategory per definition (here the original tier 1, then
 * example, then special), which recipes each lists, the slot layout and text that setRecipe and
 * draw produce, the screens' extra areas, and showRecipesFor. Definitions are shared, so the test
 * that swaps in a tier 4 example restores the original in a finally block, and the last test puts
 * back the client level it clears.
 */
package com.calneto.alloysmelterjs.jei;

import static com.calneto.alloysmelterjs.TestHost.id;
import static com.calneto.alloysmelterjs.TestHost.json;
import static com.calneto.alloysmelterjs.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.TestHost;
import com.calneto.alloysmelterjs.client.JsForgeControllerScreen;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;

import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.library.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sk.alloy_smelter.screen.ForgeControllerScreen;

class AlloySmelterJsJeiPluginTest {
    private static AlloySmelterDefinition example;

    @BeforeAll
    static void load() {
        TestHost.load();
        example = AlloySmelterDefinitions.byCoreBlock(id("example:smelter_controller"));
    }

    /** A recipe's slots laid out by setRecipe, then its time, fuel per tick and type. */
    private static String shown(JeiStarter jei, int category, int index) {
        var smelter = (JsAlloySmelterCategory) jei.categories.get(category);
        var recipe = (AlloySmelterRecipe) jei.recipes.get(smelter.getRecipeType()).get(index);
        var layout = new JeiStarter.Layout();
        smelter.setRecipe(layout, recipe, null);
        return layout.slots.stream().map(JeiStarter.Slot::stacks).toList() + " " + recipe.smeltingTime() + " " + recipe.fuelPerTick()
                + " " + recipe.recipeType();
    }

    /**
     * Inits the screen at the given width by 200 and asks the GUI handler registered for its class
     * for the extra areas.
     */
    @SuppressWarnings("unchecked")
    private static List<Rect2i> areas(JeiStarter jei, AbstractContainerScreen<?> screen, int width) {
        screen.m_6575_(width, 200);
        return ((IGuiContainerHandler<AbstractContainerScreen<?>>) jei.guiHandlers.get(screen.getClass())).getGuiExtraAreas(screen);
    }

    @Test
    void jeiShowsACategoryPerSmelterWithRecipesCatalystLayoutTextAndScreenAreas() throws Exception {
        var world = new TestHost.World();
        world.recipes.load(id("test:bronze"), json("{'type': 'alloy_smelter_js:smelting', 'ingredients': [{'item': 'minecraft:copper_ingot', "
                + "'count': 2}, {'item': 'minecraft:iron_ingot'}], 'result': {'item': 'minecraft:gold_ingot'}, 'smeltingTime': 200, 'fuelPerTick': 3}"));
        JeiStarter jei = JeiStarter.start();
        assertEquals(List.of("alloy_smelter_js:smelting/alloy_smelter/forge_controller_tier1", "alloy_smelter_js:smelting/example/smelter_controller",
                "alloy_smelter_js:smelting/test/special_controller"), jei.categories.stream().map(c -> c.getRecipeType().getUid().toString()).toList());
        var category = (JsAlloySmelterCategory) jei.categories.get(1);
        assertEquals("jei.alloy_smelter_js.example:smelter_controller", ((Component) category.getTitle()).key());
        // The controller block is the category's single catalyst.
        assertEquals("[1 example:smelter_controller]", jei.catalysts.get(category.getRecipeType()).toString());
        // Slots list the fuel choices first, then each counted input, then the result; an own
        // recipe without recipeType reports null.
        assertEquals("[[1 minecraft:coal], [2 minecraft:copper_ingot], [1 minecraft:iron_ingot], [1 minecraft:gold_ingot]] 200 3 null", shown(jei, 1, 0));

        GuiGraphics graphics = new GuiGraphics();
        category.draw((AlloySmelterRecipe) jei.recipes.get(category.getRecipeType()).get(0), null, graphics, 0, 0);
        // 200 ticks are drawn as 10.0 s, at 20 ticks a second, beside the fuel cost of 3 a tick.
        assertTrue(graphics.calls.containsAll(List.of("text 10.0 s 286 134", "text 3 /tick 56 134")), graphics.calls::toString);

        // Both screens center a 176 by 166 GUI in a height of 200, so the top is 17, and the panel
        // starts at its right edge: (427 - 176) / 2 + 176 = 301 and (300 - 176) / 2 + 176 = 238.
        assertEquals(List.of(new Rect2i(301, 17, 30, 82)), areas(jei, new JsForgeControllerScreen(null, null, null), 427));
        assertEquals(List.of(new Rect2i(238, 17, 30, 82)), areas(jei, new ForgeControllerScreen(null, null, null), 300));

        AlloySmelterJsJeiPlugin.showRecipesFor(example);
        // Each showRecipesFor call is recorded as a list of recipe types.
        assertEquals(List.of(List.of(category.getRecipeType())), jei.shown);
    }

    @Test
    void recipesAreOwnCompatibleOnesOriginalsOfTiersOneToThreeAndCookingOfOtherTypes() throws Exception {
        var world = new TestHost.World();
        String own = "{'type': 'alloy_smelter_js:smelting', 'ingredients': [{'item': 'minecraft:stone'}], 'result': {'item': 'minecraft:stone'}";
        world.recipes.load(id("test:any"), json(own + "}"));
        world.recipes.load(id("test:tier2"), json(own + ", 'requiredTier': 2}"));
        world.recipes.load(id("test:typed"), json(own + ", 'recipeType': 'test:other'}"));
        // Original recipes are loaded for tiers 0 to 4, and only tiers 1 up to a smelter's own
        // tier appear.
        for (int tier = 0; tier <= 4; tier++) {
            world.recipes.load(id("test:t" + tier), json("{'type': 'alloy_smelter:smelting', 'ingredients': [{'item': 'minecraft:raw_iron', "
                    + "'count': 2}], 'output': {'item': 'minecraft:iron_ingot'}, 'smeltingTime': 20, 'fuelPerTick': 2, 'tier': " + tier + "}"));
        }
        // Of these two cooking recipes, only the smelting one shows up, and only for the example.
        for (RecipeType<AbstractCookingRecipe> type : List.of(RecipeType.f_44108_, RecipeType.f_44109_)) {
            world.recipes.add(new AbstractCookingRecipe(type, id(type.toString()), Ingredient.m_43927_(stack("minecraft:raw_iron", 1)),
                    stack("minecraft:iron_ingot", 1), 150));
        }
        // The example raised to tier 4, with three special fuels.
        AlloySmelterDefinition e = example;
        // Registering under the same id replaces the example; start runs inside try, so the
        // original comes back even if it throws.
        AlloySmelterDefinitions.register(new AlloySmelterDefinition(e.id(), 4, e.mainRecipeType(), e.recipeTypes(), e.otherRecipeTypes(),
                e.brickTag(), e.brickTagId(), e.coreBlock(), true, Map.of(id("minecraft:stone"), 1, id("minecraft:charcoal"), 1,
                id("minecraft:iron_nugget"), 1), e.specialFluidFuel()));
        JeiStarter jei;
        try {
            jei = JeiStarter.start();
        } finally {
            AlloySmelterDefinitions.register(example);
        }
        String original = "alloy_smelter_js:jei/original/test/t";
        // The original and special smelters list test:any and original tier 1 only, plus
        // test:typed for special's test:other type. The tier 4 example adds test:tier2, originals
        // 1 to 3 but not 0 or 4, and the smelting recipe. Originals and cooking recipes are
        // wrapped under alloy_smelter_js:jei ids.
        assertEquals(List.of(List.of("test:any", original + 1),
                        List.of("test:any", "test:tier2", original + 1, original + 2, original + 3, "alloy_smelter_js:jei/cooking/minecraft/smelting"),
                        List.of("test:any", "test:typed", original + 1)),
                jei.categories.stream().map(c -> jei.recipes.get(c.getRecipeType()).stream()
                        .map(r -> ((AlloySmelterRecipe) r).m_6423_().toString()).toList()).toList());
        // Coal comes first, then the special fuels in id order, even though Map.of fixes no order.
        String fuels = "[[1 minecraft:coal, 1 minecraft:charcoal, 1 minecraft:iron_nugget, 1 minecraft:stone], ";
        assertEquals(fuels + "[2 minecraft:raw_iron], [1 minecraft:iron_ingot]] 20 2 null", shown(jei, 1, 2));
        // A wrapped cooking recipe keeps its 150 ticks, costs 1 fuel a tick and reports its type.
        assertEquals(fuels + "[1 minecraft:raw_iron], [1 minecraft:iron_ingot]] 150 1 minecraft:smelting", shown(jei, 1, 5));
        // With normal fuel off, the special controller offers only charcoal.
        assertEquals("[[1 minecraft:charcoal], [2 minecraft:raw_iron], [1 minecraft:iron_ingot]] 20 2 null", shown(jei, 2, 2));
    }

    @Test
    void nothingIsRegisteredWithoutClientLevelNorShownWithoutRuntime() throws Exception {
        var level = Minecraft.m_91087_().f_91073_;
        Minecraft.m_91087_().f_91073_ = null;
        JeiStarter jei;
        try {
            // With no client level, the plugin registers no recipes.
            jei = JeiStarter.start();
        } finally {
            Minecraft.m_91087_().f_91073_ = level;
        }
        assertTrue(jei.recipes.isEmpty());

        // A showRecipesFor call made while the runtime is unavailable is dropped and is not
        // replayed when the runtime returns.
        jei.plugins.get(0).onRuntimeUnavailable();
        AlloySmelterJsJeiPlugin.showRecipesFor(example);
        jei.plugins.get(0).onRuntimeAvailable(jei);
        assertTrue(jei.shown.isEmpty());
    }
}

/*
 * Drives the sk.alloy_smelter controller, menu, recipe serializer and JEI categories in the
 * TestHost world to check what the mixins add. That covers per-controller extension state
 * (upgrades and tank), the WORKING_TICK event, counted ingredients, tier rules, sided capabilities
 * and the extended GUI. The static block sets up shared fixtures once: a metals item tag and a
 * listener that records every WORKING_TICK event into EVENTS. Most tests follow the same order:
 * make a World, load data-pack recipes, place a tier-1 controller at POS and fill its slots, then
 * tick and compare slot contents as strings.
 */
package com.calneto.alloysmelterjs.original;

import static com.calneto.alloysmelterjs.TestHost.id;
import static com.calneto.alloysmelterjs.TestHost.json;
import static com.calneto.alloysmelterjs.TestHost.mc;
import static net.minecraft.core.Direction.*;
import static net.minecraftforge.common.capabilities.ForgeCapabilities.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calneto.alloysmelterjs.*;
import com.calneto.alloysmelterjs.TestHost.World;
import com.calneto.alloysmelterjs.extension.*;
import com.calneto.alloysmelterjs.kubejs.*;
import com.calneto.alloysmelterjs.menu.*;
import com.google.gson.JsonParseException;

import java.util.*;
import java.util.function.Consumer;

import mezz.jei.library.JeiStarter.Layout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import sk.alloy_smelter.block.*;
import sk.alloy_smelter.integration.jei.*;
import sk.alloy_smelter.recipe.*;
import sk.alloy_smelter.screen.ForgeControllerMenu;

/** The original Alloy Smelter classes as the mixins change them. */
class OriginalControllerTest {
    static final String TIER1 = "alloy_smelter:forge_controller_tier1";
    static final BlockPos POS = new BlockPos(0, 64, 0);
    /**
     * Gathers events from every test in the class, because the listener is registered once and
     * never removed, so readers must filter by their own block entity.
     */
    static final List<WorkingTickEventJS> EVENTS = new ArrayList<>();
    /**
     * Has no burn time and carries the effect_upgrade_tier2 tag; the tests put it in the upgrade
     * slots as the speed upgrade.
     */
    static final Item SPEED_UPGRADE = item("test:original_speed_upgrade", 0, "alloy_smelter_js:effect_upgrade_tier2");
    /**
     * Tagged as alloy smelter fuel with a burn time of 40000 ticks, used to check how the menu
     * syncs burn data.
     */
    static final Item BIG_FUEL = item("test:original_big_fuel", 40000, "alloy_smelter:alloy_smelter_fuel");

    static {
        // Copper and iron ingots both join test:original_metals, which gives recipes a tag
        // ingredient with two alternatives.
        for (String metal : List.of("copper_ingot", "iron_ingot")) {
            ForgeRegistries.ITEMS.tag(ItemTags.create(id("test:original_metals")), mc(metal, 1).m_41720_());
        }
        AlloySmelterEvents.WORKING_TICK.listen(event -> EVENTS.add((WorkingTickEventJS) event));
    }

    private static Item item(String name, int burnTime, String tag) {
        Item item = TestHost.item(name, tag);
        item.burnTime = burnTime;
        return item;
    }

    private static FurnaceExtension extension(BlockEntity controller) {
        // The cast assumes that the block entity implements ExtendedController through the mixins.
        return ((ExtendedController) controller).alloySmelterJs$extension();
    }

    /**
     * Fills slots 0, 1, 2 and on in argument order, so for a controller the fuel comes first and
     * then the inputs; slots past the last argument keep what they held.
     */
    private static ItemStackHandler fill(ItemStackHandler inv, ItemStack... stacks) {
        for (int slot = 0; slot < stacks.length; slot++) {
            inv.setStackInSlot(slot, stacks[slot]);
        }
        return inv;
    }

    private static String slots(ItemStackHandler inv, int... slots) {
        // Renders the chosen slots as a list such as "[1 minecraft:iron_ingot]", so a single
        // assert compares item and count together.
        return Arrays.stream(slots).mapToObj(inv::getStackInSlot).toList().toString();
    }

    private static ItemStackHandler controller(World world, ItemStack... stacks) {
        return fill(world.<ForgeControllerBlockEntity>entity(world.controller(TIER1, POS, false)).getItemHandler(), stacks);
    }

    /** Data-pack recipe: 2 raw iron and 1 copper make iron in 10 ticks. */
    private static ItemStackHandler counted(World world, ItemStack fuel) {
        world.recipes.load(id("test:counted"), json("{'type': 'alloy_smelter:smelting', 'ingredients': [{'item': 'minecraft:raw_iron', 'count': 2},"
                + " {'item': 'minecraft:copper_ingot'}], 'output': {'item': 'minecraft:iron_ingot'}, 'smeltingTime': 10, 'tier': 1}"));
        // With 3 raw iron and 2 copper loaded, one craft leaves 1 of each, which is what the first
        // test expects.
        return controller(world, fuel, mc("raw_iron", 3), mc("copper_ingot", 2));
    }

    private static SmeltingRecipe read(String ingredients) {
        // Output and tier are fixed, so only the ingredient array varies between calls.
        return SmeltingRecipe.Serializer.INSTANCE.m_6729_(id("test:read"),
                json("{'ingredients': " + ingredients + ", 'output': {'item': 'minecraft:gold_ingot'}, 'tier': 1}"));
    }

    private static List<Integer> counts(SmeltingRecipe recipe) {
        // Reads the count of each alternative stack in the first ingredient; for example, a
        // two-item tag with count 2 gives [2, 2].
        return Arrays.stream(recipe.m_7527_().get(0).m_43908_()).map(ItemStack::m_41613_).toList();
    }

    private static boolean matches(SmeltingRecipe recipe, int tier, ItemStack... stacks) {
        // Puts the stacks into a five-slot handler and wraps it with the tier the recipe is
        // checked against.
        return recipe.m_5818_(new CustomRecipeWrapper(fill(new ItemStackHandler(5), stacks), tier), null);
    }

    @Test
    void upgradedControllerSmeltsCountedRecipeFasterPostsSavesAndDrops() {
        var world = new World();
        var inv = counted(world, mc("coal", 1));
        ForgeControllerBlockEntity controller = world.entity(POS);
        extension(controller).upgrades().insertItem(0, new ItemStack(SPEED_UPGRADE), false);
        // The recipe takes 10 ticks and, with the speed upgrade, finishes on the fifth tick, so
        // the output is still empty after four.
        world.tick(4);
        assertTrue(inv.getStackInSlot(6).m_41619_());
        world.tick(1);
        assertEquals("[1 minecraft:iron_ingot, 1 minecraft:raw_iron, 1 minecraft:copper_ingot]", slots(inv, 6, 1, 2));
        // One event for each working tick: five ticks give five events for this controller.
        assertEquals(5, EVENTS.stream().filter(e -> e.getBlockEntity() == controller).count());

        var loaded = new ForgeControllerBlockEntity(POS, controller.m_58900_());
        // A second block entity given the first one's m_187482_() output must report the same
        // upgrade item, which shows the upgrade slots are saved.
        loaded.m_142466_(controller.m_187482_());
        assertSame(SPEED_UPGRADE, extension(loaded).upgrades().getStackInSlot(0).m_41720_());
        world.level.m_7731_(POS, Level.AIR, 3);
        // Setting POS to air must drop the upgrade item held by the extension.
        assertTrue(world.level.drops.stream().anyMatch(d -> d.m_41720_() == SPEED_UPGRADE));
    }

    @Test
    void handlersAnswerBeforeOnLoadPerSideAndComeBackFreshAfterRevive() {
        // Built directly, with no world placement and no load step, so capabilities are checked
        // before onLoad ever runs.
        var controller = new ForgeControllerBlockEntity(POS, ForgeRegistries.BLOCKS.getValue(id(TIER1)).m_49966_());
        controller.getItemHandler().setStackInSlot(1, mc("raw_iron", 1));
        controller.getItemHandler().setStackInSlot(6, mc("iron_ingot", 1));
        assertSame(controller.getItemHandler(), controller.getCapability(ITEM_HANDLER, null).orElse(null));
        assertTrue(controller.getCapability(FLUID_HANDLER, null).isPresent());
        for (Direction side : Direction.values()) {
            var handler = controller.getCapability(ITEM_HANDLER, side).orElse(null);
            // Down gives only the output slot (slot 6), up gives a five-slot view starting at
            // input slot 1, and each horizontal side gives a seven-slot view starting at the empty
            // slot 0.
            assertEquals(side == DOWN ? "1 1 minecraft:iron_ingot" : side == UP ? "5 1 minecraft:raw_iron" : "7 0 minecraft:air",
                    handler.getSlots() + " " + handler.getStackInSlot(0));
            // The fluid handler exists on the four horizontal sides and on the null side, but not
            // up or down.
            assertEquals(side != DOWN && side != UP, controller.getCapability(FLUID_HANDLER, side).isPresent());
        }
        var old = controller.getCapability(ITEM_HANDLER, NORTH);
        controller.invalidateCaps();
        // After invalidateCaps, every side, including null, reports nothing.
        for (Direction side : new Direction[]{null, UP, NORTH}) {
            assertFalse(controller.getCapability(ITEM_HANDLER, side).isPresent());
            assertFalse(controller.getCapability(FLUID_HANDLER, side).isPresent());
        }
        controller.reviveCaps();
        // The LazyOptional handed out before invalidation stays empty after reviveCaps; only
        // freshly requested ones are present.
        assertFalse(old.isPresent());
        assertTrue(controller.getCapability(ITEM_HANDLER, NORTH).isPresent());
        assertTrue(controller.getCapability(FLUID_HANDLER, NORTH).isPresent());
    }

    @Test
    void withoutNormalFuelTaggedFuelStaysUnlitButSpecialFluidBucketBurns() {
        var original = AlloySmelterDefinitions.byCoreBlock(id(TIER1));
        // Re-registers the tier-1 definition with the boolean component false and only
        // minecraft:lava at 400 in the last map; the finally puts the saved definition back, since
        // the registry is shared.
        AlloySmelterDefinitions.register(new AlloySmelterDefinition(original.id(), 1, null, List.of(), List.of(), original.brickTag(),
                original.brickTagId(), original.coreBlock(), false, Map.of(), Map.of(id("minecraft:lava"), 400)));
        try {
            var world = new World();
            var inv = counted(world, mc("coal", 1));
            world.tick(3);
            assertFalse(world.level.m_8055_(POS).m_61143_(ForgeControllerBlock.LIT));
            // After three ticks the coal is still in slot 0 and the block is unlit, so tagged item
            // fuel is refused under this definition.
            assertEquals("[1 minecraft:coal]", slots(inv, 0));
            inv.setStackInSlot(0, mc("lava_bucket", 1));
            world.tick(1);
            assertTrue(world.level.m_8055_(POS).m_61143_(ForgeControllerBlock.LIT));
            // The lava bucket is emptied into the tank and a plain bucket is left in the fuel
            // slot; after that one tick the tank reports 900 mB.
            assertEquals("[1 minecraft:bucket]", slots(inv, 0));
            assertEquals(900, extension(world.entity(POS)).tank().getFluidAmount());
        } finally {
            AlloySmelterDefinitions.register(original);
        }
    }

    @Test
    void openedMenuHasExtensionSlotsAndSyncedDataAndItsScreenDrawsTheExtensionGui() {
        var world = new World();
        var inv = counted(world, new ItemStack(BIG_FUEL));
        var iron = inv.getStackInSlot(1);
        // Removing the raw iron leaves no matching recipe, so the first tick burns BIG_FUEL
        // without crafting.
        inv.setStackInSlot(1, ItemStack.f_41583_);
        world.tick(1);
        var player = world.use(POS, world.player());
        var server = (ForgeControllerMenu) player.containerMenu;
        var client = (ForgeControllerMenu) player.client.containerMenu;
        // Menu slot 36 is the fuel slot, 42 the output slot and 43 to 46 the four upgrade slots,
        // 47 slots in all.
        assertInstanceOf(FurnaceFuelSlot.class, server.f_38839_.get(36));
        server.f_38839_.subList(43, 47).forEach(slot -> assertInstanceOf(UpgradeSlot.class, slot));
        assertEquals(47, server.f_38839_.size());
        // Three data values plus fourteen more for the extension.
        assertEquals(3 + 14, client.dataCount());
        // Fuel 40000 (over 16 bits) burning with no recipe, then progress 3 of 10.
        assertEquals(List.of(false, true, 0, 13), List.of(client.isCrafting(), client.isBurning(), client.getArrowProgress(), client.getBurnProgress()));
        inv.setStackInSlot(1, iron);
        world.tick(3);
        server.sync(client);
        // Once the raw iron is back, three ticks of crafting bring arrow progress to 7 and burn
        // progress down from 13 to 12 after the client syncs.
        assertEquals(List.of(true, true, 7, 12), List.of(client.isCrafting(), client.isBurning(), client.getArrowProgress(), client.getBurnProgress()));

        var screen = Minecraft.m_91087_().screen;
        // Sizing the screen to 427x240 centres the 176x166 background at (125, 37): (427-176)/2
        // rounds down to 125 and (240-166)/2 is 37.
        screen.m_6575_(427, 240);
        var graphics = new GuiGraphics();
        // The mouse at (125+70, 37+52) hovers the tank, so the final draw call is its empty 2000
        // mB tooltip.
        screen.m_88315_(graphics, 125 + 70, 37 + 52, 0);
        assertTrue(graphics.calls.contains("blit alloy_smelter_js:textures/gui/alloy_smelter.png 125 37 0 0 176 166"));
        // The forge_controller texture of the base mod must not be drawn at all.
        assertFalse(graphics.calls.toString().contains("alloy_smelter:textures/gui/forge_controller.png"));
        assertEquals("tooltip Empty: 0 / 2000 mB", graphics.calls.get(graphics.calls.size() - 1));
        // A click at x 125+190, past the right edge of the 176-wide background, still counts as
        // inside, while (10, 10) counts as outside.
        screen.m_6375_(125 + 190, 37 + 10, 0);
        assertFalse(screen.clickedOutside);
        screen.m_6375_(10, 10, 0);
        assertTrue(screen.clickedOutside);
    }

    @Test
    void shiftClickRoutesUpgradesFuelAndInputsAndReportsOutputTaken() {
        var world = new World();
        var inv = controller(world);
        var player = world.use(POS, world.player());
        var menu = (ForgeControllerMenu) player.containerMenu;
        player.inventory.m_6836_(9, new ItemStack(SPEED_UPGRADE));
        player.inventory.m_6836_(10, mc("coal", 3));
        player.inventory.m_6836_(11, mc("raw_iron", 2));
        // Menu slot i holds player inventory slot 9+i here, so moving menu slots 0 to 2 sends the
        // upgrade to slot 43, the coal to fuel slot 0 and the raw iron to input slot 1.
        for (int i = 0; i < 3; i++) {
            menu.m_7648_(player, i);
        }
        assertSame(SPEED_UPGRADE, menu.f_38839_.get(43).m_7993_().m_41720_());
        assertEquals("[3 minecraft:coal, 2 minecraft:raw_iron]", slots(inv, 0, 1));
        menu.m_7648_(player, 43);
        // Moving slot 43 back returns the upgrade to the first free player slot, inventory slot 9.
        assertSame(SPEED_UPGRADE, player.inventory.m_8020_(9).m_41720_());

        // Fills every player slot, with stone everywhere and 59 iron ingots in slot 9, so only
        // 64-59=5 ingots can fit.
        for (int slot = 0; slot < 36; slot++) {
            player.inventory.m_6836_(slot, slot == 9 ? mc("iron_ingot", 59) : mc("stone", 64));
        }
        inv.setStackInSlot(6, mc("iron_ingot", 8));
        // Shift-clicking output slot 42, which holds 8 ingots, moves 5, leaves 3 and records
        // takenAmount as 5.
        menu.m_7648_(player, 42);
        assertEquals(5, menu.takenAmount);
        assertEquals("[3 minecraft:iron_ingot]", slots(inv, 6));
    }

    @Test
    void countsAreReadMatchOnlyAtExactTierWithQuantitiesAndSurviveTheNetwork() {
        var recipe = read("[{'tag': 'test:original_metals', 'count': 2}, {'item': 'minecraft:raw_iron'}]");
        // The tag ingredient with count 2 gives both of its alternative stacks count 2.
        assertEquals(List.of(2, 2), counts(recipe));
        assertThrows(JsonParseException.class, () -> read("[{'item': 'minecraft:raw_iron', 'count': 0}]"));

        var iron = mc("raw_iron", 1);
        assertTrue(matches(recipe, 1, iron, mc("iron_ingot", 2)));
        // A match needs exactly tier 1 and at least 2 iron ingots for the tag ingredient, and an
        // extra stone stack breaks it.
        assertFalse(matches(recipe, 2, iron, mc("iron_ingot", 2)));
        assertFalse(matches(recipe, 1, iron, mc("iron_ingot", 1)));
        assertFalse(matches(recipe, 1, iron, mc("iron_ingot", 2), mc("stone", 1)));

        // A shared choice stack resized after loading is still sent with the count.
        recipe.m_7527_().get(0).m_43908_()[0].m_41764_(1);
        var buffer = new FriendlyByteBuf();
        SmeltingRecipe.Serializer.INSTANCE.m_6178_(buffer, recipe);
        assertEquals(List.of(2, 2), counts(SmeltingRecipe.Serializer.INSTANCE.m_8005_(recipe.m_6423_(), buffer)));
    }

    @Test
    void overlappingIngredientsMatchByBacktrackingAndConsumeTheirAssignedStacks() {
        var world = new World();
        // Both ingredients accept copper; if the tag took the 2-copper stack, the count-2 copper
        // requirement would be left with 1, so the matcher has to give the tag slot 2 and the
        // copper requirement slot 1.
        world.recipes.load(id("test:overlap"), json("{'type': 'alloy_smelter:smelting', 'ingredients': [{'tag': 'test:original_metals'},"
                + " {'item': 'minecraft:copper_ingot', 'count': 2}], 'output': {'item': 'minecraft:gold_ingot'}, 'smeltingTime': 2, 'tier': 1}"));
        var inv = controller(world, mc("coal", 1), mc("copper_ingot", 2), mc("copper_ingot", 1));
        world.tick(2);
        // Both copper slots end empty, which shows each ingredient consumed the stack assigned to
        // it.
        assertEquals("[1 minecraft:gold_ingot, 0 minecraft:air, 0 minecraft:air]", slots(inv, 6, 1, 2));
    }

    @Test
    void tierCompatibleAlloySmelterJsRecipeRunsInOriginalController() {
        var world = new World();
        String recipe = "{'type': 'alloy_smelter_js:smelting', 'ingredients': [{'item': 'minecraft:iron_nugget', 'count': 3}],"
                + " 'result': {'item': '%s'}, 'smeltingTime': 2, 'requiredTier': %d}";
        // Two recipes share the 3-nugget input; the tier-1 controller runs only the requiredTier 1
        // recipe, making an iron ingot and leaving 1 of the 4 nuggets.
        world.recipes.load(id("test:js_tier2"), json(recipe.formatted("minecraft:gold_ingot", 2)));
        world.recipes.load(id("test:js_tier1"), json(recipe.formatted("minecraft:iron_ingot", 1)));
        var inv = controller(world, mc("coal", 1), mc("iron_nugget", 4));
        world.tick(2);
        assertEquals("[1 minecraft:iron_ingot, 1 minecraft:iron_nugget]", slots(inv, 6, 1));
    }

    @Test
    void jeiCategoriesShowEachInputsAlternativesWithItsCount() {
        var recipe = read("[{'tag': 'test:original_metals', 'count': 2}, {'item': 'minecraft:raw_iron'}]");
        for (Consumer<Layout> category : List.<Consumer<Layout>>of(l -> new JEICategorySmeltingT1().setRecipe(l, recipe, null),
                l -> new JEICategorySmeltingT2().setRecipe(l, recipe, null), l -> new JEICategorySmeltingT3().setRecipe(l, recipe, null))) {
            var layout = new Layout();
            category.accept(layout);
            // All three tier categories give the same layout: fuel at (20, 45), the tag input
            // showing both alternatives with count 2, raw iron at (41, 25) and the output at (135,
            // 25).
            assertEquals("[INPUT 20 45 [1 minecraft:coal], INPUT 20 25 [2 minecraft:copper_ingot, 2 minecraft:iron_ingot], "
                    + "INPUT 41 25 [1 minecraft:raw_iron], OUTPUT 135 25 [1 minecraft:gold_ingot]]",
                    layout.slots.stream().map(slot -> slot.role() + " " + slot.x() + " " + slot.y() + " " + slot.stacks()).toList().toString());
        }
    }
}

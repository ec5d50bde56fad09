/*
 * Exercises the script-defined forge controller inside TestHost.World: each test places a
 * controller at P, usually framed, loads JSON recipes into the recipe manager that the server and
 * client levels share, fills slots through side capabilities or the item handler, and advances the
 * server level tick by tick. Results are read from slots, block state, saved NBT and raw, which
 * returns the extension's menu value groups: 0 progress, 1 recipe time, 2 fuel left, 3 fuel time
 * of the current burn, 5 tank amount and 6 tank capacity, as the traced numbers below show. Each
 * test builds a fresh World, but fluid fuels, event listeners and definitions are static and must
 * be restored or filtered.
 */
package com.calneto.alloysmelterjs.block;

import static com.calneto.alloysmelterjs.TestHost.id;
import static com.calneto.alloysmelterjs.TestHost.json;
import static com.calneto.alloysmelterjs.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calneto.alloysmelterjs.TestHost;
import com.calneto.alloysmelterjs.TestHost.World;
import com.calneto.alloysmelterjs.client.JsForgeControllerScreen;
import com.calneto.alloysmelterjs.extension.FluidFuels;
import com.calneto.alloysmelterjs.kubejs.AlloySmelterApi;
import com.calneto.alloysmelterjs.kubejs.WorkingTickEventJS;
import com.calneto.alloysmelterjs.menu.FurnaceMenuData;
import com.calneto.alloysmelterjs.menu.JsForgeControllerMenu;

import dev.latvian.mods.kubejs.event.EventGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import mezz.jei.library.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import sk.alloy_smelter.block.ForgeControllerBlock;

/** A script controller placed, framed and ticked by the level, its menu and screen, and the script event. */
class JsForgeControllerTest {
    static final String EXAMPLE = "example:smelter_controller";
    static final String SPECIAL = "test:special_controller";
    static final BlockPos P = new BlockPos(0, 64, 0);
    /** Test-only items tagged as a tier 2 fuel upgrade and a tier 3 effect upgrade. */
    static final Item FUEL_UPGRADE = upgrade("fuel", 2);
    static final Item EFFECT_UPGRADE = upgrade("effect", 3);

    /**
     * Registers a new item carrying the tag alloy_smelter_js:<role>_upgrade_tier<tier>; it is
     * called only from the static fields, so each id is registered once per run.
     */
    private static Item upgrade(String role, int tier) {
        return TestHost.item("test:controller_" + role + "_upgrade", "alloy_smelter_js:" + role + "_upgrade_tier" + tier);
    }

    /** A framed controller at P with a gold recipe (2 copper + iron, 3 fuel a tick), charged through a side. */
    private static JsForgeControllerBlockEntity gold(World w, String block, int time, ItemStack fuel, Item... upgrades) {
        w.controller(block, P, true);
        w.recipes.load(id("test:gold"), json("{'type': 'alloy_smelter_js:smelting', 'ingredients': [{'item': 'minecraft:copper_ingot', "
                + "'count': 2}, {'item': 'minecraft:iron_ingot'}], 'result': {'item': 'minecraft:gold_ingot', 'count': 2}, "
                + "'smeltingTime': " + time + ", 'fuelPerTick': 3}"));
        JsForgeControllerBlockEntity e = w.entity(P);
        IItemHandler side = items(e, Direction.NORTH);
        // Through the north side, fuel goes to slot 0 and the inputs to slots 1 and 3; 5 copper
        // covers two crafts of 2 each.
        side.insertItem(0, fuel, false);
        side.insertItem(1, mc("copper_ingot", 5), false);
        side.insertItem(3, mc("iron_ingot", 1), false);
        for (int i = 0; i < upgrades.length; i++) {
            // Upgrades go straight into the extension's handler, starting at slot 0, rather than
            // through a capability.
            e.alloySmelterJs$extension().upgrades().setStackInSlot(i, new ItemStack(upgrades[i]));
        }
        return e;
    }

    private static IItemHandler items(BlockEntity e, Direction side) {
        return e.getCapability(ForgeCapabilities.ITEM_HANDLER, side).orElse(null);
    }

    private static int fill(BlockEntity e, Fluid fluid, int amount) {
        IFluidHandler tank = e.getCapability(ForgeCapabilities.FLUID_HANDLER, null).orElse(null);
        return tank.fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * Reads the menu value groups directly from the extension, so no menu needs to be open.
     */
    private static List<Integer> raw(JsForgeControllerBlockEntity e, int... groups) {
        return IntStream.of(groups).mapToObj(e.alloySmelterJs$extension()::rawMenuValue).toList();
    }

    private static boolean lit(World w) {
        return w.level.m_8055_(P).m_61143_(ForgeControllerBlock.LIT);
    }

    @Test
    void formedControllerBurnsFuelAndSmeltsCountedInputsIntoTheOutput() {
        World w = new World();
        JsForgeControllerBlockEntity e = gold(w, EXAMPLE, 10, mc("coal", 2));
        ItemStackHandler items = e.getItemHandler();
        w.tick(1);
        assertTrue(lit(w));
        // After one tick at 3 fuel a tick: progress is 1 of 10, and coal's 1600 minus 3 leaves
        // 1597; the next line shows that one of the two coals was taken to light it.
        assertEquals(List.of(1, 10, 1597, 1600), raw(e, 0, 1, 2, 3));
        assertEquals("1 minecraft:coal", items.getStackInSlot(0).toString());
        w.tick(9);
        // Ten ticks finish the 10-tick craft, consuming 2 of the 5 copper and the single iron and
        // making 2 gold.
        assertEquals("2 minecraft:gold_ingot 3 minecraft:copper_ingot 0 minecraft:air",
                items.getStackInSlot(6) + " " + items.getStackInSlot(1) + " " + items.getStackInSlot(3));
        // Progress resets to 0 while the burn goes on: 1600 - 3 x 10 = 1570.
        assertEquals(List.of(0, 1570), raw(e, 0, 2));
    }

    @Test
    void aBurnLeftBelowOneTicksCostIsUsedUpAndTheNextFuelLit() {
        World w = new World();
        // Coal's 1600 at 3 a tick leaves 1 after 533 ticks; the craft needs 600.
        ItemStackHandler items = gold(w, EXAMPLE, 600, mc("coal", 2)).getItemHandler();
        // The remaining 1 cannot pay a tick's cost of 3, so the second coal is lit in its place;
        // the craft still completes on tick 600 with the fuel slot empty.
        w.tick(600);
        assertEquals("2 minecraft:gold_ingot 0 minecraft:air", items.getStackInSlot(6) + " " + items.getStackInSlot(0));
    }

    @Test
    void anOriginalRecipeConsumesTheSlotsItsMatchAssigned() {
        World w = new World();
        w.controller(EXAMPLE, P, true);
        // Iron nuggets and copper ingots both carry the tag, so the tag ingredient could match
        // either input slot.
        for (String metal : new String[]{"iron_nugget", "copper_ingot"}) {
            ForgeRegistries.ITEMS.tag(ItemTags.create(id("test:controller_metal")), mc(metal, 1).m_41720_());
        }
        w.recipes.load(id("test:overlap"), json("{'type': 'alloy_smelter:smelting', 'ingredients': [{'tag': 'test:controller_metal'}, {'item': "
                + "'minecraft:iron_nugget', 'count': 2}], 'output': {'item': 'minecraft:gold_ingot'}, 'smeltingTime': 1, 'tier': 1}"));
        ItemStackHandler items = w.<JsForgeControllerBlockEntity>entity(P).getItemHandler();
        items.setStackInSlot(0, mc("coal", 1));
        items.setStackInSlot(1, mc("iron_nugget", 2));
        items.setStackInSlot(2, mc("copper_ingot", 1));
        // Only tag to copper and nuggets to slot 1 satisfies both ingredients; giving the tag to
        // the nuggets would leave nothing for the count-2 ingredient, and consuming by the matched
        // slots empties both.
        w.tick(1);
        assertEquals("1 minecraft:gold_ingot 0 minecraft:air 0 minecraft:air",
                items.getStackInSlot(6) + " " + items.getStackInSlot(1) + " " + items.getStackInSlot(2));
    }

    @Test
    void brokenFrameNeitherLightsNorProgressesNorOpens() {
        World w = new World();
        JsForgeControllerBlockEntity e = gold(w, EXAMPLE, 1, mc("coal", 1));
        // Replacing one frame block with air unforms the multiblock, so three ticks of a 1-tick
        // recipe with fuel present light nothing, make nothing, and a right-click opens no menu.
        w.level.m_7731_(P.m_7918_(-1, -1, 0), Level.AIR, 3);
        w.tick(3);
        assertFalse(lit(w));
        assertTrue(e.getItemHandler().getStackInSlot(6).m_41619_());
        ServerPlayer player = w.player();
        w.use(P, player);
        assertNull(player.containerMenu);

        // Hoppers may stand only directly below or above the controller.
        w.level.m_7731_(P.m_7918_(-1, -1, 0), TestHost.BRICKS.m_49966_(), 3);
        w.level.m_7731_(P.m_7495_(), TestHost.HOPPER.m_49966_(), 3);
        // verifyMultiblock is called directly after the brick is put back, so these checks need no
        // tick.
        assertTrue(e.verifyMultiblock());
        w.level.m_7731_(P.m_7918_(-1, -1, 1), TestHost.HOPPER.m_49966_(), 3);
        assertFalse(e.verifyMultiblock());
    }

    /**
     * One tick of a 100-tick recipe, so the raw values show only the first ignition.
     */
    private static JsForgeControllerBlockEntity burn(String block, String fuel, Item... upgrades) {
        World w = new World();
        JsForgeControllerBlockEntity e = gold(w, block, 100, mc(fuel, 1), upgrades);
        w.tick(1);
        return e;
    }

    @Test
    void fuelComesFromItemsSpecialItemsAndTheTankAndUpgradesLengthenBurns() throws Exception {
        // The example lights coal for its 1600; the special controller has normal fuel turned off,
        // so coal never lights there and group 3 stays 0, while its special charcoal gives 300.
        assertEquals(List.of(1600), raw(burn(EXAMPLE, "coal"), 3));
        assertEquals(List.of(0), raw(burn(SPECIAL, "coal"), 3));
        assertEquals(List.of(300), raw(burn(SPECIAL, "charcoal"), 3));
        // A tier 2 fuel upgrade doubles the burn: 1600 x 2 = 3200.
        assertEquals(List.of(3200), raw(burn(EXAMPLE, "coal", FUEL_UPGRADE), 3));
        // A lava bucket empties into the tank, leaving a bucket; 100 mB ignite with the special fluid time, boosted.
        JsForgeControllerBlockEntity lava = burn(EXAMPLE, "lava_bucket", FUEL_UPGRADE);
        // Lava gives 400 x 2 = 800 with the upgrade, and the bucket's 1000 mB minus the 100
        // ignited leaves 900 of the example's 4000 capacity.
        assertEquals(List.of(800, 900, 4000), raw(lava, 3, 5, 6));
        assertEquals("1 minecraft:bucket", lava.getItemHandler().getStackInSlot(0).toString());
        // Air lights nothing; group 6 shows a capacity of 2000 for the special controller, which
        // declares no fluidCapacity.
        assertEquals(List.of(2000), raw(burn(SPECIAL, "air"), 6));

        // FluidFuels keeps registrations in a static FUELS map, so reflection lets the finally
        // block remove water and keep it out of later tests.
        Field fuels = FluidFuels.class.getDeclaredField("FUELS");
        fuels.setAccessible(true);
        try {
            AlloySmelterApi.fluidFuel("minecraft:water", 50);
            World w = new World();
            // With water registered as a fluid fuel, the unframed special controller accepts none
            // of it, while the framed example takes all 1000 mB.
            assertEquals(0, fill(w.entity(w.controller(SPECIAL, new BlockPos(20, 64, 0), false)), Fluids.f_76193_, 1000));
            assertEquals(1000, fill(w.entity(w.controller(EXAMPLE, P, true)), Fluids.f_76193_, 1000));
            w.tick(1);
            // One tick ignites 100 mB at water's registered 50, leaving 900.
            assertEquals(List.of(50, 900), raw(w.entity(P), 3, 5));
        } finally {
            ((Map<?, ?>) fuels.get(null)).remove(id("minecraft:water"));
        }
    }

    /**
     * Prefills the output with the given number of ingots and returns the ingots gained plus what
     * is left in input slot 1; charcoal fuels both controllers, and 5 ticks finish exactly one
     * 5-tick recipe.
     */
    private static String smelt(String block, Consumer<RecipeManager> recipe, int output) {
        World w = new World();
        w.controller(block, P, true);
        recipe.accept(w.recipes);
        ItemStackHandler items = w.<JsForgeControllerBlockEntity>entity(P).getItemHandler();
        items.setStackInSlot(0, mc("charcoal", 1));
        items.setStackInSlot(1, mc("raw_iron", 3));
        items.setStackInSlot(6, mc("iron_ingot", output));
        w.tick(5);
        return items.getStackInSlot(6).m_41613_() - output + " " + items.getStackInSlot(1);
    }

    private static String smelt(String block, String type, String extra) {
        // The JSON carries both result and output, so the same text parses as either this mod's
        // recipe type or the original one.
        return smelt(block, recipes -> recipes.load(id("test:iron"), json("{'type': '" + type + "', 'ingredients': [{'item': "
                + "'minecraft:raw_iron', 'count': 2}], 'result': {'item': 'minecraft:iron_ingot'}, 'output': {'item': "
                + "'minecraft:iron_ingot'}, 'smeltingTime': 5" + extra + "}")), 0);
    }

    @Test
    void recipesRunByTierOrAcceptedTypeOriginalTierAndOtherRecipeType() {
        String own = "alloy_smelter_js:smelting";
        String original = "alloy_smelter:smelting";
        // done means one ingot gained with 1 of the 3 raw iron left (one 2-count craft); idle
        // means nothing changed.
        String done = "1 1 minecraft:raw_iron";
        String idle = "0 3 minecraft:raw_iron";
        // The example is tier 2, so requiredTier 3 is refused and requiredTier 2 runs.
        assertEquals(idle, smelt(EXAMPLE, own, ", 'requiredTier': 3"));
        assertEquals(done, smelt(EXAMPLE, own, ", 'requiredTier': 2"));
        // The special controller is only tier 1, yet a recipe naming one of its types, test:other
        // or main type test:alloying, runs despite requiredTier 3; an unknown type is refused.
        assertEquals(done, smelt(SPECIAL, own, ", 'requiredTier': 3, 'recipeType': 'test:other'"));
        assertEquals(done, smelt(SPECIAL, own, ", 'requiredTier': 3, 'recipeType': 'test:alloying'"));
        assertEquals(idle, smelt(SPECIAL, own, ", 'requiredTier': 3, 'recipeType': 'test:unknown'"));
        // Original recipes use 'tier': tiers 1 and 2 run on the tier 2 example, and tier 3 does
        // not.
        assertEquals(done, smelt(EXAMPLE, original, ", 'tier': 2"));
        assertEquals(done, smelt(EXAMPLE, original, ", 'tier': 1"));
        assertEquals(idle, smelt(EXAMPLE, original, ", 'tier': 3"));

        Consumer<RecipeManager> vanilla = recipes -> recipes.add(new AbstractCookingRecipe(RecipeType.f_44108_, id("test:cook"),
                Ingredient.m_43927_(mc("raw_iron", 1)), mc("iron_ingot", 1), 5));
        // A vanilla smelting recipe runs on the example and takes 1 raw iron; it does not run on
        // the special controller, and a full output stack of 64 blocks it.
        assertEquals("1 2 minecraft:raw_iron", smelt(EXAMPLE, vanilla, 0));
        assertEquals(idle, smelt(SPECIAL, vanilla, 0));
        assertEquals(idle, smelt(EXAMPLE, vanilla, 64));
    }

    @Test
    void itemAndFluidHandlersDependOnTheSide() {
        World w = new World();
        JsForgeControllerBlockEntity e = w.entity(w.controller(EXAMPLE, P, false));
        // Two gold in output slot 6 give the bottom handler something to extract.
        e.getItemHandler().setStackInSlot(6, mc("gold_ingot", 2));
        IItemHandler up = items(e, Direction.UP), down = items(e, Direction.DOWN), side = items(e, Direction.EAST);
        // From above, coal is refused at index 0 and the iron ingot is accepted at index 6. From
        // below, insertion at index 0 is refused and index 0 yields the two gold from slot 6. From
        // a side, coal is refused at index 6 and accepted at 0.
        assertEquals(List.of("1 minecraft:coal", "0 minecraft:air", "0 minecraft:air", "1 minecraft:iron_ingot", "2 minecraft:gold_ingot",
                "1 minecraft:coal", "0 minecraft:air", "1 minecraft:iron_ingot"), Stream.of(up.insertItem(0, mc("coal", 1), false),
                up.insertItem(6, mc("iron_ingot", 1), false), up.extractItem(1, 1, false), down.insertItem(0, mc("iron_ingot", 1), false),
                down.extractItem(0, 64, false), side.insertItem(6, mc("coal", 1), false), side.insertItem(0, mc("coal", 1), false),
                side.extractItem(1, 1, false)).map(ItemStack::toString).toList());
        // A fluid handler is offered with no side and on a horizontal side, but not on top or
        // bottom.
        assertEquals(List.of(true, true, false, false), Stream.of(null, Direction.WEST, Direction.UP, Direction.DOWN)
                .map(d -> e.getCapability(ForgeCapabilities.FLUID_HANDLER, d).isPresent()).toList());
    }

    @Test
    void effectUpgradesAddHalfTicksAndEverythingSurvivesSaveAndLoad() {
        World first = new World();
        JsForgeControllerBlockEntity e = gold(first, EXAMPLE, 100, mc("lava_bucket", 1), EFFECT_UPGRADE);
        first.tick(1);
        // 1 tick and 3 half ticks: 2 steps, carrying 1 half tick.
        assertEquals(List.of(2), raw(e, 0));
        CompoundTag saved = e.m_187482_();
        // The leftover half tick is saved under the AlloySmelterJs compound, so a reload resumes
        // it.
        assertEquals(1, saved.m_128469_("AlloySmelterJs").m_128451_("halfTicks"));

        World second = new World();
        // The copy gets the first controller's saved tag, and saving it again must give the same
        // tag back.
        JsForgeControllerBlockEntity copy = gold(second, EXAMPLE, 100, ItemStack.f_41583_);
        copy.m_142466_(saved);
        assertEquals(saved, copy.m_187482_());
        second.tick(1);
        // Next tick runs 1 step, plus the carried half tick and 3 new ones (4 half ticks = 2
        // steps), taking progress from 2 to 5 and fuel from 394 to 385 at 3 a step; the tank kept
        // its 900.
        assertEquals(List.of(5, 400 - 3 * 5, 900), raw(copy, 0, 2, 5));
    }

    @Test
    void removingTheBlockDropsInventoryAndUpgradesButAStateChangeDoesNot() {
        World w = new World();
        gold(w, EXAMPLE, 10, mc("coal", 1), FUEL_UPGRADE);
        // Changing only the LIT property keeps the block entity, so nothing drops.
        w.level.m_7731_(P, w.level.m_8055_(P).m_61124_(ForgeControllerBlock.LIT, true), 3);
        assertEquals(List.of(), w.level.drops);
        w.level.m_7731_(P, Level.AIR, 3);
        // Removal drops the machine slots and the upgrade; they are compared as a set since drop
        // order isn't asserted.
        assertEquals(Set.of("1 minecraft:coal", "5 minecraft:copper_ingot", "1 minecraft:iron_ingot", "1 test:controller_fuel_upgrade"),
                Set.copyOf(w.level.drops.stream().map(ItemStack::toString).toList()));
        assertNull(w.level.m_7702_(P));
    }

    @Test
    void clientTickPlaysTheFurnaceSoundOnlyWhileLit() {
        World w = new World();
        w.controller(EXAMPLE, P, false);
        // The unlit pass runs first, so a furnace sound found after the lit pass was played while
        // lit.
        for (boolean lit : new boolean[]{false, true}) {
            w.client.m_7731_(P, w.client.m_8055_(P).m_61124_(ForgeControllerBlock.LIT, lit), 3);
            for (int i = 0; i < 50; i++) {
                w.client.tick();
            }
            assertEquals(lit, w.client.sounds.contains(SoundEvents.f_11715_));
        }
    }

    @Test
    void scriptListenerIsCalledOncePerGameTickWhileLitWithTheControllersState() {
        World w = new World();
        List<WorkingTickEventJS> events = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        // The listener stays on the shared handler for the rest of the run, so it records only
        // events from this test's level.
        EventGroup.REGISTERED.get("AlloySmelterEvent").handlers.get("workingTick").listen(event -> {
            if (event instanceof WorkingTickEventJS tick && tick.getLevel() == w.level) {
                events.add(tick);
                seen.add(tick.getGameTime() + ":" + tick.getProgress() + ":" + tick.getFuelTime());
            }
        });
        // Both upgrades apply, fuel x2 and speed 2.5; nothing burns until lava fills the tank
        // after two ticks.
        JsForgeControllerBlockEntity e = gold(w, EXAMPLE, 100, ItemStack.f_41583_, FUEL_UPGRADE, EFFECT_UPGRADE);
        w.tick(2);
        fill(e, Fluids.f_76195_, 500);
        w.tick(2);
        // Lava 400 x2 per ignition; tick 3 runs 1 + 1 steps, tick 4 1 + 2, at 3 fuel a step.
        assertEquals(List.of("3:2:794", "4:5:785"), seen);

        WorkingTickEventJS last = events.get(1);
        // Tier 2, recipe time 100 and capacity 4000 come from the example definition; speed 2.5
        // matches the alternating 2 and 3 steps per tick traced above.
        assertEquals(List.of(P.m_121945_(Direction.SOUTH), Direction.NORTH, 2, 100, 4000, 2.0, 2.5), List.of(last.getCenter(),
                last.getFacing(), last.getTier(), last.getRecipeTime(), last.getFluidCapacity(), last.getFuelMultiplier(), last.getSpeedMultiplier()));
        // The event hands out a copy: setting its amount to 1 leaves the tank at 400, which is 500
        // filled minus the 100 ignited.
        FluidStack fluid = last.getFluid();
        fluid.setAmount(1);
        assertEquals(List.of(Fluids.f_76195_, 400), List.of(fluid.getFluid(), e.alloySmelterJs$extension().tank().getFluidAmount()));
    }

    private static List<String> slots(AbstractContainerMenu menu, int... slots) {
        return IntStream.of(slots).mapToObj(i -> menu.f_38839_.get(i).m_7993_().toString()).toList();
    }

    @Test
    void playerOpensTheMenuWhoseDataReachesTheClientAndItsScreenDraws() throws Exception {
        World w = new World();
        JsForgeControllerBlockEntity e = gold(w, EXAMPLE, 100, mc("coal", 1), FUEL_UPGRADE);
        CompoundTag tag = e.m_187482_();
        // The saved tag is edited and loaded back to set progress and burn values that ticking
        // would take long to reach.
        tag.m_128405_("smeltProgress", 50);
        tag.m_128405_("maxSmeltProgress", 200);
        tag.m_128405_("fuelTime", 100_000);
        tag.m_128405_("burnedFuelTime", 115_000);
        e.m_142466_(tag);
        fill(e, Fluids.f_76195_, 900);
        ServerPlayer player = w.player();
        player.inventory.m_6836_(9, mc("stone", 1));
        player.inventory.m_6836_(0, mc("iron_nugget", 1));
        w.use(P, player);
        JsForgeControllerMenu server = (JsForgeControllerMenu) player.containerMenu;
        JsForgeControllerMenu client = (JsForgeControllerMenu) player.client.containerMenu;
        // 47 slots: 27 inventory and 9 hotbar slots at menu 0–35, 7 machine slots from 36 with the
        // output at 42, then 4 upgrade slots from 43.
        assertEquals(47, client.f_38839_.size());
        assertEquals(List.of("1 minecraft:stone", "1 minecraft:iron_nugget", "1 minecraft:coal", "5 minecraft:copper_ingot",
                "1 minecraft:iron_ingot", "0 minecraft:air", "1 test:controller_fuel_upgrade"), slots(server, 0, 27, 36, 37, 39, 42, 43));
        assertEquals(18, client.dataCount());
        FurnaceMenuData data = client.alloySmelterJs$menuData();
        // The client's menu holds the same four values and the tank state, so the data reached it
        // on open.
        assertEquals(List.of(50, 200, 100_000, 115_000, 900, 4000), List.of(data.value(0), data.value(1), data.value(2), data.value(3),
                data.fluid().getAmount(), data.capacity()));

        JsForgeControllerScreen screen = (JsForgeControllerScreen) Minecraft.m_91087_().screen;
        // At 426 by 240, the 176 by 166 GUI sits centered: left (426 - 176) / 2 = 125, top (240 -
        // 166) / 2 = 37, and the slot panel starts at its right edge, 301.
        screen.m_6575_(426, 240);
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        String gui = "blit alloy_smelter_js:textures/gui/alloy_smelter.png ";
        // Burn bar 100000 of 115000 over 13 px, arrow 50 of 200 over 26 px, 900 of 4000 mB over 39 px.
        assertTrue(graphics.calls.containsAll(List.of(gui + "125 37 0 0 176 166", "blit alloy_smelter_js:textures/gui/slots.png 301 37 0 0 30 82",
                gui + "169 85 179 2 9 11", gui + "256 84 176 14 6 16", "enableScissor 186 87 194 93")), graphics.calls.toString());
        // With the mouse at 0,0 no tooltip is drawn; at offset 70,52 inside the GUI, the tank
        // tooltip is the last call.
        assertFalse(graphics.calls.toString().contains("tooltip"));
        GuiGraphics hovered = new GuiGraphics();
        screen.m_88315_(hovered, 125 + 70, 37 + 52, 0);
        assertEquals("tooltip block.minecraft.lava: 900 / 4000 mB", hovered.calls.get(hovered.calls.size() - 1));

        // A click at offset 190,20, beyond the 176-wide GUI but inside the slot panel, is not
        // outside; one at 190,120, below the panel, is.
        screen.m_6375_(125 + 190, 37 + 20, 0);
        assertFalse(screen.clickedOutside);
        screen.m_6375_(125 + 190, 37 + 120, 0);
        assertTrue(screen.clickedOutside);
        JeiStarter jei = JeiStarter.start();
        // A click at offset 140,50 shows the example's JEI category.
        screen.m_6375_(125 + 140, 37 + 50, 0);
        assertEquals(List.of("alloy_smelter_js:smelting/example/smelter_controller"),
                jei.shown.stream().flatMap(List::stream).map(type -> type.getUid().toString()).toList());

        // The menu stays valid for the nearby player but not for one standing at z 12.
        assertTrue(server.m_6875_(player));
        assertFalse(server.m_6875_(new Player(w.level, 0.5, 64, 12)));
    }

    @Test
    void shiftClickSendsUpgradesFuelAndInputsToTheirSlotsAndMachineSlotsBack() {
        World w = new World();
        gold(w, EXAMPLE, 100, ItemStack.f_41583_);
        ServerPlayer player = w.player();
        w.use(P, player);
        AbstractContainerMenu menu = player.containerMenu;
        player.inventory.m_6836_(9, new ItemStack(FUEL_UPGRADE));
        player.inventory.m_6836_(10, mc("coal", 3));
        player.inventory.m_6836_(11, mc("raw_iron", 2));
        // Shift-clicking player slots 9 to 11 (menu 0 to 2) routes the upgrade to the first
        // upgrade slot 43, the coal to fuel slot 36, and the raw iron to 38, the first empty
        // input.
        for (int slot = 0; slot < 3; slot++) {
            menu.m_7648_(player, slot);
        }
        assertEquals(List.of("1 test:controller_fuel_upgrade", "3 minecraft:coal", "2 minecraft:raw_iron"), slots(menu, 43, 36, 38));
        // The copper from machine slot 1 goes back whole to menu slot 0, which was emptied when
        // the upgrade left.
        menu.m_7648_(player, 37);
        assertEquals(List.of("5 minecraft:copper_ingot", "0 minecraft:air"), slots(menu, 0, 37));
    }
}

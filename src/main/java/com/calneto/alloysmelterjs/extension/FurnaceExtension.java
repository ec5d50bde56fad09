/*
 * Keeps the extra state of one block entity: four single-item upgrade slots, a fluid fuel tank, a
 * carry-over for extra ticks, and the status values the menu reads. Fuel checks and ignition look
 * at the tank first and the item in controller slot 0 second. Per-block rules come from the
 * AlloySmelterDefinition, and the global FluidFuels table is the fallback. afterTick runs extra
 * controller ticks based on effect upgrades, and posts an event once per game tick while the block
 * is lit. Changes call owner.m_6596_(). save and load keep everything under the "AlloySmelterJs"
 * key.
 */
package com.calneto.alloysmelterjs.extension;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.block.JsForgeControllerBlock;
import com.calneto.alloysmelterjs.kubejs.AlloySmelterEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidActionResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import sk.alloy_smelter.block.ForgeControllerBlock;

/**
 * Per-block-entity state added to a forge controller: upgrade slots, a fluid
 * fuel tank, extra ticks from upgrades and the values shown in the menu.
 */
public final class FurnaceExtension {
    /**
     * Each role has five tags, alloy_smelter_js:<role>_upgrade_tier1 to tier5, where list index
     * tier-1 holds tier's tag.
     */
    private static final List<TagKey<Item>> FUEL_UPGRADES = upgradeTags("fuel");
    private static final List<TagKey<Item>> EFFECT_UPGRADES = upgradeTags("effect");
    private static final TagKey<Item> ORIGINAL_FUEL = ItemTags.create(
            new ResourceLocation("alloy_smelter", "alloy_smelter_fuel"));

    private final BlockEntity owner;
    /**
     * Set by invalidate and cleared by revive; while true, fluidCapability returns an empty
     * optional.
     */
    private boolean invalid;
    /**
     * True while afterTick runs extra ticks, so a nested afterTick reached through vanillaTick
     * returns at once.
     */
    private boolean accelerating;
    /**
     * Starts at Long.MIN_VALUE so the first lit tick always posts, and later ticks post at most
     * once per game time.
     */
    private long lastEventTick = Long.MIN_VALUE;
    /**
     * Holds the leftover half tick, 0 or 1, from one afterTick to the next.
     */
    private int halfTicks;

    /**
     * These four fields hold the last values given to updateStatus (recipeTime can also be set on
     * its own) and feed rawMenuValue slots 0 to 3.
     */
    private int progress;
    private int recipeTime;
    private int fuelTime;
    private int fuelCapacity;

    private LazyOptional<IFluidHandler> fluidCapability;

    /**
     * Four slots, each holding one item, and only items that carry a fuel or effect upgrade tag
     * are accepted.
     */
    private final ItemStackHandler upgrades = new ItemStackHandler(4) {
        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return FurnaceExtension.isUpgrade(stack);
        }

        @Override
        protected void onContentsChanged(int slot) {
            owner.m_6596_();
        }
    };

    /**
     * The 1000 passed here is replaced by the live capacity() through getCapacity. Only fluids
     * with a positive fluidBurnTime for this owner are accepted.
     */
    private final FluidTank tank = new FluidTank(1000, stack ->
            fluidBurnTime(stack.getFluid()) > 0) {
        @Override
        public int getCapacity() {
            return capacity();
        }

        @Override
        public int getSpace() {
            // The result is clamped at zero, so a tank that holds more than capacity() reports no
            // space instead of a negative number.
            return Math.max(0, getCapacity() - getFluidAmount());
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // A full tank accepts nothing; otherwise sync the stored capacity
            // with the current one before filling.
            if (getSpace() <= 0) {
                return 0;
            }
            setCapacity(getCapacity());
            return super.fill(resource, action);
        }

        @Override
        protected void onContentsChanged() {
            owner.m_6596_();
        }
    };

    public FurnaceExtension(BlockEntity owner) {
        this.owner = owner;
        revive();
    }

    public ItemStackHandler upgrades() {
        return upgrades;
    }

    public FluidTank tank() {
        return tank;
    }

    public AlloySmelterDefinition definition() {
        // Returns null when the block has no registry id, and otherwise whatever byCoreBlock gives
        // for that id.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(owner.m_58900_().m_60734_());
        return id == null ? null : AlloySmelterDefinitions.byCoreBlock(id);
    }

    public int tier() {
        return owner.m_58900_().m_60734_() instanceof ForgeControllerBlock block ? block.getTier() : 0;
    }

    /** Base capacity doubles with each controller tier unless the JS block sets its own. */
    public int capacity() {
        // A negative fluidCapacity on the JS block means it sets none, so the tier formula is
        // used.
        if (owner.m_58900_().m_60734_() instanceof JsForgeControllerBlock block
                && block.fluidCapacity() >= 0) {
            return block.fluidCapacity();
        }
        int tier = Math.max(0, tier());
        // Tier 3 gives 1000<<3 = 8000. 1000<<21 still fits an int but 1000<<22 does not, so tier
        // 22 and above return the maximum directly, which also keeps the shift distance small.
        return tier >= 22 ? Integer.MAX_VALUE : (int) Math.min(Integer.MAX_VALUE, 1000L << tier);
    }

    public static int upgradeTier(ItemStack stack, String role) {
        if (stack.m_41619_()) {
            return 0;
        }
        List<TagKey<Item>> tags = "fuel".equals(role) ? FUEL_UPGRADES : EFFECT_UPGRADES;
        // The tiers are checked from 5 down, so an item tagged with several tiers counts as the
        // highest one. Any role other than "fuel" uses the effect tags.
        for (int tier = 5; tier >= 1; tier--) {
            if (stack.m_204117_(tags.get(tier - 1))) {
                return tier;
            }
        }
        return 0;
    }

    private static List<TagKey<Item>> upgradeTags(String role) {
        List<TagKey<Item>> tags = new ArrayList<>();
        for (int tier = 1; tier <= 5; tier++) {
            tags.add(ItemTags.create(new ResourceLocation("alloy_smelter_js",
                    role + "_upgrade_tier" + tier)));
        }
        return List.copyOf(tags);
    }

    public static boolean isUpgrade(ItemStack stack) {
        return upgradeTier(stack, "fuel") > 0 || upgradeTier(stack, "effect") > 0;
    }

    private int upgradeSum(String role) {
        int sum = 0;
        // With four slots at tier 5 at most, each sum is between 0 and 20.
        for (int i = 0; i < 4; i++) {
            sum += upgradeTier(upgrades.getStackInSlot(i), role);
        }
        return sum;
    }

    public double fuelMultiplier() {
        // Each tier adds half, so two tier-2 fuel upgrades give 1 + 0.5*4 = 3.0.
        return 1.0D + 0.5D * upgradeSum("fuel");
    }

    public double speedMultiplier() {
        return 1.0D + 0.5D * upgradeSum("effect");
    }

    public int boostedBurnTime(int base) {
        // This is the integer form of fuelMultiplier. For example, base 1600 with fuel sum 3 gives
        // 1600*5/2 = 4000; the long product avoids overflow and is capped at Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, (long) base * (2 + upgradeSum("fuel")) / 2);
    }

    public int fluidBurnTime(Fluid fluid) {
        AlloySmelterDefinition definition = definition();
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
        // A positive special fluid fuel from the definition wins. A definition that disallows
        // normal fuel blocks the global table, and with no definition only the global table is
        // used.
        if (definition != null) {
            int special = definition.specialFluidFuel().getOrDefault(id, 0);
            if (special > 0) {
                return special;
            }
            if (!definition.normalFuel()) {
                return 0;
            }
        }
        return FluidFuels.burnTime(fluid);
    }

    public boolean isFluidContainerFuel(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        // True when any tank of the item's fluid handler holds a fluid with positive burn time; an
        // item with no handler gives false.
        return FluidUtil.getFluidHandler(stack.m_255036_(1)).map(handler -> {
            for (int i = 0; i < handler.getTanks(); i++) {
                FluidStack fluid = handler.getFluidInTank(i);
                if (!fluid.isEmpty() && fluidBurnTime(fluid.getFluid()) > 0) {
                    return true;
                }
            }
            return false;
        }).orElse(false);
    }

    public boolean isFuel(ItemStack stack) {
        // Fluid containers count as fuel first, then the definition's special items; normal fuel
        // means the original tag or a positive burn time for RecipeType.f_44108_.
        if (isFluidContainerFuel(stack)) {
            return true;
        }
        AlloySmelterDefinition definition = definition();
        if (definition != null) {
            if (definition.specialFuelTime(ForgeRegistries.ITEMS.getKey(stack.m_41720_())) > 0) {
                return true;
            }
            if (!definition.normalFuel()) {
                return false;
            }
        }
        return stack.m_204117_(ORIGINAL_FUEL) || stack.getBurnTime(RecipeType.f_44108_) > 0;
    }

    /** Empties a single fluid fuel container in slot 0 into the tank. */
    public void transferFuelContainer(ItemStackHandler controllerInventory) {
        ItemStack stack = controllerInventory.getStackInSlot(0);
        // The slot must hold exactly one item because the emptied result replaces the whole slot.
        if (stack.m_41613_() != 1 || !isFluidContainerFuel(stack) || tank.getSpace() <= 0) {
            return;
        }
        // Keep emptying while the container still yields fuel and the tank
        // has room, up to 1024 attempts.
        for (int attempt = 0; attempt < 1024 && tank.getSpace() > 0; attempt++) {
            int before = tank.getFluidAmount();
            FluidActionResult result = FluidUtil.tryEmptyContainer(
                    stack, tank, tank.getSpace(), null, true);
            if (!result.isSuccess()) {
                break;
            }
            stack = result.getResult();
            controllerInventory.setStackInSlot(0, stack);
            // Stopping when the amount did not grow keeps a container that reports success but
            // moves nothing from looping until the cap.
            if (stack.m_41619_() || tank.getFluidAmount() <= before
                    || !isFluidContainerFuel(stack)) {
                break;
            }
        }
    }

    public int ignite(ItemStackHandler controllerInventory, boolean originalController) {
        // Fluid fuel takes priority: each ignition drains 100 from the tank. For example, fluid
        // time 200 with fuel sum 2 gives 400 ticks.
        if (tank.getFluidAmount() >= 100) {
            int fluidTime = fluidBurnTime(tank.getFluid().getFluid());
            if (fluidTime > 0) {
                tank.drain(100, IFluidHandler.FluidAction.EXECUTE);
                return boostedBurnTime(fluidTime);
            }
        }
        ItemStack stack = controllerInventory.getStackInSlot(0);
        // Fluid containers are never burned here; transferFuelContainer empties them into the tank
        // instead.
        if (stack.m_41619_() || isFluidContainerFuel(stack)) {
            return 0;
        }
        AlloySmelterDefinition definition = definition();
        int base = definition == null ? 0
                : definition.specialFuelTime(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        // On the original controller, the vanilla burn time only counts for items tagged as
        // original fuel.
        if (base <= 0 && (definition == null || definition.normalFuel())
                && (!originalController || stack.m_204117_(ORIGINAL_FUEL))) {
            base = stack.getBurnTime(RecipeType.f_44108_);
        }
        if (base <= 0) {
            return 0;
        }
        ItemStack remainder = stack.getCraftingRemainingItem();
        stack.m_41774_(1);
        // The remainder item is placed only once the stack runs out.
        if (stack.m_41619_()) {
            controllerInventory.setStackInSlot(0, remainder);
        }
        owner.m_6596_();
        return boostedBurnTime(base);
    }

    /** Call after the controller has processed one normal tick. */
    public void afterTick(Runnable vanillaTick) {
        // Skipped on the client, without a level, or when called from inside its own extra ticks.
        if (accelerating || owner.m_58904_() == null || owner.m_58904_().f_46443_) {
            return;
        }
        // Each effect tier adds half a tick. With sum 3, the first call gives halfTicks 3, so 1
        // extra tick and 1 carried; the next gives 4, so 2 extra ticks.
        halfTicks += upgradeSum("effect");
        int extra = halfTicks / 2;
        halfTicks %= 2;
        accelerating = true;
        try {
            // The loop stops early once owner.m_58901_() is true, and then the method returns
            // before posting or marking.
            for (int i = 0; i < extra && !owner.m_58901_(); i++) {
                vanillaTick.run();
            }
        } finally {
            accelerating = false;
        }
        if (owner.m_58901_()) {
            return;
        }
        // Counts as lit only when the state has the LIT property and it is true.
        boolean lit = owner.m_58900_().m_61138_(ForgeControllerBlock.LIT)
                && Boolean.TRUE.equals(owner.m_58900_().m_61143_(ForgeControllerBlock.LIT));
        long gameTime = owner.m_58904_().m_46467_();
        if (lit && lastEventTick != gameTime) {
            lastEventTick = gameTime;
            AlloySmelterEvents.post(owner, this);
        }
        if (lit || progress > 0) {
            owner.m_6596_();
        }
    }

    public void updateStatus(int progress, int recipeTime, int fuelTime, int fuelCapacity) {
        // A change to recipeTime alone does not call m_6596_.
        if (this.progress != progress || this.fuelTime != fuelTime
                || this.fuelCapacity != fuelCapacity) {
            owner.m_6596_();
        }
        this.progress = progress;
        this.recipeTime = recipeTime;
        this.fuelTime = fuelTime;
        this.fuelCapacity = fuelCapacity;
    }

    public void recipeTime(int time) {
        this.recipeTime = time;
    }

    public int recipeTime() {
        return recipeTime;
    }

    public int rawMenuValue(int dataSlot) {
        return switch (dataSlot) {
            case 0 -> progress;
            case 1 -> recipeTime;
            case 2 -> fuelTime;
            case 3 -> fuelCapacity;
            // Slot 4 is the tank fluid's int from BuiltInRegistries.f_257020_, and slot 6 is the
            // live capacity, not the tank's stored field.
            case 4 -> tank.isEmpty() ? 0
                    : BuiltInRegistries.f_257020_.m_7447_(tank.getFluid().getFluid());
            case 5 -> tank.getFluidAmount();
            case 6 -> capacity();
            default -> 0;
        };
    }

    public <T> LazyOptional<T> fluidCapability() {
        return invalid || owner.m_58901_() ? LazyOptional.empty() : fluidCapability.cast();
    }

    public void invalidate() {
        invalid = true;
        if (fluidCapability != null) {
            fluidCapability.invalidate();
        }
    }

    public void revive() {
        // Makes a new optional only when there is none or the old one was invalidated, so repeated
        // calls keep the same instance.
        if (fluidCapability == null || invalid) {
            invalid = false;
            fluidCapability = LazyOptional.of(() -> tank);
        }
    }

    public void save(CompoundTag tag) {
        CompoundTag root = new CompoundTag();
        root.m_128365_("upgrades", upgrades.serializeNBT());
        root.m_128365_("tank", tank.writeToNBT(new CompoundTag()));
        root.m_128405_("halfTicks", halfTicks);
        tag.m_128365_("AlloySmelterJs", root);
    }

    public void load(CompoundTag tag) {
        CompoundTag root = tag.m_128469_("AlloySmelterJs");
        if (root.m_128441_("upgrades")) {
            upgrades.deserializeNBT(root.m_128469_("upgrades"));
        }
        tank.readFromNBT(root.m_128469_("tank"));
        // floorMod keeps the stored value in 0 or 1 even if the saved number is odd, large or
        // negative, for example -3 becomes 1.
        halfTicks = Math.floorMod(root.m_128451_("halfTicks"), 2);
    }

    public void dropUpgrades() {
        if (owner.m_58904_() == null || owner.m_58904_().f_46443_) {
            return;
        }
        // Each slot is cleared as it is copied, so the items exist only in the temporary container
        // dropped at the owner's position.
        SimpleContainer container = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) {
            container.m_6836_(i, upgrades.getStackInSlot(i));
            upgrades.setStackInSlot(i, ItemStack.f_41583_);
        }
        Containers.m_19002_(owner.m_58904_(), owner.m_58899_(), container);
    }
}

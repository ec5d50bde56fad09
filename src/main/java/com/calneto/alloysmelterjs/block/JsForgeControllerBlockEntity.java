/*
 * Runs a multiblock alloy furnace controller. Each server tick it first lets the furnace extension
 * move fuel and ignite, then checks the surrounding blocks against the definition's brick tag. It
 * then looks up a recipe from three sources in priority order, and advances progress while fuel
 * lasts, consuming inputs and growing the output when progress reaches the recipe time. A
 * seven-slot inventory is shared by three item-handler views that are picked by side. Four
 * counters drive processing, are saved to NBT and are exposed live to the menu, and the extension
 * is handed the same counters after every tick and on load.
 */
package com.calneto.alloysmelterjs.block;

import com.calneto.alloysmelterjs.AlloySmelterDefinition;
import com.calneto.alloysmelterjs.AlloySmelterDefinitions;
import com.calneto.alloysmelterjs.extension.ExtendedController;
import com.calneto.alloysmelterjs.extension.FurnaceExtension;
import com.calneto.alloysmelterjs.menu.JsForgeControllerMenu;
import com.calneto.alloysmelterjs.recipe.AlloySmelterRecipe;
import com.calneto.alloysmelterjs.recipe.IngredientSlotMatcher;
import com.calneto.alloysmelterjs.recipe.OriginalRecipeSupport;
import com.calneto.alloysmelterjs.registry.JsRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import sk.alloy_smelter.block.ForgeControllerBlock;
import sk.alloy_smelter.block.SyncedBlockEntity;
import sk.alloy_smelter.recipe.CustomRecipeWrapper;
import sk.alloy_smelter.recipe.SmeltingRecipe;

public final class JsForgeControllerBlockEntity extends SyncedBlockEntity
        implements MenuProvider, ExtendedController {

    /**
     * Shared helper for fuel ignition, fuel-container transfer, the fluid capability, upgrade
     * drops and its own saved state; it is invalidated and revived together with the item
     * capabilities below.
     */
    private final FurnaceExtension extension = new FurnaceExtension(this);

    /**
     * Slot layout: 0 is fuel, 1 to 5 are inputs and 6 is output; every handler view and recipe
     * lookup indexes the inventory through these constants.
     */
    private static final int FUEL_SLOT = 0;
    private static final int OUTPUT_SLOT = 6;
    private static final int[] INPUT_SLOTS = {1, 2, 3, 4, 5};
    /**
     * Block tag that may replace brick, but only at the two port positions at the front of
     * multiblockPositions.
     */
    private static final TagKeyHolder HOPPER_TAG = new TagKeyHolder();

    /**
     * Every change to a slot, whether through a view, the menu or processing, runs through this
     * hook.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(7) {
        @Override protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    private final Direction facing;
    /**
     * Computed once in the constructor from position and facing; indices 0 and 1 are the port
     * positions and all later entries must carry the brick tag.
     */
    private final List<BlockPos> multiblockPositions;
    private final ContainerData data;
    private final IItemHandler inputHandler;
    private final IItemHandler outputHandler;
    private final IItemHandler fullHandler;
    /**
     * Not final because reviveCaps replaces them with fresh instances after invalidateCaps.
     */
    private LazyOptional<IItemHandler> inputCapability;
    private LazyOptional<IItemHandler> outputCapability;
    private LazyOptional<IItemHandler> fullCapability;

    /**
     * smeltProgress counts ticks toward maxSmeltProgress; fuelTime counts down from
     * burnedFuelTime, which keeps the full value of the last ignition.
     */
    private int smeltProgress;
    private int maxSmeltProgress;
    private int fuelTime;
    private int burnedFuelTime;

    public JsForgeControllerBlockEntity(BlockPos pos, BlockState state) {
        super(JsRegistries.CONTROLLER_BLOCK_ENTITY.get(), pos, state);
        // Facing is read only here, so the stored positions follow the state the entity was
        // created with.
        this.facing = state.m_61143_(ForgeControllerBlock.FACING);
        this.multiblockPositions = generateMultiblock(pos, facing);
        this.inputHandler = insertHandler();
        this.outputHandler = extractHandler();
        this.fullHandler = fullHandler();
        this.inputCapability = LazyOptional.of(() -> inputHandler);
        this.outputCapability = LazyOptional.of(() -> outputHandler);
        this.fullCapability = LazyOptional.of(() -> fullHandler);
        // Live view of the four counters for the menu: indices 0 to 3 map to smeltProgress,
        // maxSmeltProgress, fuelTime and burnedFuelTime, other indices read 0 and ignore writes,
        // and the size of 4 matches that mapping.
        this.data = new ContainerData() {
            @Override public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> smeltProgress;
                    case 1 -> maxSmeltProgress;
                    case 2 -> fuelTime;
                    case 3 -> burnedFuelTime;
                    default -> 0;
                };
            }
            @Override public void m_8050_(int index, int value) {
                switch (index) {
                    case 0 -> smeltProgress = value;
                    case 1 -> maxSmeltProgress = value;
                    case 2 -> fuelTime = value;
                    case 3 -> burnedFuelTime = value;
                }
            }
            @Override public int m_6499_() { return 4; }
        };
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (m_58901_()) return LazyOptional.empty();
        if (capability == ForgeCapabilities.FLUID_HANDLER) {
            // A null side always gets the extension's fluid capability; a non-null side gets it
            // only when its axis passes m_122479_.
            if (side != null && !side.m_122434_().m_122479_()) return LazyOptional.empty();
            return extension.fluidCapability();
        }
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            // DOWN gets the extract-only output view, UP the input view, and every other side,
            // including null, the full seven-slot view.
            LazyOptional<IItemHandler> selected = side == Direction.DOWN ? outputCapability :
                    side == Direction.UP ? inputCapability : fullCapability;
            return selected.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells holders of these optionals to drop the handlers; an invalidated
        // LazyOptional stays invalid, which is why reviveCaps must build new ones.
        inputCapability.invalidate();
        outputCapability.invalidate();
        fullCapability.invalidate();
        extension.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        inputCapability = LazyOptional.of(() -> inputHandler);
        outputCapability = LazyOptional.of(() -> outputHandler);
        fullCapability = LazyOptional.of(() -> fullHandler);
        extension.revive();
    }

    @Override
    public FurnaceExtension alloySmelterJs$extension() {
        return extension;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.alloy_smelter_js.forge_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu receives the same data object, so it reads and writes the live counters, not
        // copies.
        return new JsForgeControllerMenu(id, inventory, this, data);
    }

    /**
     * Returns the backing handler itself, so callers bypass the slot rules of the side views.
     */
    public ItemStackHandler getItemHandler() {
        return inventory;
    }

    public AlloySmelterDefinition definition() {
        // The definition is found by the registry key of the current block; callers must handle
        // null, as processingTick and verifyMultiblock do.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(m_58900_().m_60734_());
        return id == null ? null : AlloySmelterDefinitions.byCoreBlock(id);
    }

    /**
     * Returns false without a level or definition. Otherwise the two ports may be brick or hopper,
     * every other position must be brick, and the first failure ends the check.
     */
    public boolean verifyMultiblock() {
        if (f_58857_ == null) return false;
        AlloySmelterDefinition definition = definition();
        if (definition == null) return false;
        BlockState leftPort = f_58857_.m_8055_(multiblockPositions.get(0));
        BlockState rightPort = f_58857_.m_8055_(multiblockPositions.get(1));
        if (!isBrickOrHopper(leftPort, definition) || !isBrickOrHopper(rightPort, definition)) {
            return false;
        }
        for (int i = 2; i < multiblockPositions.size(); i++) {
            if (!f_58857_.m_8055_(multiblockPositions.get(i)).m_204336_(definition.brickTag())) {
                return false;
            }
        }
        return true;
    }

    private boolean isBrickOrHopper(BlockState state, AlloySmelterDefinition definition) {
        return state.m_204336_(definition.brickTag()) || state.m_204336_(HOPPER_TAG.tag());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  JsForgeControllerBlockEntity entity) {
        // Ticks are skipped when f_46443_ is set on the level or m_58901_ reports true.
        if (level.f_46443_ || entity.m_58901_()) return;
        entity.processingTick(level, pos, state);
        entity.extension.updateStatus(entity.smeltProgress, entity.maxSmeltProgress,
                entity.fuelTime, entity.burnedFuelTime);
        // The callback reads the block state again because setLit may have replaced it during this
        // tick.
        entity.extension.afterTick(() -> serverTick(level, pos, entity.m_58900_(), entity));
    }

    private void processingTick(Level level, BlockPos pos, BlockState state) {
        AlloySmelterDefinition definition = definition();
        if (definition == null) {
            setLit(level, pos, state, false);
            return;
        }

        // Runs before tryRefuel so any inventory change it makes is visible to the ignition
        // attempt in the same tick.
        extension.transferFuelContainer(inventory);
        // Refuelling happens even on an invalid structure; the fuel is kept because fuelTime only
        // drops while a recipe advances.
        tryRefuel(definition);

        boolean valid = verifyMultiblock();
        // The block shows lit only when the structure is complete and fuel remains, so a broken
        // structure goes dark even with fuel left.
        setLit(level, pos, state, valid && fuelTime > 0);
        if (!valid) return;

        ActiveMatch match = findMatch(definition);
        // With no match, or a full or mismatched output slot, progress restarts from 0;
        // maxSmeltProgress still takes the blocked recipe's time.
        if (match == null || !canAcceptOutput(match.output())) {
            smeltProgress = 0;
            maxSmeltProgress = match == null ? 0 : match.time();
            return;
        }

        maxSmeltProgress = match.time();
        // Progress advances while any fuel remains; a last tick that costs more takes what is left.
        if (fuelTime <= 0) return;

        // Example: time 200, fuelPerTick 2 and fuelTime 100 give 50 ticks of progress, then
        // fuelTime is 0 and the next tick must refuel.
        smeltProgress++;
        fuelTime = Math.max(0, fuelTime - match.fuelPerTick());
        if (smeltProgress < match.time()) return;

        // Completion resets progress, removes the inputs and then adds the output; canAcceptOutput
        // already confirmed room earlier in this tick.
        smeltProgress = 0;
        consume(match.requirements());
        ItemStack output = inventory.getStackInSlot(OUTPUT_SLOT);
        if (output.m_41619_()) inventory.setStackInSlot(OUTPUT_SLOT, match.output().m_41777_());
        else output.m_41769_(match.output().m_41613_());
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state,
                                  JsForgeControllerBlockEntity entity) {
        // Client side only: while the state is LIT, this occasionally plays a furnace sound with
        // random volume and pitch offsets.
        if (state.m_61143_(ForgeControllerBlock.LIT) && level.f_46441_.m_188503_(10) == 0) {
            level.m_245747_(pos, SoundEvents.f_11715_, SoundSource.BLOCKS,
                    0.3F + level.f_46441_.m_188501_(), 0.5F + level.f_46441_.m_188501_() * 0.7F, false);
        }
    }

    private void setLit(Level level, BlockPos pos, BlockState state, boolean lit) {
        // The state is written only when the LIT value differs, which avoids a block update on
        // every tick.
        if (state.m_61143_(ForgeControllerBlock.LIT) != lit) {
            level.m_7731_(pos, state.m_61124_(ForgeControllerBlock.LIT, lit), 3);
        }
    }

    private void tryRefuel(AlloySmelterDefinition definition) {
        // Ignition is tried only once fuel is exhausted; a zero result leaves fuelTime at 0, so
        // nothing advances this tick.
        if (fuelTime > 0) return;
        int burn = extension.ignite(inventory, false);
        if (burn > 0) {
            burnedFuelTime = burn;
            fuelTime = burn;
        }
    }

    @Nullable
    private ActiveMatch findMatch(AlloySmelterDefinition definition) {
        // The container holds copies, so matching can never change the real input stacks.
        SimpleContainer inputs = inputContainer();
        for (AlloySmelterRecipe recipe : f_58857_.m_7465_().m_44013_(AlloySmelterRecipe.TYPE)) {
            if (recipe.compatible(definition.tier(), definition::acceptsRecipeType)
                    && recipe.m_5818_(inputs, f_58857_)) {
                return new ActiveMatch(recipe.output(), recipe.smeltingTime(), recipe.fuelPerTick(),
                        recipe.requirements());
            }
        }

        ActiveMatch original = findOriginalRecipe(definition.tier());
        if (original != null) return original;

        for (ResourceLocation type : definition.otherRecipeTypes()) {
            ActiveMatch cooking = findCooking(type, inputs);
            if (cooking != null) return cooking;
        }
        return null;
    }

    @Nullable
    private ActiveMatch findOriginalRecipe(int tier) {
        // Tier 0 or below skips the original recipes. Tiers are tried from highest to lowest,
        // capped at 3, so tier 5 tries 3, then 2, then 1.
        if (tier <= 0) return null;
        // Built from copies in input order, so index i corresponds to INPUT_SLOTS[i].
        ItemStackHandler recipeInputs = new ItemStackHandler(INPUT_SLOTS.length);
        for (int i = 0; i < INPUT_SLOTS.length; i++) {
            recipeInputs.setStackInSlot(i, inventory.getStackInSlot(INPUT_SLOTS[i]).m_41777_());
        }
        for (int recipeTier = Math.min(3, tier); recipeTier >= 1; recipeTier--) {
            CustomRecipeWrapper wrapper = new CustomRecipeWrapper(recipeInputs, recipeTier);
            Optional<SmeltingRecipe> recipe = f_58857_.m_7465_().m_44015_(SmeltingRecipe.Type.INSTANCE, wrapper, f_58857_);
            if (!recipe.isEmpty()) {
                SmeltingRecipe value = recipe.get();
                return new ActiveMatch(value.getOutput(), value.getSmeltingTime(), value.fuelPerTick(),
                        OriginalRecipeSupport.requirements(value));
            }
        }
        return null;
    }

    @Nullable
    private ActiveMatch findCooking(ResourceLocation type, SimpleContainer inputs) {
        // Only these four vanilla cooking types are recognised; any other id in the definition is
        // skipped.
        RecipeType<?> recipeType = switch (type.toString()) {
            case "minecraft:smelting" -> RecipeType.f_44108_;
            case "minecraft:blasting" -> RecipeType.f_44109_;
            case "minecraft:smoking" -> RecipeType.f_44110_;
            case "minecraft:campfire_cooking" -> RecipeType.f_44111_;
            default -> null;
        };
        if (recipeType == null) return null;
        for (Object object : f_58857_.m_7465_().m_44013_(recipeType)) {
            if (object instanceof AbstractCookingRecipe cooking && cooking.m_5818_(inputs, f_58857_)) {
                // A cooking match costs 1 fuel per tick and needs one item of its first
                // ingredient; the time comes from m_43753_.
                return new ActiveMatch(cooking.m_8043_(f_58857_.m_9598_()),
                        cooking.m_43753_(), 1,
                        List.of(new AlloySmelterRecipe.Requirement(cooking.m_7527_().get(0), 1)));
            }
        }
        return null;
    }

    private SimpleContainer inputContainer() {
        SimpleContainer container = new SimpleContainer(INPUT_SLOTS.length);
        // Position i holds a copy of input slot INPUT_SLOTS[i], for example position 0 holds slot
        // 1.
        for (int i = 0; i < INPUT_SLOTS.length; i++) container.m_6836_(i, inventory.getStackInSlot(INPUT_SLOTS[i]).m_41777_());
        return container;
    }

    private boolean canAcceptOutput(ItemStack result) {
        ItemStack output = inventory.getStackInSlot(OUTPUT_SLOT);
        // A non-empty slot must pass ItemStack.m_150942_ with the result and stay within the
        // smaller max size. Example: 60 plus 4 fits under 64, but 60 plus 5 is rejected.
        return output.m_41619_() || ItemStack.m_150942_(output, result)
                && output.m_41613_() + result.m_41613_() <= Math.min(output.m_41741_(), result.m_41741_());
    }

    private void consume(List<AlloySmelterRecipe.Requirement> requirements) {
        // Each input slot serves at most one requirement. The slots are those a backtracking match
        // assigns, trying the first matching slot first, so overlapping ingredients take the
        // stacks that proved the match. Two requirements for the same item need two slots.
        int[] slots = IngredientSlotMatcher.findSlots(requirements, INPUT_SLOTS.length,
                i -> inventory.getStackInSlot(INPUT_SLOTS[i]), false);
        if (slots == null) return;
        // slots[i] is the input index chosen for requirement i, and that stack shrinks by the
        // requirement's count.
        for (int i = 0; i < slots.length; i++) {
            inventory.getStackInSlot(INPUT_SLOTS[slots[i]]).m_41774_(requirements.get(i).count());
        }
    }

    public void drops() {
        // Upgrades are dropped first, then all seven slots, including fuel and output; without a
        // level no items are spilled.
        extension.dropUpgrades();
        SimpleContainer container = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) container.m_6836_(i, inventory.getStackInSlot(i));
        if (f_58857_ != null) Containers.m_19002_(f_58857_, f_58858_, container);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Key names must match those written in the save method below.
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        smeltProgress = tag.m_128451_("smeltProgress");
        maxSmeltProgress = tag.m_128451_("maxSmeltProgress");
        fuelTime = tag.m_128451_("fuelTime");
        burnedFuelTime = tag.m_128451_("burnedFuelTime");
        extension.load(tag);
        // The extension gets the loaded counters at once, so its status is right before the first
        // tick.
        extension.updateStatus(smeltProgress, maxSmeltProgress, fuelTime, burnedFuelTime);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("smeltProgress", smeltProgress);
        tag.m_128405_("maxSmeltProgress", maxSmeltProgress);
        tag.m_128405_("fuelTime", fuelTime);
        tag.m_128405_("burnedFuelTime", burnedFuelTime);
        extension.save(tag);
    }

    private IItemHandler insertHandler() {
        // Input view: the slot argument only blocks FUEL_SLOT, and a stack goes into the first
        // input slot that takes any of it. Extraction always yields an empty stack.
        return new HandlerView() {
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                if (slot == FUEL_SLOT) return stack;
                for (int i : INPUT_SLOTS) {
                    ItemStack remaining = inventory.insertItem(i, stack, simulate);
                    // Stops at the first slot that takes part of the stack. Example: 64 items with
                    // 60 of the same item in slot 1 insert 4 and return 60, without trying slot 2.
                    if (remaining.m_41613_() < stack.m_41613_()) return remaining;
                }
                return stack;
            }

            @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return ItemStack.f_41583_;
            }

            @Override public boolean isItemValid(int slot, ItemStack stack) {
                return slot != OUTPUT_SLOT;
            }
        };
    }

    private IItemHandler extractHandler() {
        // One-slot view of the output: every slot index maps to OUTPUT_SLOT, insertion is refused
        // and extraction draws from the output.
        return new HandlerView() {
            @Override public int getSlots() { return 1; }
            @Override public ItemStack getStackInSlot(int slot) {
                return inventory.getStackInSlot(OUTPUT_SLOT);
            }
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return stack;
            }
            @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return inventory.extractItem(OUTPUT_SLOT, amount, simulate);
            }
            @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }
        };
    }

    private IItemHandler fullHandler() {
        // All seven slots, with the index passed straight through; only inserts into the output
        // are refused, and any slot may be extracted.
        return new HandlerView() {
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                if (slot == OUTPUT_SLOT) return stack;
                return inventory.insertItem(slot, stack, simulate);
            }
            @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return inventory.extractItem(slot, amount, simulate);
            }
            @Override public boolean isItemValid(int slot, ItemStack stack) { return slot != OUTPUT_SLOT; }
        };
    }

    // The first two entries are the blocks below and above the controller, which may also be hoppers.
    private static List<BlockPos> generateMultiblock(BlockPos controller, Direction facing) {
        // Nine floor positions and eight side positions are collected. The controller and its two
        // ports are removed where present, and the ports are reinserted at indices 0 and 1 for
        // verifyMultiblock.
        BlockPos center = controller.m_121945_(facing.m_122424_());
        List<BlockPos> positions = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                positions.add(center.m_7918_(x, -1, z));
            }
        }
        for (int y = 0; y <= 1; y++) {
            BlockPos row = center.m_6630_(y);
            positions.add(row.m_122029_());
            positions.add(row.m_122024_());
            positions.add(row.m_122012_());
            positions.add(row.m_122019_());
        }
        // List.remove with a BlockPos removes by equality, taking the first equal entry, not an
        // index.
        positions.remove(controller);
        positions.remove(controller.m_7494_());
        positions.remove(controller.m_7495_());
        positions.add(0, controller.m_7495_());
        positions.add(1, controller.m_7494_());
        // Stored as an unmodifiable list because verifyMultiblock reads it by fixed index.
        return List.copyOf(positions);
    }

    @javax.annotation.Nullable
    public Packet m_58483_() {
        return super.m_58483_();
    }

    /**
     * Base for the three side views, delegating to the shared inventory; setStackInSlot writes
     * straight through and ignores each view's insert rules.
     */
    private abstract class HandlerView implements IItemHandlerModifiable {
        public int getSlots() {
            return inventory.getSlots();
        }

        public ItemStack getStackInSlot(int slot) {
            return inventory.getStackInSlot(slot);
        }

        public int getSlotLimit(int slot) {
            return inventory.getSlotLimit(slot);
        }

        public void setStackInSlot(int slot, ItemStack stack) {
            inventory.setStackInSlot(slot, stack);
        }

        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    }

    /**
     * Common result for all three recipe sources: what to produce, how many ticks, fuel per tick
     * and which inputs to consume.
     */
    private record ActiveMatch(ItemStack output, int time, int fuelPerTick,
            List<AlloySmelterRecipe.Requirement> requirements) {}

    private static final class TagKeyHolder {
        /**
         * The tag key is created once, when the holder is first initialised with the class.
         */
        private final TagKey<Block> tag = BlockTags.create(new ResourceLocation("alloy_smelter", "alloy_smelter_hopper"));

        TagKey<Block> tag() {
            return tag;
        }
    }
}

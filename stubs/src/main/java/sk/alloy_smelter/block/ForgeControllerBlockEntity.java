package sk.alloy_smelter.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import sk.alloy_smelter.AlloySmelter;
import sk.alloy_smelter.recipe.CustomRecipeWrapper;
import sk.alloy_smelter.recipe.SmeltingRecipe;
import sk.alloy_smelter.registry.Tags;
import sk.alloy_smelter.screen.ForgeControllerMenu;

/**
 * Stand-in for the Alloy Smelter mod's controller block entity: slot 0 fuel, 1-5 inputs, 6 output.
 * Its tick lights fuel from the fuel tag, finds a recipe of its tier, and on completion takes one
 * stack per recipe ingredient (the first input it tests true on, by the count of its first choice).
 * Its item handlers are made in onLoad.
 */
public class ForgeControllerBlockEntity extends SyncedBlockEntity implements MenuProvider {
    private final ItemStackHandler inventory = new ItemStackHandler(7) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };
    private final int tier;
    private int smeltProgress;
    private int fuelTime;
    private int burnedFuelTime;
    private LazyOptional<IItemHandler> playerItemHandler;
    private LazyOptional<IItemHandler> inputHandler;
    private LazyOptional<IItemHandler> outputHandler;
    private LazyOptional<IItemHandler> fullHandler;
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return index == 0 ? smeltProgress : index == 1 ? fuelTime : burnedFuelTime;
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return 3;
        }
    };

    public ForgeControllerBlockEntity(BlockPos pos, BlockState state) {
        super(AlloySmelter.FORGE_CONTROLLER.get(), pos, state);
        this.tier = ((ForgeControllerBlock) state.m_60734_()).getTier();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ForgeControllerBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }
        ItemStackHandler inventory = blockEntity.inventory;
        Optional<SmeltingRecipe> recipe = blockEntity.getMatchingRecipe();
        if (blockEntity.fuelTime <= 0 && recipe.isPresent() && inventory.getStackInSlot(0).m_204117_(Tags.ALLOY_SMELTER_FUEL)) {
            blockEntity.fuelTime = blockEntity.burnedFuelTime = inventory.getStackInSlot(0).getBurnTime(null);
            inventory.getStackInSlot(0).m_41774_(1);
        }
        if (recipe.isPresent() && blockEntity.fuelTime > 0 && blockEntity.canSmelt(recipe.get())) {
            SmeltingRecipe smelting = recipe.get();
            blockEntity.fuelTime = Math.max(0, blockEntity.fuelTime - smelting.fuelPerTick());
            if (++blockEntity.smeltProgress >= smelting.getSmeltingTime()) {
                blockEntity.smeltProgress = 0;
                for (Ingredient ingredient : smelting.m_7527_()) {
                    for (int slot = 1; slot <= 5; slot++) {
                        ItemStack input = inventory.getStackInSlot(slot);
                        if (ingredient.test(input)) {
                            input.m_41774_(ingredient.m_43908_()[0].m_41613_());
                            break;
                        }
                    }
                }
                inventory.insertItem(6, smelting.getOutput(), false);
            }
        } else {
            blockEntity.smeltProgress = 0;
        }
        boolean lit = blockEntity.fuelTime > 0;
        if (state.m_61143_(ForgeControllerBlock.LIT) != lit) {
            level.m_7731_(pos, state.m_61124_(ForgeControllerBlock.LIT, lit), 3);
        }
        blockEntity.m_6596_();
    }

    public Optional<SmeltingRecipe> getMatchingRecipe() {
        ItemStackHandler inputs = new ItemStackHandler(5);
        for (int i = 0; i < 5; i++) {
            inputs.setStackInSlot(i, inventory.getStackInSlot(i + 1));
        }
        return f_58857_.m_7465_().m_44015_(SmeltingRecipe.Type.INSTANCE, new CustomRecipeWrapper(inputs, tier), f_58857_);
    }

    public boolean canSmelt(SmeltingRecipe recipe) {
        return inventory.insertItem(6, recipe.getOutput(), true).m_41619_();
    }

    public ItemStackHandler getItemHandler() {
        return inventory;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        playerItemHandler = LazyOptional.of(() -> inventory);
        inputHandler = LazyOptional.of(() -> insertItemCapability(inventory));
        outputHandler = LazyOptional.of(() -> extractItemCapability(inventory));
        fullHandler = LazyOptional.of(this::fullItemCapability);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            return (side == null ? playerItemHandler : side == Direction.UP ? inputHandler
                    : side == Direction.DOWN ? outputHandler : fullHandler).cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        playerItemHandler.invalidate();
        inputHandler.invalidate();
        outputHandler.invalidate();
        fullHandler.invalidate();
    }

    private IItemHandler insertItemCapability(ItemStackHandler inventory) {
        return new SlotView(inventory, 1, 5, true, false);
    }

    private IItemHandler extractItemCapability(ItemStackHandler inventory) {
        return new SlotView(inventory, 6, 1, false, true);
    }

    public IItemHandler fullItemCapability() {
        return new SlotView(inventory, 0, 7, true, true);
    }

    public void drops() {
        SimpleContainer container = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            container.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(f_58857_, f_58858_, container);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        tag.m_128365_("inventory", inventory.serializeNBT());
        tag.m_128405_("smeltProgress", smeltProgress);
        tag.m_128405_("fuelTime", fuelTime);
        tag.m_128405_("burnedFuelTime", burnedFuelTime);
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        inventory.deserializeNBT(tag.m_128469_("inventory"));
        smeltProgress = tag.m_128451_("smeltProgress");
        fuelTime = tag.m_128451_("fuelTime");
        burnedFuelTime = tag.m_128451_("burnedFuelTime");
        super.m_142466_(tag);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.alloy_smelter.forge_controller");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new ForgeControllerMenu(id, inventory, this, data);
    }

    /** A run of the inventory's slots; the output slot is never inserted into. */
    private record SlotView(ItemStackHandler inventory, int first, int size, boolean insert, boolean extract) implements IItemHandler {
        @Override
        public int getSlots() {
            return size;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return inventory.getStackInSlot(first + slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return insert && first + slot != 6 ? inventory.insertItem(first + slot, stack, simulate) : stack;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return extract ? inventory.extractItem(first + slot, amount, simulate) : ItemStack.f_41583_;
        }

        @Override
        public int getSlotLimit(int slot) {
            return inventory.getSlotLimit(first + slot);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return insert && first + slot != 6;
        }
    }
}

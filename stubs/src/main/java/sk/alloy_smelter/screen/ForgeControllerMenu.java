package sk.alloy_smelter.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.SlotItemHandler;

import sk.alloy_smelter.AlloySmelter;
import sk.alloy_smelter.block.ForgeControllerBlockEntity;

/**
 * Stand-in for the Alloy Smelter mod's controller menu: player slots 0-35, fuel 36, inputs 37-41,
 * output 42, and the block entity's progress, fuel and burn values.
 */
public class ForgeControllerMenu extends AbstractContainerMenu {
    public final ForgeControllerBlockEntity blockEntity;
    private final ContainerData data;
    /** The amount the last take event reported. */
    public int takenAmount;

    public ForgeControllerMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, inventory.f_35978_.m_9236_().m_7702_(buffer.m_130135_()), new SimpleContainerData(7));
    }

    public ForgeControllerMenu(int id, Inventory inventory, BlockEntity blockEntity, ContainerData data) {
        super(AlloySmelter.FORGE_CONTROLLER_MENU.get(), id);
        this.blockEntity = (ForgeControllerBlockEntity) blockEntity;
        this.data = data;
        for (int slot = 0; slot < 36; slot++) {
            m_38897_(new Slot(inventory, slot < 27 ? slot + 9 : slot - 27, 8 + slot % 9 * 18, slot < 27 ? 84 + slot / 9 * 18 : 142));
        }
        m_38897_(new SlotItemHandler(this.blockEntity.getItemHandler(), 0, 20, 45));
        for (int i = 1; i <= 6; i++) {
            m_38897_(new SlotItemHandler(this.blockEntity.getItemHandler(), i, i < 6 ? 20 + 21 * (i - 1) : 135, 25));
        }
        m_38884_(data);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        if (stack.m_41619_() || !(index < 36 ? m_38903_(stack, 37, 42, false) : m_38903_(stack, 0, 36, false))) {
            return ItemStack.f_41583_;
        }
        if (index == 42) {
            triggerTakeEvent(player, original, original.m_41613_() - stack.m_41613_());
        }
        slot.m_6654_();
        return original;
    }

    private void triggerTakeEvent(Player player, ItemStack itemStack, int amount) {
        takenAmount = amount;
    }

    @Override
    public boolean m_6875_(Player player) {
        return !blockEntity.m_58901_();
    }

    public boolean isCrafting() {
        return data.m_6413_(0) > 0;
    }

    public boolean isBurning() {
        return data.m_6413_(1) > 0;
    }

    public int getArrowProgress() {
        return isCrafting() ? 26 : 0;
    }

    public int getBurnProgress() {
        return data.m_6413_(2) <= 0 ? 0 : data.m_6413_(1) * 13 / data.m_6413_(2);
    }
}

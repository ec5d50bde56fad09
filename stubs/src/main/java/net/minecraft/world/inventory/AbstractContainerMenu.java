package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's AbstractContainerMenu: slots, synced data values and shift-click merging. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<int[]> dataSlots = new ArrayList<>();
    private final List<ContainerData> data = new ArrayList<>();
    MenuType<?> type;

    /**
     * The id is dropped, where vanilla keeps it as the menu's container id.
     */
    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.type = type;
    }

    public MenuType<?> getType() {
        return type;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData values) {
        for (int i = 0; i < values.m_6499_(); i++) {
            dataSlots.add(new int[]{data.size(), i});
        }
        data.add(values);
    }

    public int dataCount() {
        return dataSlots.size();
    }

    /** Sets one synced data value, as the client does on receiving it. */
    public void m_7511_(int id, int value) {
        int[] slot = dataSlots.get(id);
        data.get(slot[0]).m_8050_(slot[1], value);
    }

    /** What the server sends to the client menu: each data value as a short, as the vanilla packet does, and the slot stacks. */
    public void sync(AbstractContainerMenu client) {
        for (int id = 0; id < dataSlots.size() && id < client.dataSlots.size(); id++) {
            int[] slot = dataSlots.get(id);
            client.m_7511_(id, (short) data.get(slot[0]).m_6413_(slot[1]));
        }
        for (int i = 0; i < f_38839_.size() && i < client.f_38839_.size(); i++) {
            client.f_38839_.get(i).m_5852_(f_38839_.get(i).m_7993_().m_41777_());
        }
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * reverse is ignored, so both passes run from start to end, where vanilla runs them from end
     * to start when it is true.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = start; i < end && !stack.m_41619_(); i++) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    int room = slot.m_5866_(present) - present.m_41613_();
                    if (room > 0) {
                        int added = Math.min(room, stack.m_41613_());
                        stack.m_41774_(added);
                        present.m_41769_(added);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int i = start; i < end && !stack.m_41619_(); i++) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}

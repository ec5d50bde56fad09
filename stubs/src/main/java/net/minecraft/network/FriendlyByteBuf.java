package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's FriendlyByteBuf: values are read back in the order they were written. */
public class FriendlyByteBuf {
    /**
     * Holds objects, not bytes, so reading a type other than the one written throws
     * ClassCastException.
     */
    private final Deque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf m_130130_(int value) {
        values.add(value);
        return this;
    }

    public int m_130242_() {
        return (Integer) values.remove();
    }

    public FriendlyByteBuf m_130070_(String value) {
        values.add(value);
        return this;
    }

    public String m_130277_() {
        return (String) values.remove();
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        values.add(stack.m_41777_());
        return this;
    }

    public ItemStack m_130267_() {
        return ((ItemStack) values.remove()).m_41777_();
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        values.add(pos);
        return this;
    }

    public BlockPos m_130135_() {
        return (BlockPos) values.remove();
    }
}

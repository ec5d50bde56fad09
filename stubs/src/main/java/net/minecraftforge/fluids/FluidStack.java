package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's FluidStack: a fluid and an amount in mB. */
public class FluidStack {
    /**
     * The empty stack has a null fluid here, where Forge's uses the empty fluid from Fluids.
     */
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount);
    }

    public boolean isEmpty() {
        return fluid == null || amount <= 0;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void shrink(int amount) {
        this.amount -= amount;
    }

    /**
     * Only the fluid is compared, where Forge's check also requires equal NBT tags.
     */
    public boolean isFluidEqual(FluidStack other) {
        return fluid == other.fluid;
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public Component getDisplayName() {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
        return Component.m_237115_("block." + id.m_135827_() + "." + id.m_135815_());
    }

    public CompoundTag writeToNBT(CompoundTag tag) {
        tag.m_128359_("FluidName", isEmpty() ? "minecraft:empty" : ForgeRegistries.FLUIDS.getKey(fluid).toString());
        tag.m_128405_("Amount", getAmount());
        return tag;
    }

    public static FluidStack loadFluidStackFromNBT(CompoundTag tag) {
        if (!tag.m_128441_("FluidName")) {
            return EMPTY;
        }
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(tag.m_128461_("FluidName")));
        FluidStack stack = new FluidStack(fluid, tag.m_128451_("Amount"));
        return stack.isEmpty() ? EMPTY : stack;
    }
}

package net.minecraftforge.fluids;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Stand-in for Forge's FluidUtil. The only fluid containers here are filled buckets, which hold
 * 1000 mB and are emptied whole, leaving their crafting remainder (the empty bucket).
 */
public final class FluidUtil {
    private FluidUtil() {
    }

    public static LazyOptional<IFluidHandler> getFluidHandler(ItemStack stack) {
        return stack.m_41619_() || stack.m_41720_().bucketFluid == null
                ? LazyOptional.empty()
                : LazyOptional.of(() -> new FluidTank(1000, fluid -> true) {
                    {
                        fluid = new FluidStack(stack.m_41720_().bucketFluid, 1000);
                    }
                });
    }

    /**
     * player is ignored here, where Forge plays the bucket's empty sound for the player when
     * doDrain is true.
     */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler destination, int maxAmount, Player player, boolean doDrain) {
        IFluidHandler source = getFluidHandler(container.m_255036_(1)).orElse(null);
        if (source == null || maxAmount < 1000) {
            return FluidActionResult.FAILURE;
        }
        FluidStack contents = source.getFluidInTank(0);
        if (destination.fill(contents, FluidAction.SIMULATE) != 1000) {
            return FluidActionResult.FAILURE;
        }
        if (doDrain) {
            destination.fill(contents, FluidAction.EXECUTE);
        }
        return new FluidActionResult(container.getCraftingRemainingItem());
    }
}

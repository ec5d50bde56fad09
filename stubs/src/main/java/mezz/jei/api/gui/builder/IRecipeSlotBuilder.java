/*
 * JEI's slot builder has many more methods than these two.
 */
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Stand-in for JEI's IRecipeSlotBuilder. */
public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    IRecipeSlotBuilder addItemStack(ItemStack stack);
}

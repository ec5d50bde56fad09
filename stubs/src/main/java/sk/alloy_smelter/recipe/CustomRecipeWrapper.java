package sk.alloy_smelter.recipe;

import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/** Stand-in for the Alloy Smelter mod's recipe input: the five input stacks and the controller tier. */
public class CustomRecipeWrapper extends RecipeWrapper {
    private final int tier;

    public CustomRecipeWrapper(IItemHandlerModifiable inventory, int tier) {
        super(inventory);
        this.tier = tier;
    }

    public int getTier() {
        return tier;
    }
}

package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's RecipeType, with the four cooking types. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<AbstractCookingRecipe> f_44108_ = named("minecraft:smelting");
    RecipeType<AbstractCookingRecipe> f_44109_ = named("minecraft:blasting");
    RecipeType<AbstractCookingRecipe> f_44110_ = named("minecraft:smoking");
    RecipeType<AbstractCookingRecipe> f_44111_ = named("minecraft:campfire_cooking");

    /**
     * Unlike Minecraft, these types go into no registry.
     */
    private static <T extends Recipe<?>> RecipeType<T> named(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}

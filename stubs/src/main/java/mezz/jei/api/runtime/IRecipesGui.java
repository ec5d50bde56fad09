package mezz.jei.api.runtime;

import java.util.List;

import mezz.jei.api.recipe.RecipeType;

/** Stand-in for JEI's IRecipesGui. */
public interface IRecipesGui {
    void showTypes(List<RecipeType<?>> recipeTypes);
}

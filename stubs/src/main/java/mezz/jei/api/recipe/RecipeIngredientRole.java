package mezz.jei.api.recipe;

/** Stand-in for JEI's RecipeIngredientRole. */
public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST
}

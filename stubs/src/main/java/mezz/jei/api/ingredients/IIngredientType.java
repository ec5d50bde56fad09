package mezz.jei.api.ingredients;

/** Stand-in for JEI's IIngredientType. */
public interface IIngredientType<T> {
}

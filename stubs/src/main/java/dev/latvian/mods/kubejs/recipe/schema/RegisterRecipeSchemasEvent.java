package dev.latvian.mods.kubejs.recipe.schema;

/** Stand-in for KubeJS's RegisterRecipeSchemasEvent. */
public class RegisterRecipeSchemasEvent {
    public RecipeNamespace namespace(String name) {
        return RecipeNamespace.ALL.computeIfAbsent(name, RecipeNamespace::new);
    }
}

package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;

/**
 * Stand-in for KubeJS's RecipeKey: a named value of a recipe schema. An optional key left out by
 * a script is not written, so the serializer's default applies.
 */
public final class RecipeKey<T> {
    public final RecipeComponent<T> component;
    public final String name;
    public boolean optional;

    public RecipeKey(RecipeComponent<T> component, String name) {
        this.component = component;
        this.name = name;
    }

    public RecipeKey<T> optional(T value) {
        optional = true;
        return this;
    }

    public RecipeKey<T> defaultOptional() {
        return optional(null);
    }

    /** The name scripts prefer for the key in object form; calls here pass values by position. */
    public RecipeKey<T> preferred(String name) {
        return this;
    }
}

package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;

/** Stand-in for KubeJS's plugin base class. */
public class KubeJSPlugin {
    public void init() {
    }

    public void registerEvents() {
    }

    public void registerBindings(BindingsEvent event) {
    }

    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
    }
}

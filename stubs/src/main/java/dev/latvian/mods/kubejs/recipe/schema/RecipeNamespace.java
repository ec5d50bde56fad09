package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for KubeJS's RecipeNamespace: schema types by name within one namespace. */
public class RecipeNamespace extends LinkedHashMap<String, RecipeSchemaType> {
    public static final Map<String, RecipeNamespace> ALL = new LinkedHashMap<>();

    public final String name;

    public RecipeNamespace(String name) {
        this.name = name;
    }
}

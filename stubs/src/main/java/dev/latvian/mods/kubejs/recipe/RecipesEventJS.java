package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * Stand-in for KubeJS's server recipe event. A script's event.recipes.namespace.type(args...)
 * gives the arguments to the schema's keys in order, writes them to JSON through each key's
 * component, and hands the JSON to the schema type's serializer.
 */
public class RecipesEventJS {
    private final RecipeManager recipes;
    private int created;

    public RecipesEventJS(RecipeManager recipes) {
        this.recipes = recipes;
    }

    public Recipe<?> recipe(String type, Object... args) {
        ResourceLocation typeId = new ResourceLocation(type);
        RecipeSchemaType schemaType = RecipeNamespace.ALL.get(typeId.m_135827_()).get(typeId.m_135815_());
        RecipeKey<?>[] keys = schemaType.schema.keys;
        if (args.length > keys.length) {
            throw new IllegalArgumentException("Too many arguments for " + type);
        }
        RecipeJS recipe = schemaType.schema.factory.get();
        JsonObject json = new JsonObject();
        json.addProperty("type", typeId.toString());
        for (int i = 0; i < keys.length; i++) {
            if (i < args.length) {
                json.add(keys[i].name, write(recipe, keys[i], args[i]));
            } else if (!keys[i].optional) {
                throw new IllegalArgumentException("Missing " + keys[i].name + " for " + type);
            }
        }
        Recipe<?> built = schemaType.getSerializer().m_6729_(new ResourceLocation("kubejs", "script_" + ++created), json);
        // Each recipe is built and added as soon as the script calls this, while KubeJS collects
        // the event's recipes and builds them once the scripts are done.
        recipes.add(built);
        return built;
    }

    private static <T> JsonElement write(RecipeJS recipe, RecipeKey<T> key, Object value) {
        return key.component.write(recipe, key.component.read(recipe, value));
    }
}

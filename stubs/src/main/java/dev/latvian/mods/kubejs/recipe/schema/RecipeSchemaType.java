package dev.latvian.mods.kubejs.recipe.schema;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for KubeJS's RecipeSchemaType: a schema bound to a recipe type id. */
public class RecipeSchemaType {
    public final RecipeNamespace namespace;
    public final ResourceLocation id;
    public final RecipeSchema schema;

    public RecipeSchemaType(RecipeNamespace namespace, ResourceLocation id, RecipeSchema schema) {
        this.namespace = namespace;
        this.id = id;
        this.schema = schema;
    }

    public RecipeSerializer<?> getSerializer() {
        // Nothing checks for a missing serializer here, while KubeJS throws.
        return ForgeRegistries.RECIPE_SERIALIZERS.getValue(id);
    }
}

package sk.alloy_smelter.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.CraftingHelper;

/**
 * Stand-in for the Alloy Smelter mod's smelting recipe: up to five ingredients, an output, a time,
 * a fuel cost per tick and the tier it needs. It matches a controller of at least its tier when
 * every ingredient finds an input; counts are not read.
 */
public class SmeltingRecipe implements Recipe<CustomRecipeWrapper> {
    private final ResourceLocation id;
    private final NonNullList<Ingredient> inputItems;
    private final ItemStack output;
    private final int smeltingTime;
    private final int fuelPerTick;
    private final int requiredTier;

    public SmeltingRecipe(ResourceLocation id, NonNullList<Ingredient> inputItems, ItemStack output, int smeltingTime, int fuelPerTick, int requiredTier) {
        this.id = id;
        this.inputItems = inputItems;
        this.output = output;
        this.smeltingTime = smeltingTime;
        this.fuelPerTick = fuelPerTick;
        this.requiredTier = requiredTier;
    }

    @Override
    public boolean m_5818_(CustomRecipeWrapper inputs, Level level) {
        if (inputs.getTier() < requiredTier) {
            return false;
        }
        for (Ingredient ingredient : inputItems) {
            boolean found = false;
            for (int slot = 0; slot < inputs.m_6643_() && !found; slot++) {
                found = ingredient.test(inputs.m_8020_(slot));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CustomRecipeWrapper inputs, RegistryAccess registryAccess) {
        return getOutput();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return getOutput();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return inputItems;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Type.INSTANCE;
    }

    public ItemStack getOutput() {
        return output.m_41777_();
    }

    public int getSmeltingTime() {
        return smeltingTime;
    }

    public int fuelPerTick() {
        return fuelPerTick;
    }

    public int getRequiredTier() {
        return requiredTier;
    }

    public static final class Type implements RecipeType<SmeltingRecipe> {
        public static final Type INSTANCE = new Type();

        @Override
        public String toString() {
            return "alloy_smelter:smelting";
        }
    }

    /** Reads {"ingredients": [...], "output": {...}, "smeltingTime", "fuelPerTick", "tier"}. */
    public static final class Serializer implements RecipeSerializer<SmeltingRecipe> {
        public static final Serializer INSTANCE = new Serializer();

        public static NonNullList<Ingredient> readIngredients(JsonArray array) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (JsonElement element : array) {
                Ingredient ingredient = Ingredient.m_43917_(element);
                if (!ingredient.m_43947_()) {
                    ingredients.add(ingredient);
                }
            }
            return ingredients;
        }

        @Override
        public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new SmeltingRecipe(id, readIngredients(GsonHelper.m_13933_(json, "ingredients")),
                    CraftingHelper.getItemStack(GsonHelper.m_13930_(json, "output"), false),
                    GsonHelper.m_13824_(json, "smeltingTime", 200), GsonHelper.m_13824_(json, "fuelPerTick", 1),
                    GsonHelper.m_13824_(json, "tier", 1));
        }

        @Override
        public SmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            for (int i = buffer.m_130242_(); i > 0; i--) {
                ingredients.add(Ingredient.m_43940_(buffer));
            }
            return new SmeltingRecipe(id, ingredients, buffer.m_130267_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, SmeltingRecipe recipe) {
            buffer.m_130130_(recipe.inputItems.size());
            recipe.inputItems.forEach(ingredient -> ingredient.m_43923_(buffer));
            buffer.m_130055_(recipe.output);
            buffer.m_130130_(recipe.smeltingTime);
            buffer.m_130130_(recipe.fuelPerTick);
            buffer.m_130130_(recipe.requiredTier);
        }
    }
}

package net.minecraftforge.common.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's CraftingHelper: reads {"item": id, "count": n} as a stack (NBT is not read). */
public final class CraftingHelper {
    private CraftingHelper() {
    }

    public static ItemStack getItemStack(JsonObject json, boolean readNBT) {
        String id = GsonHelper.m_13906_(json, "item");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        // Only an unknown id is refused here, so an "air" id gives an air stack; Forge instead
        // refuses air as an invalid item.
        if (item == null) {
            throw new JsonSyntaxException("Unknown item '" + id + "'");
        }
        return new ItemStack(item, GsonHelper.m_13824_(json, "count", 1));
    }
}

package dev.latvian.mods.kubejs.item;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for KubeJS's OutputItem: a result stack, read from "2x id" script strings. */
public class OutputItem {
    public final ItemStack item;

    public OutputItem(ItemStack item) {
        this.item = item;
    }

    public static OutputItem of(Object from) {
        if (from instanceof OutputItem item) {
            return item;
        }
        Matcher matcher = InputItem.COUNTED.matcher(String.valueOf(from).trim());
        // Only an id with an optional count is read here, while KubeJS also reads item stacks and
        // JSON.
        if (!matcher.matches() || !matcher.group(2).isEmpty()) {
            throw new IllegalArgumentException("Not an output item: " + from);
        }
        int count = matcher.group(1) == null ? 1 : Integer.parseInt(matcher.group(1));
        return new OutputItem(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(matcher.group(3))), count));
    }

    public JsonObject toJsonJS() {
        JsonObject json = new JsonObject();
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(item.m_41720_()).toString());
        json.addProperty("count", item.m_41613_());
        return json;
    }
}

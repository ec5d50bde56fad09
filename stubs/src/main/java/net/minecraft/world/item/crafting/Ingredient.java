package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's Ingredient: item and tag choices. The choice stacks are resolved once
 * and the same stacks are handed out on every call, as in vanilla.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final Value[] values;
    private ItemStack[] itemStacks;

    protected Ingredient(Stream<? extends Value> values) {
        this.values = values.toArray(Value[]::new);
    }

    public ItemStack[] m_43908_() {
        if (itemStacks == null) {
            itemStacks = Arrays.stream(values).flatMap(value -> value.m_6223_().stream()).toArray(ItemStack[]::new);
        }
        return itemStacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (values.length == 0) {
            return stack.m_41619_();
        }
        for (ItemStack choice : m_43908_()) {
            if (choice.m_41720_() == stack.m_41720_()) {
                return true;
            }
        }
        return false;
    }

    public boolean m_43947_() {
        return values.length == 0;
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(stack -> !stack.m_41619_()).map(ItemValue::new));
    }

    public static Ingredient m_43917_(JsonElement json) {
        if (json != null && json.isJsonObject()) {
            return new Ingredient(Stream.of(valueFromJson(json.getAsJsonObject())));
        }
        if (json != null && json.isJsonArray()) {
            // An array entry that is not an object throws Gson's IllegalStateException, where
            // vanilla reports a JsonSyntaxException.
            return new Ingredient(json.getAsJsonArray().asList().stream().map(e -> valueFromJson(e.getAsJsonObject())));
        }
        throw new JsonSyntaxException("Item cannot be null");
    }

    private static Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) {
            throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        }
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) {
                throw new JsonSyntaxException("Unknown item '" + id + "'");
            }
            // Air is accepted here as an item choice and then matches empty stacks, where vanilla
            // rejects air in an ingredient.
            return new ItemValue(new ItemStack(item));
        }
        if (json.has("tag")) {
            return new TagValue(ItemTags.create(new ResourceLocation(json.get("tag").getAsString())));
        }
        throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
    }

    public JsonElement m_43942_() {
        if (values.length == 1) {
            return values[0].m_6544_();
        }
        JsonArray array = new JsonArray();
        for (Value value : values) {
            array.add(value.m_6544_());
        }
        return array;
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        buffer.m_130130_(m_43908_().length);
        for (ItemStack stack : m_43908_()) {
            buffer.m_130055_(stack);
        }
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        ItemStack[] stacks = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            stacks[i] = buffer.m_130267_();
        }
        return new Ingredient(Arrays.stream(stacks).map(ItemValue::new));
    }

    public interface Value {
        Collection<ItemStack> m_6223_();

        JsonObject m_6544_();
    }

    public static class ItemValue implements Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) {
            this.item = item;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return List.of(item);
        }

        @Override
        public JsonObject m_6544_() {
            JsonObject json = new JsonObject();
            json.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(item.m_41720_())));
            return json;
        }
    }

    public static class TagValue implements Value {
        private final TagKey<Item> tag;

        public TagValue(TagKey<Item> tag) {
            this.tag = tag;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return ForgeRegistries.ITEMS.tagged(tag).stream().map(ItemStack::new).toList();
        }

        @Override
        public JsonObject m_6544_() {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.location().toString());
            return json;
        }
    }
}

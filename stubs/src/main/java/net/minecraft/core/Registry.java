package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Stand-in for Minecraft's registries (and, through IForgeRegistry, Forge's view of them): ids,
 * numeric ids in registration order, and tags bound to values.
 */
public class Registry<T> implements IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    public Registry(ResourceLocation name) {
        this.name = name;
    }

    public int m_7447_(T value) {
        // Looks values up with an equals-based list scan, where vanilla uses an identity map.
        return byNumber.indexOf(value);
    }

    public T m_7942_(int id) {
        return id >= 0 && id < byNumber.size() ? byNumber.get(id) : null;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public void register(ResourceLocation id, T value) {
        // Only a duplicate id is refused here; registering one value under a second id is
        // accepted, which vanilla refuses.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + name);
        }
        byId.put(id, value);
        keys.put(value, id);
        byNumber.add(value);
    }

    @Override
    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Override
    public void tag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, key -> new ArrayList<>()).add(value);
    }

    @Override
    public List<T> tagged(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }
}

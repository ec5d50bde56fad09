package dev.latvian.mods.kubejs.registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for KubeJS's RegistryInfo: the builder types of one registry and the builders scripts made for it. */
public final class RegistryInfo<T> {
    public static final Map<ResourceLocation, RegistryInfo<?>> ALL = new LinkedHashMap<>();
    public static final RegistryInfo<Block> BLOCK = of(ResourceKey.m_135788_(new ResourceLocation("block")), Block.class);

    public final ResourceKey<? extends Registry<T>> key;
    public final Map<String, BuilderFactory> types = new LinkedHashMap<>();
    /**
     * This is a list, so two builders with the same id are both kept, while KubeJS keys its
     * builders by id.
     */
    public final List<BuilderBase<? extends T>> objects = new ArrayList<>();
    private String defaultType;

    private RegistryInfo(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryInfo<T> of(ResourceKey<? extends Registry<T>> key, Class<T> type) {
        return (RegistryInfo<T>) ALL.computeIfAbsent(key.m_135782_(), id -> new RegistryInfo<>(key));
    }

    public <B extends BuilderBase<? extends T>> void addType(String type, Class<B> builderType, BuilderFactory factory, boolean isDefault) {
        types.put(type, factory);
        if (isDefault) {
            defaultType = type;
        }
    }

    public <B extends BuilderBase<? extends T>> void addType(String type, Class<B> builderType, BuilderFactory factory) {
        addType(type, builderType, factory, false);
    }

    /** What a startup script's event.create(id, type) does; a null type takes the default one. */
    @SuppressWarnings("unchecked")
    public BuilderBase<? extends T> create(String id, String type) {
        BuilderFactory factory = types.get(type == null ? defaultType : type);
        if (factory == null) {
            throw new IllegalArgumentException("Unknown type '" + type + "' for " + key.m_135782_());
        }
        // An id with no namespace is used as it is here, while KubeJS gives it the kubejs
        // namespace.
        BuilderBase<? extends T> builder = (BuilderBase<? extends T>) factory.createBuilder(new ResourceLocation(id));
        objects.add(builder);
        return builder;
    }

    @FunctionalInterface
    public interface BuilderFactory {
        BuilderBase<?> createBuilder(ResourceLocation id);
    }
}

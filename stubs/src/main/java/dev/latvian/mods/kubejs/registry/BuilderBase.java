package dev.latvian.mods.kubejs.registry;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for KubeJS's BuilderBase: a script-made object of one registry, built at that registry's event. */
public abstract class BuilderBase<T> {
    public final ResourceLocation id;

    public BuilderBase(ResourceLocation id) {
        this.id = id;
    }

    public abstract RegistryInfo<T> getRegistryType();

    public abstract T createObject();

    public T transformObject(T object) {
        return object;
    }

    public T createTransformedObject() {
        return transformObject(createObject());
    }
}

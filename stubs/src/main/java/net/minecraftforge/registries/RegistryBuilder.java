package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's RegistryBuilder; the stand-in saves no registry, so disableSaving changes nothing. */
public class RegistryBuilder<T> {
    private ResourceLocation name;

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.name = name;
        return this;
    }

    public RegistryBuilder<T> disableSaving() {
        return this;
    }

    IForgeRegistry<T> build() {
        return ForgeRegistries.create(name.toString());
    }
}

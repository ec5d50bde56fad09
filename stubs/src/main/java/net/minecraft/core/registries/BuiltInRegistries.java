package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's BuiltInRegistries: the fluid registry, shared with Forge's view. */
public final class BuiltInRegistries {
    public static final Registry<Fluid> f_257020_ = (Registry<Fluid>) ForgeRegistries.FLUIDS;

    private BuiltInRegistries() {
    }
}

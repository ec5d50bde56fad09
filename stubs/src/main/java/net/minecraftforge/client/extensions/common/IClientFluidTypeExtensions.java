package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's client fluid extensions: a fluid's still texture is block/<path>_still, untinted. */
public interface IClientFluidTypeExtensions {
    /**
     * The fluid is ignored, where Forge looks up the extensions registered for its fluid type.
     */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        return new IClientFluidTypeExtensions() {
        };
    }

    default ResourceLocation getStillTexture(FluidStack stack) {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(stack.getFluid());
        return new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_() + "_still");
    }

    default int getTintColor(FluidStack stack) {
        return 0xFFFFFFFF;
    }
}

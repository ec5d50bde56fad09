package com.calneto.alloysmelterjs.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

/** Registry of fluid fuel burn times, keyed by fluid id. */
public final class FluidFuels {
    /**
     * A ConcurrentHashMap lets register and burnTime run from different threads without extra
     * locking.
     */
    private static final Map<ResourceLocation, Integer> FUELS = new ConcurrentHashMap<>();

    private FluidFuels() {
    }

    /** Add or replace a fluid fuel. {@code ticks} must be positive. */
    public static void register(String fluidId, int ticks) {
        if (ticks <= 0) {
            throw new IllegalArgumentException("fluidFuel duration must be positive");
        }
        // Registering the same id again replaces the earlier duration.
        FUELS.put(new ResourceLocation(fluidId), ticks);
    }

    public static int burnTime(Fluid fluid) {
        return FUELS.getOrDefault(ForgeRegistries.FLUIDS.getKey(fluid), 0);
    }
}

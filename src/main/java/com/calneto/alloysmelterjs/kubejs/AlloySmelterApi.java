/*
 * Static entry point for scripts that forwards fluid fuel registrations, with burn ticks, to
 * FluidFuels.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.extension.FluidFuels;

public final class AlloySmelterApi {
    private AlloySmelterApi() {
    }

    public static void fluidFuel(String fluid, int ticks) {
        FluidFuels.register(fluid, ticks);
    }
}

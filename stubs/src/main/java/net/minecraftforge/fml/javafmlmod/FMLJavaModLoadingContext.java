package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's FMLJavaModLoadingContext: the bus of the mod being constructed. */
public final class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus bus;

    public FMLJavaModLoadingContext(IEventBus bus) {
        this.bus = bus;
    }

    public static FMLJavaModLoadingContext get() {
        // Null here except while ModLoader constructs a mod; Forge also answers it during that
        // mod's events.
        return current;
    }

    public static void set(FMLJavaModLoadingContext context) {
        current = context;
    }

    public IEventBus getModEventBus() {
        return bus;
    }
}

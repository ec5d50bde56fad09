package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's NewRegistryEvent: each builder becomes a registry. */
public class NewRegistryEvent extends Event {
    public <T> Supplier<IForgeRegistry<T>> create(RegistryBuilder<T> builder) {
        IForgeRegistry<T> registry = builder.build();
        return () -> registry;
    }
}

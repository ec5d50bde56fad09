/*
 * Process-wide, thread-safe table of smelter definitions keyed by core block id, filled by
 * register and read by lookups and the setup check.
 */
package com.calneto.alloysmelterjs;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class AlloySmelterDefinitions {
    private static final Map<ResourceLocation, AlloySmelterDefinition> BY_CORE_BLOCK = new ConcurrentHashMap<>();

    private AlloySmelterDefinitions() {
    }

    public static void register(AlloySmelterDefinition definition) {
        // A second definition with the same coreBlock silently replaces the first.
        BY_CORE_BLOCK.put(definition.coreBlock(), definition);
    }

    public static AlloySmelterDefinition byCoreBlock(ResourceLocation blockId) {
        return BY_CORE_BLOCK.get(blockId);
    }

    public static Collection<AlloySmelterDefinition> all() {
        // Returns the live map view, so it reflects later registrations.
        return BY_CORE_BLOCK.values();
    }
}

/*
 * Defines the AlloySmelterEvent script group with one server-side working-tick event, and lets
 * controller code post that event with the controller and its extension.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.extension.FurnaceExtension;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;

import net.minecraft.world.level.block.entity.BlockEntity;

public final class AlloySmelterEvents {
    public static final EventGroup GROUP = EventGroup.of("AlloySmelterEvent");

    /**
     * Server event posted for a working forge controller; only built when a listener exists.
     */
    public static final EventHandler WORKING_TICK = GROUP.server("workingTick", () -> WorkingTickEventJS.class);

    private AlloySmelterEvents() {
    }

    public static void post(BlockEntity controller, FurnaceExtension extension) {
        // Skipping the post when no script listens avoids creating a WorkingTickEventJS on every
        // working tick.
        if (WORKING_TICK.hasListeners()) {
            WORKING_TICK.post(new WorkingTickEventJS(controller, extension));
        }
    }
}

package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Containers: drops a container's stacks into the level. */
public final class Containers {
    private Containers() {
    }

    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                level.drop(pos, container.m_8020_(i));
            }
        }
    }
}

package dev.latvian.mods.kubejs.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for KubeJS's BlockContainerJS: a block position in a level, as scripts see it. */
public class BlockContainerJS {
    public final Level minecraftLevel;
    public final BlockPos pos;

    public BlockContainerJS(Level level, BlockPos pos) {
        this.minecraftLevel = level;
        this.pos = pos;
    }

    public BlockContainerJS(BlockEntity blockEntity) {
        this(blockEntity.m_58904_(), blockEntity.m_58899_());
    }
}

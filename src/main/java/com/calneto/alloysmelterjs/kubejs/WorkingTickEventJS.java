/*
 * Event object handed to working-tick listeners. It gives scripts read-only views of one forge
 * controller: its block entity, facing and level, and the block behind it. It also reports tier,
 * progress, timings, multipliers and tank state taken from its FurnaceExtension. Each getter reads
 * the live block entity or extension on every call, so values are not snapshotted when the event
 * is made.
 */
package com.calneto.alloysmelterjs.kubejs;

import com.calneto.alloysmelterjs.extension.FurnaceExtension;

import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.level.BlockContainerJS;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;

import sk.alloy_smelter.block.ForgeControllerBlock;

public final class WorkingTickEventJS extends EventJS {
    private final BlockEntity blockEntity;
    private final FurnaceExtension extension;

    public WorkingTickEventJS(BlockEntity blockEntity, FurnaceExtension extension) {
        this.blockEntity = blockEntity;
        this.extension = extension;
    }

    /**
     * Each call wraps the block entity in a new BlockContainerJS.
     */
    public BlockContainerJS getController() { return new BlockContainerJS(blockEntity); }
    public BlockEntity getBlockEntity() { return blockEntity; }
    // The block directly behind the controller's front face.
    public BlockPos getCenter() { return blockEntity.m_58899_().m_121945_(getFacing().m_122424_()); }
    public BlockContainerJS getCenterBlock() { return new BlockContainerJS(getLevel(), getCenter()); }
    public Direction getFacing() { return blockEntity.m_58900_().m_61143_(ForgeControllerBlock.FACING); }
    public Level getLevel() { return blockEntity.m_58904_(); }
    public int getTier() { return extension.tier(); }
    public long getGameTime() { return getLevel().m_46467_(); }
    /**
     * Raw menu values 0, 1 and 2 are read as progress, recipe time and fuel time.
     */
    public int getProgress() { return extension.rawMenuValue(0); }
    public int getRecipeTime() { return extension.rawMenuValue(1); }
    public int getFuelTime() { return extension.rawMenuValue(2); }
    public double getSpeedMultiplier() { return extension.speedMultiplier(); }
    public double getFuelMultiplier() { return extension.fuelMultiplier(); }
    /**
     * Returns a copy, so a script that changes the returned stack leaves the tank contents as they
     * are.
     */
    public FluidStack getFluid() { return extension.tank().getFluid().copy(); }
    public int getFluidCapacity() { return extension.capacity(); }
}

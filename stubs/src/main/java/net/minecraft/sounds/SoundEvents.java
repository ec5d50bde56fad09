package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SoundEvents: the furnace crackle. */
public final class SoundEvents {
    public static final SoundEvent f_11715_ = new SoundEvent(new ResourceLocation("block.furnace.fire_crackle"));

    private SoundEvents() {
    }
}

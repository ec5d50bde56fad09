package com.calneto.alloysmelterjs;

import net.minecraftforge.fml.loading.MixinLaunchService;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the stand-in Forge's mixins before JUnit loads any test class, as Forge does before mods load. */
public final class MixinSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        MixinLaunchService.boot();
    }
}

/*
 * Links CONTROLLER_MENU to a factory that builds JsForgeControllerScreen. enqueueWork defers this
 * to the main thread, after the parallel client setup.
 */
package com.calneto.alloysmelterjs.client;

import com.calneto.alloysmelterjs.registry.JsRegistries;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class JsClient {
    private JsClient() {
    }

    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> MenuScreens.m_96206_(
                JsRegistries.CONTROLLER_MENU.get(), (menu, inventory, title) ->
                        new JsForgeControllerScreen(menu, inventory, title)));
    }
}

package net.minecraft.client;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for the Minecraft client: its level (null until the host joins one), font and texture atlases. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    /** The screen the client has open. */
    public AbstractContainerScreen<?> screen;
    public final Font f_91062_ = new Font();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return sprite -> new TextureAtlasSprite(atlas, sprite);
    }
}

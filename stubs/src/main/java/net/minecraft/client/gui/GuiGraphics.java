package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's GuiGraphics: draws nothing and records each call it gets. */
public class GuiGraphics {
    public final List<String> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack(calls);

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * This is only recorded and later draws are not tinted, unlike Minecraft's setColor, which
     * changes the shader colour.
     */
    public void m_280246_(float red, float green, float blue, float alpha) {
        calls.add("setColor " + red + " " + green + " " + blue + " " + alpha);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        calls.add("blit " + texture + " " + x + " " + y + " " + u + " " + v + " " + width + " " + height);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        calls.add("blit " + texture + " " + x + " " + y + " " + (int) u + " " + (int) v + " " + width + " " + height);
    }

    /**
     * The z value and the colour arguments are ignored.
     */
    public void m_280565_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite, float red, float green, float blue, float alpha) {
        calls.add("sprite " + sprite.name() + " " + x + " " + y + " " + width + " " + height);
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        calls.add("enableScissor " + minX + " " + minY + " " + maxX + " " + maxY);
    }

    public void m_280618_() {
        calls.add("disableScissor");
    }

    /**
     * The position is ignored and nothing is drawn.
     */
    public void m_280557_(Font font, Component text, int x, int y) {
        calls.add("tooltip " + text.getString());
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        calls.add("text " + text + " " + x + " " + y);
    }
}

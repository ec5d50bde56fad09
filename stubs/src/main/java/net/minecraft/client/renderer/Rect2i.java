package net.minecraft.client.renderer;

/** Stand-in for Minecraft's Rect2i. */
public record Rect2i(int x, int y, int width, int height) {
}

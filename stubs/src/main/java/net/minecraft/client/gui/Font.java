package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font; the stand-in renders nothing. */
public class Font {
}

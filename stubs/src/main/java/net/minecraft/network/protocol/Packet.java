package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet type; the stand-in has no networking. */
public interface Packet<T> {
}

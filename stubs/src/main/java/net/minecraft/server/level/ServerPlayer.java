package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerPlayer; {@code client} is the same player on the client side. */
public class ServerPlayer extends Player {
    public final Player client;

    public ServerPlayer(Level level, Player client) {
        super(level, client.x, client.y, client.z);
        this.client = client;
    }
}

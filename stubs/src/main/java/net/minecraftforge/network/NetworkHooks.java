package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Stand-in for Forge's NetworkHooks.openScreen: the server menu comes from the provider, the
 * client menu from the menu type and a buffer holding the position, then the client opens the
 * screen bound to the type. There is no network, so both sides happen here.
 */
public final class NetworkHooks {
    private static int nextId;

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        int id = ++nextId;
        AbstractContainerMenu server = provider.m_7208_(id, player.inventory, player);
        player.containerMenu = server;
        FriendlyByteBuf buffer = new FriendlyByteBuf().m_130064_(pos);
        AbstractContainerMenu client = ((MenuType<?>) server.getType()).create(id, player.client.inventory, buffer);
        server.sync(client);
        player.client.containerMenu = client;
        Minecraft.m_91087_().screen = MenuScreens.create(client, player.client.inventory, provider.m_5446_());
    }
}

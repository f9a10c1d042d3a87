/*
 * Client-to-server packet with no payload: encode writes nothing and decode returns a fresh
 * instance. Handling it replies to the sender with an OpenTabsMsg built for that player.
 */
package com.valrivex.kidnapransom.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client -> server: the tab key was pressed; answer with the sender's tabs. */
public final class RequestTabsMsg {

    public RequestTabsMsg() {
    }

    public static void encode(RequestTabsMsg m, FriendlyByteBuf buf) {
    }

    public static RequestTabsMsg decode(FriendlyByteBuf buf) {
        return new RequestTabsMsg();
    }

    public static void handle(RequestTabsMsg m, CustomPayloadEvent.Context ctx) {
        // The reply is built on the server thread. A missing sender or server drops the request
        // without a reply, and the packet is marked handled either way.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            Network.toClient(player, OpenTabsMsg.build(server, player));
        });
        ctx.setPacketHandled(true);
    }
}

/*
 * Client-to-server packet with no payload; on receipt the server passes the sending player to
 * DownEvents.strugglePulse.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.event.DownEvents;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client -> server: one struggle pulse from a captive holding the use key. */
public final class StrugglePulseMsg {

    public StrugglePulseMsg() {
    }

    public static void encode(StrugglePulseMsg m, FriendlyByteBuf buf) {
    }

    public static StrugglePulseMsg decode(FriendlyByteBuf buf) {
        return new StrugglePulseMsg();
    }

    public static void handle(StrugglePulseMsg m, CustomPayloadEvent.Context ctx) {
        // Runs as queued work on the server thread. A packet with no sender, or whose sender has
        // no server, is ignored, but setPacketHandled is still called so the packet counts as
        // handled.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            DownEvents.strugglePulse(server, player);
        });
        ctx.setPacketHandled(true);
    }
}

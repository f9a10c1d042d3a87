/*
 * Carries one entity id from client to server as a variable-length int. On the server, handle
 * finds the sending player and its server, then passes both with the id to DownEvents.pulse.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.event.DownEvents;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: a revive pulse from the sender on the target entity. */
public final class RevivePulseMsg {

    private final int targetEntityId;

    public RevivePulseMsg(int targetEntityId) { this.targetEntityId = targetEntityId; }

    public int targetEntityId() { return targetEntityId; }

    public static void encode(RevivePulseMsg m, FriendlyByteBuf buf) {
        buf.writeVarInt(m.targetEntityId);
    }

    public static RevivePulseMsg decode(FriendlyByteBuf buf) {
        return new RevivePulseMsg(buf.readVarInt());
    }

    public static void handle(RevivePulseMsg m, CustomPayloadEvent.Context ctx) {
        // The lookup and the pulse are queued with enqueueWork rather than run inline, and the
        // packet is marked handled straight away whatever the outcome.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A packet with no sending player is dropped without a reply.
            if (player == null) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            DownEvents.pulse(server, player, m.targetEntityId());
        });
        ctx.setPacketHandled(true);
    }
}

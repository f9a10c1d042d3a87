/*
 * A server-to-client message that carries two entity network ids, the captive first and then its
 * holder, written as var-ints in that order. On the client's main thread it passes both to
 * LeashRender.set, which draws the lead.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.client.LeashRender;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Server -> tracking clients: show a lead from {@code captiveId} to {@code holderId}.
 */
public final class LeashVisualMsg {

    /**
     * These are per-session int entity ids, not UUIDs, so they only mean something to a client
     * that tracks those entities.
     */
    private final int captiveId;
    private final int holderId;

    public LeashVisualMsg(int captiveId, int holderId) {
        this.captiveId = captiveId;
        this.holderId = holderId;
    }

    public int captiveId() { return captiveId; }
    public int holderId() { return holderId; }

    public static void encode(LeashVisualMsg m, FriendlyByteBuf buf) {
        buf.writeVarInt(m.captiveId);
        buf.writeVarInt(m.holderId);
    }

    public static LeashVisualMsg decode(FriendlyByteBuf buf) {
        return new LeashVisualMsg(buf.readVarInt(), buf.readVarInt());
    }

    public static void handle(LeashVisualMsg m, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> LeashRender.set(m.captiveId(), m.holderId()));
        ctx.setPacketHandled(true);
    }
}

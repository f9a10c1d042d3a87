/*
 * A server-to-client message with one boolean that tells the local player whether they are held.
 * On its main thread the client stores the value through KRClient.setPrisoner.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.client.KRClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server -> client: tell the local player whether they are held prisoner. */
public final class PrisonerFlagMsg {

    private final boolean prisoner;

    public PrisonerFlagMsg(boolean prisoner) {
        this.prisoner = prisoner;
    }

    public boolean prisoner() {
        return prisoner;
    }

    /**
     * The whole wire form is this single boolean, which decode reads back.
     */
    public static void encode(PrisonerFlagMsg m, FriendlyByteBuf buf) {
        buf.writeBoolean(m.prisoner);
    }

    public static PrisonerFlagMsg decode(FriendlyByteBuf buf) {
        return new PrisonerFlagMsg(buf.readBoolean());
    }

    public static void handle(PrisonerFlagMsg msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> KRClient.setPrisoner(msg.prisoner()));
        ctx.setPacketHandled(true);
    }
}

/*
 * Flattens a Dungeon into a snapshot for the terminal screen, which the server sends and the
 * client hands to KRClient.openTerminal. of derives the values sent: a summary line with size and
 * anchor, a comma-separated list of jailor names, and clamped capacity and guard counts. encode
 * and decode keep the eight fields in the same order, so any new field must be added at matching
 * positions in the constructor, encode and decode.
 */
package com.valrivex.kidnapransom.net;

import com.mojang.authlib.GameProfile;
import com.valrivex.kidnapransom.client.KRClient;
import com.valrivex.kidnapransom.prison.Dungeon;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Server -> client: open the Prison Terminal screen with a snapshot of the dungeon. */
public final class OpenTerminalMsg {

    private final BlockPos terminal;
    private final int price;
    /**
     * True when the dungeon's capacity is negative; capacity then carries 1 instead of the
     * negative value.
     */
    private final boolean unlimited;
    private final int capacity;
    private final boolean guardArmed;
    private final int guardCount;
    private final String summary;
    private final String jailors;

    public OpenTerminalMsg(BlockPos terminal, int price, boolean unlimited, int capacity,
                           boolean guardArmed, int guardCount, String summary, String jailors) {
        this.terminal = terminal;
        this.price = price;
        this.unlimited = unlimited;
        this.capacity = capacity;
        this.guardArmed = guardArmed;
        this.guardCount = guardCount;
        this.summary = summary;
        this.jailors = jailors;
    }

    public BlockPos terminal() {
        return terminal;
    }

    public int price() {
        return price;
    }

    public boolean unlimited() {
        return unlimited;
    }

    public int capacity() {
        return capacity;
    }

    public boolean guardArmed() {
        return guardArmed;
    }

    public int guardCount() {
        return guardCount;
    }

    public String summary() {
        return summary;
    }

    public String jailors() {
        return jailors;
    }

    public static OpenTerminalMsg of(MinecraftServer server, BlockPos pos, Dungeon d) {
        String summary;
        // The size summary is shown only when both volume corners and the anchor are set;
        // otherwise the player gets a registration hint.
        if (d.volMin != null && d.volMax != null && d.anchor != null) {
            // Bounds are inclusive, so each side adds 1. For example, volMin x=10 and volMax x=14
            // give a width of 5.
            int sx = d.volMax.getX() - d.volMin.getX() + 1;
            int sy = d.volMax.getY() - d.volMin.getY() + 1;
            int sz = d.volMax.getZ() - d.volMin.getZ() + 1;
            summary = "Volume " + sx + "x" + sy + "x" + sz + "  Anchor " + d.anchor.toShortString();
        } else {
            summary = "Dungeon not registered (sneak-use with empty hand inside an enclosed cell)";
        }
        StringBuilder jn = new StringBuilder();
        // Each jailor name comes from the profile cache first, then from an online player. If
        // neither knows the player, the first 8 characters of the UUID string are used.
        for (UUID id : d.jailors) {
            String name = null;
            GameProfileCache cache = server.getProfileCache();
            if (cache != null) {
                name = cache.get(id).map(GameProfile::getName).orElse(null);
            }
            if (name == null) {
                ServerPlayer online = server.getPlayerList().getPlayer(id);
                name = online != null ? online.getGameProfile().getName()
                        : id.toString().substring(0, 8);
            }
            // A separator goes only between names, so a dungeon with no jailors sends an empty
            // string.
            if (jn.length() > 0) {
                jn.append(", ");
            }
            jn.append(name);
        }
        // For example, capacity -1 gives unlimited=true and capacity 1, and guardCount 0 is sent
        // as 1.
        return new OpenTerminalMsg(pos, d.price, d.capacity < 0, Math.max(1, d.capacity),
                d.guardArmed, Math.max(1, d.guardCount), summary, jn.toString());
    }

    public static void encode(OpenTerminalMsg m, FriendlyByteBuf buf) {
        buf.writeBlockPos(m.terminal);
        buf.writeVarInt(m.price);
        buf.writeBoolean(m.unlimited);
        buf.writeVarInt(m.capacity);
        buf.writeBoolean(m.guardArmed);
        buf.writeVarInt(m.guardCount);
        buf.writeUtf(m.summary);
        buf.writeUtf(m.jailors);
    }

    public static OpenTerminalMsg decode(FriendlyByteBuf buf) {
        return new OpenTerminalMsg(buf.readBlockPos(), buf.readVarInt(), buf.readBoolean(),
                buf.readVarInt(), buf.readBoolean(), buf.readVarInt(), buf.readUtf(), buf.readUtf());
    }

    public static void handle(OpenTerminalMsg msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> KRClient.openTerminal(msg));
        ctx.setPacketHandled(true);
    }
}

/*
 * Carries a terminal position and its owner's edited settings from client to server, written and
 * read as seven fields in a fixed order. On the server, handle checks that the sender owns the
 * dungeon at that position. It then clamps and stores price, capacity and guard settings, and
 * rebuilds the warden set from player names. Finally it marks the PrisonManager dirty, reports the
 * result in chat and sends an OpenTerminalMsg built from the stored values back to the client.
 */
package com.valrivex.kidnapransom.net;

import com.mojang.authlib.GameProfile;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client → server: the owner's new settings for a terminal. */
public final class TerminalActionMsg {

    private final BlockPos terminal;
    private final int price;
    /** True makes the cell's capacity unlimited; false uses {@code capacity}. */
    private final boolean unlimited;
    private final int capacity;
    /** Whether the cell's guards are armed. */
    private final boolean guardArmed;
    /** Guards per post (clamped 1..5 on the server). */
    private final int guardCount;
    /** Comma-separated warden player names. */
    private final String jailors;

    public TerminalActionMsg(BlockPos terminal, int price, boolean unlimited, int capacity, boolean guardArmed,
                             int guardCount, String jailors) {
        this.terminal = terminal;
        this.price = price;
        this.unlimited = unlimited;
        this.capacity = capacity;
        this.guardArmed = guardArmed;
        this.guardCount = guardCount;
        this.jailors = jailors;
    }

    public BlockPos terminal() { return terminal; }
    public int price() { return price; }
    public boolean unlimited() { return unlimited; }
    public int capacity() { return capacity; }
    public boolean guardArmed() { return guardArmed; }
    public int guardCount() { return guardCount; }
    public String jailors() { return jailors; }

    /**
     * Write order must match the argument order in decode; a swapped varint or boolean would shift
     * every later field.
     */
    public static void encode(TerminalActionMsg m, FriendlyByteBuf buf) {
        buf.writeBlockPos(m.terminal);
        buf.writeVarInt(m.price);
        buf.writeBoolean(m.unlimited);
        buf.writeVarInt(m.capacity);
        buf.writeBoolean(m.guardArmed);
        buf.writeVarInt(m.guardCount);
        buf.writeUtf(m.jailors);
    }

    /**
     * Java evaluates constructor arguments left to right, so the reads follow the write order in
     * encode.
     */
    public static TerminalActionMsg decode(FriendlyByteBuf buf) {
        return new TerminalActionMsg(buf.readBlockPos(), buf.readVarInt(), buf.readBoolean(), buf.readVarInt(),
                buf.readBoolean(), buf.readVarInt(), buf.readUtf());
    }

    public static void handle(TerminalActionMsg m, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            PrisonManager mgr = PrisonManager.get(server);
            Dungeon d = mgr.dungeon(m.terminal);

            // Nothing changes if no dungeon exists at the position, the dungeon has no owner, or
            // the sender is not the owner.
            if (d == null || d.owner == null || !d.owner.equals(player.getUUID())) {
                player.sendSystemMessage(Component.literal("You do not own this terminal.")
                        .withStyle(ChatFormatting.RED));
                return;
            }

            // A negative price is stored as 0.
            d.price = Math.max(0, m.price);
            // -1 is Dungeon's marker for unlimited; otherwise a requested capacity of 0 or less is
            // stored as 1.
            d.capacity = m.unlimited ? -1 : Math.max(1, m.capacity);
            d.guardArmed = m.guardArmed;
            // Clamped into 1..PrisonOps.MAX_GUARDS, so a request of 0 becomes 1.
            d.guardCount = Math.max(1, Math.min(PrisonOps.MAX_GUARDS, m.guardCount));
            // The warden set is replaced, not merged: names left out of the list, or names that
            // fail to resolve below, lose warden status.
            d.jailors.clear();
            List<String> unresolved = new ArrayList<>();
            // For example " Alex,,Sam " splits into " Alex", "" and "Sam "; trimming and skipping
            // blanks leaves Alex and Sam.
            for (String raw : m.jailors.split(",")) {
                String name = raw.trim();
                if (name.isEmpty()) continue;
                UUID id = null;
                // Online players first, then the profile cache.
                ServerPlayer online = server.getPlayerList().getPlayerByName(name);
                if (online != null) id = online.getUUID();
                else if (server.getProfileCache() != null) {
                    Optional<GameProfile> prof = server.getProfileCache().get(name);
                    if (prof.isPresent()) id = prof.get().getId();
                }
                if (id == null) {
                    unresolved.add(name);
                    continue;
                }
                // The owner is never stored as a warden, and repeated names add one entry.
                if (!id.equals(d.owner) && !d.jailors.contains(id)) d.jailors.add(id);
            }
            // Marked dirty even when no name resolves, because price, capacity and guard settings
            // were already changed.
            mgr.setDirty();
            // The closing sentence appears only when at least one warden was stored.
            if (!unresolved.isEmpty()) {
                player.sendSystemMessage(Component.literal("Could not add warden(s): "
                        + String.join(", ", unresolved) + " - that player must have joined this world at least once. "
                        + (d.jailors.isEmpty() ? "" : "The rest were saved."))
                        .withStyle(ChatFormatting.RED));
            }
            // A negative capacity is reported as unlimited.
            player.sendSystemMessage(Component.literal("Terminal updated: ransom " + d.price
                    + ", " + (d.capacity < 0 ? "unlimited" : "prisoner capacity " + d.capacity)
                    + ", guards: up to " + d.guardCount + " (feed iron blocks + carved pumpkins to post them).")
                    .withStyle(ChatFormatting.GOLD));
            // Send the saved values back to the client.
            Network.toClient(player, OpenTerminalMsg.of(server, m.terminal, d));
        });
        // Marks the packet handled at once; the queued settings update runs later on the server.
        ctx.setPacketHandled(true);
    }
}

/*
 * Carries a terminal position from client to server as a request to post guards at that dungeon.
 * On the server thread, the handler resolves the sender and the dungeon. It rejects cells that are
 * not registered and senders who are neither the owner nor a listed jailor. It then arms the
 * dungeon's guards, tops them up through PrisonOps, and reports the outcome in chat. It ends by
 * sending a fresh OpenTerminalMsg, so the terminal screen shows the new guard state.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client -> server: post guards now (owner or jailor only). */
public final class GuardSpawnMsg {

    /**
     * Block position of the terminal, used as the key for PrisonManager.dungeon lookups.
     */
    private final BlockPos terminal;

    public GuardSpawnMsg(BlockPos terminal) {
        this.terminal = terminal;
    }

    public BlockPos terminal() {
        return terminal;
    }

    /**
     * The wire form is a single block position, and decode reads it back the same way.
     */
    public static void encode(GuardSpawnMsg m, FriendlyByteBuf buf) {
        buf.writeBlockPos(m.terminal);
    }

    public static GuardSpawnMsg decode(FriendlyByteBuf buf) {
        return new GuardSpawnMsg(buf.readBlockPos());
    }

    public static void handle(GuardSpawnMsg m, CustomPayloadEvent.Context ctx) {
        // The work is queued onto the server thread because it reads and changes world and manager
        // state.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            PrisonManager mgr = PrisonManager.get(server);
            Dungeon d = mgr.dungeon(m.terminal);
            // A missing dungeon and one that is not yet configured get the same reply.
            if (d == null || !d.configured()) {
                player.sendSystemMessage(Component.literal("Register the cell first.").withStyle(ChatFormatting.RED));
                return;
            }
            // Jailors pass the same check as the owner.
            boolean isWarden = player.getUUID().equals(d.owner) || d.jailors.contains(player.getUUID());
            if (!isWarden) {
                player.sendSystemMessage(Component.literal("You do not own this terminal.").withStyle(ChatFormatting.RED));
                return;
            }
            ServerLevel dl = server.getLevel(d.dimension);
            // If the dimension's level is unavailable, the handler stops without a message and
            // without arming the guards.
            if (dl == null) return;
            // Arming happens before the top-up and stays set even when no guard could be posted.
            d.guardArmed = true;

            int raised = PrisonOps.topUpGuards(dl, d);
            int after = PrisonOps.liveGuardCount(dl, d);
            // The stationed cap is clamped to between 1 and MAX_GUARDS. For example, guardCount 0
            // gives a cap of 1, and any guardCount above MAX_GUARDS gives MAX_GUARDS.
            int cap = Math.min(PrisonOps.MAX_GUARDS, Math.max(1, d.guardCount));
            // There are three outcomes: some guards posted; none posted because the cap is already
            // reached; or none posted while below the cap, which is reported as missing materials.
            if (raised > 0) {
                player.sendSystemMessage(Component.literal("Posted " + raised + " guard"
                        + (raised == 1 ? "" : "s") + " (" + after + "/" + cap + " stationed).")
                        .withStyle(ChatFormatting.GOLD));
            } else if (after >= cap) {
                player.sendSystemMessage(Component.literal("Guards already at full strength ("
                        + after + "/" + cap + ").").withStyle(ChatFormatting.GOLD));
            } else {
                player.sendSystemMessage(Component.literal(
                        "No guards posted: stock the compartment (shift-right-click) with iron blocks"
                                + " + a carved pumpkin, or an HYW soldier scroll.")
                        .withStyle(ChatFormatting.YELLOW));
            }
            // Refresh the screen with the updated guard state.
            Network.toClient(player, OpenTerminalMsg.of(server, m.terminal, d));
        });
        ctx.setPacketHandled(true);
    }
}

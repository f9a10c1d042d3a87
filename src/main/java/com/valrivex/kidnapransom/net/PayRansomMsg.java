/*
 * A client request to pay the ransom of the prisoner with the given UUID. On the server thread,
 * the handler checks that the prisoner is still held and not already freed or set for execution,
 * and takes the price from their dungeon. It then confirms the payer can afford it, pays through
 * Currency, and frees the prisoner with PrisonOps.ransomFree. The payer always gets a chat reply,
 * and the captor gets one only if online.
 */
package com.valrivex.kidnapransom.net;

import com.valrivex.kidnapransom.prison.Currency;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;
import com.valrivex.kidnapransom.prison.Prisoner;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Client -> server: pay a prisoner's ransom to their captor. */
public final class PayRansomMsg {

    private final UUID prisoner;

    public PayRansomMsg(UUID prisoner) {
        this.prisoner = prisoner;
    }

    public UUID prisoner() {
        return prisoner;
    }

    public static void encode(PayRansomMsg m, FriendlyByteBuf buf) {
        buf.writeUUID(m.prisoner);
    }

    public static PayRansomMsg decode(FriendlyByteBuf buf) {
        return new PayRansomMsg(buf.readUUID());
    }

    public static void handle(PayRansomMsg m, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer payer = ctx.getSender();
            if (payer == null) return;
            MinecraftServer server = payer.getServer();
            if (server == null) return;
            PrisonManager mgr = PrisonManager.get(server);

            Prisoner p = mgr.prisoner(m.prisoner);
            if (p == null) {
                payer.sendSystemMessage(Component.literal("That prisoner is no longer held.").withStyle(ChatFormatting.RED));
                return;
            }
            if (p.freedPendingReturn || p.executePendingDeath) {
                payer.sendSystemMessage(Component.literal("That ransom has already been settled.").withStyle(ChatFormatting.RED));
                return;
            }
            // The price is 0 when the prisoner has no terminal or that dungeon is no longer
            // registered.
            Dungeon d = p.dungeonTerminal != null ? mgr.dungeon(p.dungeonTerminal) : null;
            int price = d != null ? d.price : 0;
            if (!Currency.canPay(payer, price)) {
                payer.sendSystemMessage(Component.literal(
                        "You cannot afford the ransom of " + Currency.priceLabel(price) + ".")
                        .withStyle(ChatFormatting.RED));
                return;
            }
            // This is null when the captor is offline, which is why Currency.pay also receives the
            // captor's UUID.
            ServerPlayer captor = server.getPlayerList().getPlayer(p.captor);
            // The prisoner is freed only after pay returns true; a failed payment leaves the
            // prisoner held.
            if (!Currency.pay(payer, captor, p.captor, price)) {
                payer.sendSystemMessage(Component.literal("Payment failed.").withStyle(ChatFormatting.RED));
                return;
            }
            // The display name is read before ransomFree, so both messages use it whatever that
            // call does to the record.
            String name = p.displayName;
            PrisonOps.ransomFree(server, p);
            payer.sendSystemMessage(Component.literal("Ransom paid: " + name + " is freed and sent home.")
                    .withStyle(ChatFormatting.GREEN));
            if (captor != null) {
                captor.sendSystemMessage(Component.literal(payer.getGameProfile().getName()
                        + " paid the ransom for " + name + " (" + price + ").").withStyle(ChatFormatting.GOLD));
            }
        });
        ctx.setPacketHandled(true);
    }
}

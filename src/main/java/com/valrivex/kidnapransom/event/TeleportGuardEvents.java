/*
 * Cancels teleport events for captive entities when the config flag allows it. The entity's UUID
 * is checked against both the prison and downed-player managers, and only entities in a server
 * level are considered.
 */
package com.valrivex.kidnapransom.event;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.util.KRHud;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stops anyone in captivity from teleporting away. While the flag is on, any teleport of a
 * prisoner or a downed player is cancelled.
 */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class TeleportGuardEvents {
    private TeleportGuardEvents() {}

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        if (!Config.PREVENT_PRISONER_TELEPORT.get()) return;
        Entity entity = event.getEntity();
        // A client-side level fails this match and returns early, so the server-side managers are
        // only looked up here.
        if (!(entity.level() instanceof ServerLevel level)) return;
        var server = level.getServer();
        if (server == null) return;
        UUID id = entity.getUUID();
        // Being in either manager is enough to count as held.
        boolean held = PrisonManager.get(server).isPrisoner(id) || DownManager.get(server).isDown(id);
        if (!held) return;
        event.setCanceled(true);
        // Held non-player entities are still cancelled but get no message; only players are sent
        // the action-bar notice.
        if (entity instanceof ServerPlayer sp) {
            KRHud.actionBar(sp, Component.literal("You can't teleport while you're held.").withStyle(KRHud.DANGER));
        }
    }
}

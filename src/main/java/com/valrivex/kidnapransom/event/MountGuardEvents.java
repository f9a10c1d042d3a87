/*
 * Cancels any mount attempt made on the server by an entity that the prison manager lists as a
 * prisoner or the down manager lists as downed, but only while the held-mount config option is on;
 * a blocked player also gets a warning on the action bar.
 */
package com.valrivex.kidnapransom.event;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.util.KRHud;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Stops held entities (prisoners and downed players) from mounting anything.
 */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class MountGuardEvents {
    private MountGuardEvents() {}

    @SubscribeEvent
    public static void onMount(EntityMountEvent event) {
        if (!Config.PREVENT_HELD_MOUNT.get()) return;
        // The same event fires for dismounting, which is left alone, so a held entity can still
        // get off.
        if (!event.isMounting()) return;
        Entity rider = event.getEntityMounting();
        // Only a ServerLevel supplies the server that both managers are looked up from, so
        // client-side events stop here.
        if (!(rider.level() instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        if (server == null) return;
        UUID id = rider.getUUID();
        // Both prisoners and downed entities count as held.
        boolean held = PrisonManager.get(server).isPrisoner(id)
            || DownManager.get(server).isDown(id);
        if (!held) return;
        event.setCanceled(true);
        if (rider instanceof ServerPlayer sp) {
            KRHud.actionBar(sp, Component.literal("You can't ride anything while you're held.")
                .withStyle(KRHud.DANGER));
        }
    }
}

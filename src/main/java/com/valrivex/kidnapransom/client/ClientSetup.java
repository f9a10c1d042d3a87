package com.valrivex.kidnapransom.client;

import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.RequestTabsMsg;
import com.valrivex.kidnapransom.net.RevivePulseMsg;
import com.valrivex.kidnapransom.net.StrugglePulseMsg;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client setup: mod-bus registration (key mapping + prisoner renderer) and
 * the Forge-bus client tick handler.
 */
public final class ClientSetup {
    private ClientSetup() {}

    @Mod.EventBusSubscriber(modid = "kidnapransom", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        private ModBus() {}

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            event.register(KRKeys.OPEN_TABS);
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(KidnapRansom.PRISONER_STANDIN.get(),
                    PrisonerStandinRenderer::new);
        }
    }

    @Mod.EventBusSubscriber(modid = "kidnapransom", value = Dist.CLIENT)
    public static final class GameBus {
        private GameBus() {}

        /** Captive swim pose, struggle pulses, tab key and revive pulses. */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both START and END phases, so filtering to END makes the
            // body run once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.getInstance();
            // There is no local player until a world is joined, and every check below dereferences
            // it.
            if (mc.player == null) return;
            // Checked on every tick, so the pose is set again whenever anything else changes it
            // away from SWIMMING.
            if (LeashRender.isCaptive(mc.player.getId()) && mc.player.getPose() != Pose.SWIMMING) {
                mc.player.setPose(Pose.SWIMMING);
            }
            // Struggle pulses: held use-key, no aim required.
            if (LeashRender.isCaptive(mc.player.getId()) && mc.screen == null && mc.options.keyUse.isDown()) {
                // One message per tick while the key stays down, so a one-second hold at 20 ticks
                // per second sends twenty pulses.
                Network.toServer(new StrugglePulseMsg());
            }
            // consumeClick is drained in a loop so no queued presses carry into later ticks;
            // presses made while a screen is open are discarded, not deferred.
            while (KRKeys.OPEN_TABS.consumeClick()) {
                if (mc.screen == null) Network.toServer(new RequestTabsMsg());
            }
            // Revive-pulse: held use on a crawling entity empty-handed.
            if (mc.screen == null && mc.options.keyUse.isDown() && mc.player.getMainHandItem().isEmpty()
                    && mc.crosshairPickEntity instanceof LivingEntity le
                    && le != mc.player && le.getPose() == Pose.SWIMMING) {
                // Any living entity in the SWIMMING pose qualifies, including a captive held in
                // that pose by this same handler on its own client.
                Network.toServer(new RevivePulseMsg(le.getId()));
            }
        }
    }
}

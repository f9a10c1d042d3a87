package com.valrivex.kidnapransom.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kidnapransom", value = Dist.CLIENT)
public final class KRClientEvents {
    private KRClientEvents() {}

    /**
     * Hides permission-denial chat messages (translation keys containing
     * "permission", searched recursively through siblings) while this client
     * is a captive. Messages without a translation key are not detected.
     */
    @SubscribeEvent
    public static void onChat(ClientChatReceivedEvent event) {
        // Chat from players who are not captive passes through unchanged.
        if (!KRClient.PRISONER) return;
        if (isPermissionDenial(event.getMessage())) event.setCanceled(true);
    }

    private static boolean isPermissionDenial(Component c) {
        if (c == null) return false;
        // Only translation keys are tested. Siblings are searched recursively, but translation
        // arguments are not, so a match nested only inside an argument is not hidden.
        if (c.getContents() instanceof TranslatableContents tc) {
            String k = tc.getKey().toLowerCase();
            if (k.contains("permission")) return true;
        }
        for (Component sib : c.getSiblings()) {
            if (isPermissionDenial(sib)) return true;
        }
        return false;
    }
}

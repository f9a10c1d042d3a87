package com.valrivex.kidnapransom.util;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

/** Shared action-bar styling for the kidnap/ransom HUDs. */
public final class KRHud {
    private KRHud() {}

    public static final ChatFormatting LABEL = ChatFormatting.GOLD;     // section labels
    public static final ChatFormatting GOOD = ChatFormatting.GREEN;     // healthy value
    public static final ChatFormatting EFFORT = ChatFormatting.YELLOW;  // working value / mid
    public static final ChatFormatting DANGER = ChatFormatting.RED;     // low value / danger
    public static final ChatFormatting HINT = ChatFormatting.GRAY;      // help text
    public static final ChatFormatting KEY = ChatFormatting.AQUA;       // key labels in hint bars

    /** Show text in the player's action bar. */
    public static void actionBar(ServerPlayer p, Component text) {
        // The packet goes only to this player's connection.
        p.connection.send(new ClientboundSetActionBarTextPacket(text));
    }

    /** A 10-segment progress meter: bold label, block bar, percentage. */
    public static MutableComponent meter(String label, int pct, ChatFormatting labelColor, ChatFormatting fill) {
        // The percentage text shows pct as given, even when the bar is clamped.
        return Component.literal(label + " ").withStyle(labelColor, ChatFormatting.BOLD)
                .append(Component.literal(bar(pct) + " " + pct + "%").withStyle(fill));
    }

    /** 10 block characters, filled from the left. */
    public static String bar(int pct) {
        // The value is rounded to tenths and clamped to 0..10. For example, 45 gives 5 filled
        // blocks, 150 gives 10 and -20 gives 0.
        int filled = Math.max(0, Math.min(10, Math.round(pct / 10f)));
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) sb.append(i < filled ? '▰' : '▱');
        return sb.toString();
    }

    /** Color grade for a 0-100 value: healthy / working / low, high-is-good. */
    public static ChatFormatting grade(int pct) {
        // The bounds are exclusive: 51 and above is green, 21 to 50 is yellow, and 20 or less is
        // red.
        return pct > 50 ? ChatFormatting.GREEN : pct > 20 ? ChatFormatting.YELLOW : ChatFormatting.RED;
    }

    public static MutableComponent sep() {
        return Component.literal("   |   ").withStyle(ChatFormatting.DARK_GRAY);
    }
}

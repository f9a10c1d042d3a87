package com.valrivex.kidnapransom.client;

import com.valrivex.kidnapransom.net.OpenTabsMsg;
import com.valrivex.kidnapransom.net.OpenTerminalMsg;

import net.minecraft.client.Minecraft;

/** Client-side handlers for KidnapRansom network messages. */
public final class KRClient {
    private KRClient() {}

    /** Whether the local player is currently a kidnap captive. */
    public static volatile boolean PRISONER = false;

    /**
     * Read by KRClientEvents.onChat to decide whether to hide permission messages.
     */
    public static void setPrisoner(boolean value) {
        PRISONER = value;
    }

    /**
     * Replaces any screen that is currently open.
     */
    public static void openTerminal(OpenTerminalMsg msg) {
        Minecraft.getInstance().setScreen(new TerminalScreen(msg));
    }

    public static void openTabs(OpenTabsMsg msg) {
        Minecraft.getInstance().setScreen(new TabsScreen(msg));
    }
}

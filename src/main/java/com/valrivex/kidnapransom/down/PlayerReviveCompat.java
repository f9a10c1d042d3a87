package com.valrivex.kidnapransom.down;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.slf4j.LoggerFactory;

/**
 * Create: Kidnap &amp; Ransom — optional <b>PlayerRevive</b> compat.
 *
 * <p>Reads whether PlayerRevive is bleeding a player out and can revive them so
 * this mod takes over. The link is <b>reflective and lazy</b>: Kidnap &amp; Ransom
 * never compiles against PlayerRevive, and when it isn't installed
 * {@link #loaded()} is false and every call here is a constant no-op.
 */
public final class PlayerReviveCompat {

    /**
     * Null means not checked yet. After the first call the answer is cached for the rest of the
     * session.
     */
    private static Boolean loaded;
    private static boolean resolved;
    private static Method isBleeding;
    private static Method revive;

    private PlayerReviveCompat() {}

    /** True when the PlayerRevive mod is installed (it can still differ in API version). */
    public static boolean loaded() {
        if (loaded == null) {
            // If there is no mod list yet, this counts as not installed, and that answer is cached
            // too.
            loaded = ModList.get() != null && ModList.get().isLoaded("playerrevive");
        }
        return loaded;
    }

    private static void resolve() {
        if (resolved) return;
        // Set before the lookup so a failed lookup runs only once and warns only once.
        resolved = true;
        try {
            Class<?> c = Class.forName("team.creative.playerrevive.server.PlayerReviveServer");
            isBleeding = c.getMethod("isBleeding", Player.class);
            revive = c.getMethod("revive", Player.class);
        } catch (Throwable t) {
            // Installed but API mismatch/renamed — stay off rather than crash.
            isBleeding = null;
            revive = null;
            LoggerFactory.getLogger("kidnapransom")
                    .warn("PlayerRevive is installed but its API was not found; capturing its bleeding players is off. " + t);
        }
    }

    /** True if PlayerRevive is currently bleeding this player out. */
    public static boolean isBleeding(Player player) {
        if (!loaded()) return false;
        resolve();
        if (isBleeding == null) return false;
        try {
            // A null or non-Boolean result counts as not bleeding.
            return Boolean.TRUE.equals(isBleeding.invoke(null, player));
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * If the player is bleeding out under PlayerRevive, revive them cleanly so
     * C&amp;R can take over. Returns true when it actually took over.
     */
    public static boolean takeOver(Player player) {
        // isBleeding runs resolve(), so revive is only meaningful after that call. Keep this
        // order.
        if (!isBleeding(player) || revive == null) return false;
        try {
            revive.invoke(null, player);
            // Counts as a takeover only if PlayerRevive really stopped the bleed-out.
            return !isBleeding(player);
        } catch (Throwable t) {
            return false;
        }
    }
}

// Stand-in for PlayerRevive's team.creative.playerrevive.server.PlayerReviveServer.
package team.creative.playerrevive.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class PlayerReviveServer {
    public static final float REVIVE_HEALTH = 2.0F;

    private static final Set<UUID> BLEEDING = new HashSet<>();

    private PlayerReviveServer() {}

    public static boolean isBleeding(Player player) {
        return player != null && BLEEDING.contains(player.getUUID());
    }

    public static void revive(Player player) {
        if (player == null || !BLEEDING.remove(player.getUUID())) return;
        player.setHealth(Math.max(player.getHealth(), REVIVE_HEALTH));
    }

    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (BLEEDING.remove(player.getUUID())) return; // died while bleeding: let it happen
        event.setCanceled(true);
        BLEEDING.add(player.getUUID());
        player.setHealth(1.0F);
    }
}

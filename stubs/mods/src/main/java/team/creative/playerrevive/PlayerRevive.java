// Stand-in for PlayerRevive's mod entry class (mod id playerrevive).
package team.creative.playerrevive;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;
import team.creative.playerrevive.server.PlayerReviveServer;

@Mod(PlayerRevive.MODID)
public class PlayerRevive {
    public static final String MODID = "playerrevive";

    public PlayerRevive() {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, LivingDeathEvent.class,
                PlayerReviveServer::onDeath);
    }
}

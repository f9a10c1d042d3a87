// Stand-in for SDM Economy's mod entry class (mod id sdmeconomy).
package net.sixik.sdmeconomy;

import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.sixik.sdmeconomy.api.EconomyAPI;

@Mod(SdmEconomy.MODID)
public class SdmEconomy {
    public static final String MODID = "sdmeconomy";

    public SdmEconomy() {}

    @Mod.EventBusSubscriber(modid = MODID)
    public static final class Events {
        private Events() {}

        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            EconomyAPI.getPlayerCurrencyServerData().newPlayer(event.getEntity().getUUID());
        }
    }
}

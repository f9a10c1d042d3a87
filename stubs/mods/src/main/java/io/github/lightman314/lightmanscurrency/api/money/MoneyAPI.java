// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.MoneyAPI.
package io.github.lightman314.lightmanscurrency.api.money;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.common.PlayerMoneyHandler;
import net.minecraft.world.entity.player.Player;

public class MoneyAPI {
    private static final MoneyAPI API = new MoneyAPI();

    public static MoneyAPI getApi() {
        return API;
    }

    public IMoneyHandler GetPlayersMoneyHandler(Player player) {
        return player == null ? null : new PlayerMoneyHandler(player);
    }
}

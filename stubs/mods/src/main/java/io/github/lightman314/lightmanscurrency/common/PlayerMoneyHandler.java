// Stand-in for Lightman's Currency's player money handler.
package io.github.lightman314.lightmanscurrency.common;

import java.util.ArrayList;
import java.util.List;

import io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;
import io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerMoneyHandler implements IMoneyHandler {
    private final Player player;

    public PlayerMoneyHandler(Player player) {
        this.player = player;
    }

    @Override
    public MoneyView getStoredMoney() {
        List<MoneyValue> held = new ArrayList<>();
        for (CoinChain chain : CoinChain.all()) {
            long total = held(chain);
            if (total > 0) held.add(CoinValue.fromNumber(chain.getName(), total));
        }
        return new MoneyView(held);
    }

    @Override
    public MoneyValue insertMoney(MoneyValue value, boolean simulate) {
        // The simulate flag is ignored here, so coins are handed out even when it is true, unlike
        // Lightman's Currency, where a simulated insert only reports the leftover.
        if (!(value instanceof CoinValue cv)) return value;
        CoinChain chain = CoinChain.get(cv.getChain());
        if (chain == null) return value;
        return cv.withCore(give(chain, cv.getCoreValue()));
    }

    @Override
    public MoneyValue extractMoney(MoneyValue value, boolean simulate) {
        // Here simulate is ignored too, and coins are taken even on a simulated call, which in
        // Lightman's Currency changes nothing.
        if (!(value instanceof CoinValue cv)) return value;
        CoinChain chain = CoinChain.get(cv.getChain());
        if (chain == null) return value;
        long held = held(chain);
        long take = Math.min(held, cv.getCoreValue());
        if (take > 0) {
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                if (chain.valueOf(inv.getItem(i)) > 0) inv.setItem(i, ItemStack.EMPTY);
            }
            give(chain, held - take);
        }
        return cv.withCore(cv.getCoreValue() - take);
    }

    private long held(CoinChain chain) {
        Inventory inv = player.getInventory();
        long total = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) total += chain.valueOf(inv.getItem(i));
        return total;
    }

    private long give(CoinChain chain, long amount) {
        long left = 0;
        for (ItemStack coins : chain.toCoins(amount)) {
            long each = chain.valueOf(coins.getItem());
            if (!player.getInventory().add(coins) && !coins.isEmpty()) left += each * coins.getCount();
        }
        return left;
    }
}

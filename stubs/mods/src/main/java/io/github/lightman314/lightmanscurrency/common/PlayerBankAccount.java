// Stand-in for Lightman's Currency's player bank account.
package io.github.lightman314.lightmanscurrency.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

public class PlayerBankAccount implements IBankAccount {
    private static final Map<UUID, PlayerBankAccount> ACCOUNTS = new HashMap<>();

    private final UUID owner;
    private final Map<String, MoneyValue> money = new LinkedHashMap<>();

    private PlayerBankAccount(UUID owner) {
        this.owner = owner;
    }

    public static PlayerBankAccount of(UUID owner) {
        return ACCOUNTS.computeIfAbsent(owner, PlayerBankAccount::new);
    }

    public static void reset() {
        ACCOUNTS.clear();
    }

    @Override
    public MoneyView getStoredMoney() {
        return new MoneyView(money.values());
    }

    @Override
    public void depositMoney(MoneyValue value) {
        if (value == null || value.isEmpty()) return;
        MoneyValue old = money.get(value.getUniqueName());
        money.put(value.getUniqueName(), old == null ? value : old.withCore(old.getCoreValue() + value.getCoreValue()));
    }
}

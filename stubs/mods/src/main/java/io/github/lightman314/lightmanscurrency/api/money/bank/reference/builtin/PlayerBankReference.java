// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin;

import java.util.UUID;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;
import io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference;
import io.github.lightman314.lightmanscurrency.common.PlayerBankAccount;

public class PlayerBankReference extends BankReference {
    private final UUID player;

    private PlayerBankReference(UUID player) {
        this.player = player;
    }

    public static PlayerBankReference of(UUID player) {
        return new PlayerBankReference(player);
    }

    @Override
    public IBankAccount get() {
        return player == null ? null : PlayerBankAccount.of(player);
    }
}

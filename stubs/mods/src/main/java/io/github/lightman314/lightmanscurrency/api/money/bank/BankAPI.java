// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public class BankAPI {
    private static final BankAPI API = new BankAPI();

    public static BankAPI getApi() {
        return API;
    }

    public boolean BankDepositFromServer(IBankAccount account, MoneyValue value) {
        if (account == null || value == null || value.isEmpty()) return false;
        account.depositMoney(value);
        return true;
    }
}

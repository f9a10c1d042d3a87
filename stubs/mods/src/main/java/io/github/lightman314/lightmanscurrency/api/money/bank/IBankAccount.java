// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer;

/** A bank account holding money of any kind. */
public interface IBankAccount extends IMoneyViewer {
    void depositMoney(MoneyValue value);

    /** Takes up to the value; returns what could not be taken. */
    MoneyValue withdrawMoney(MoneyValue value);
}

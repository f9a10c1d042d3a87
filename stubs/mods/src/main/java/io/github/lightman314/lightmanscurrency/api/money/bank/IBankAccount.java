// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount.
package io.github.lightman314.lightmanscurrency.api.money.bank;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer;

public interface IBankAccount extends IMoneyViewer {
    void depositMoney(MoneyValue value);
}

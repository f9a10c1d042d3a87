// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler.
package io.github.lightman314.lightmanscurrency.api.capability.money;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer;

public interface IMoneyHandler extends IMoneyViewer {
    MoneyValue insertMoney(MoneyValue value, boolean simulate);

    MoneyValue extractMoney(MoneyValue value, boolean simulate);
}

// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer.
package io.github.lightman314.lightmanscurrency.api.money.value.holder;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

public interface IMoneyViewer {
    MoneyView getStoredMoney();
}

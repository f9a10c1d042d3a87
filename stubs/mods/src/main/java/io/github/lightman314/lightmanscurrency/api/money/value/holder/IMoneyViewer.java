// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer.
package io.github.lightman314.lightmanscurrency.api.money.value.holder;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyView;

/** Something that holds money that can be looked at. */
public interface IMoneyViewer {
    MoneyView getStoredMoney();
}

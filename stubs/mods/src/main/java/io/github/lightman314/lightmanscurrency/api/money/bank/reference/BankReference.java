// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;

public abstract class BankReference {
    public abstract IBankAccount get();
}

// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference.
package io.github.lightman314.lightmanscurrency.api.money.bank.reference;

import io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount;

/** Points at a bank account. */
public abstract class BankReference {
    /** The account pointed at, or null when there is none. */
    public abstract IBankAccount get();
}

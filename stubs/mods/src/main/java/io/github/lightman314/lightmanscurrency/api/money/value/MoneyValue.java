// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue.
package io.github.lightman314.lightmanscurrency.api.money.value;

/** An amount of one kind of money, counted in its smallest (core) unit. */
public abstract class MoneyValue {
    /** The amount in core units. */
    public abstract long getCoreValue();

    /** Names the kind of money; values of the same kind share it. */
    public abstract String getUniqueName();

    /** A value of the same kind holding {@code core} units. */
    public abstract MoneyValue withCore(long core);

    public boolean isEmpty() {
        return getCoreValue() <= 0;
    }

    @Override
    public String toString() {
        return getCoreValue() + " " + getUniqueName();
    }
}

// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue.
package io.github.lightman314.lightmanscurrency.api.money.value;

public abstract class MoneyValue {
    public abstract long getCoreValue();

    public abstract String getUniqueName();

    public abstract MoneyValue withCore(long core);

    public boolean isEmpty() {
        return getCoreValue() <= 0;
    }

    @Override
    public String toString() {
        return getCoreValue() + " " + getUniqueName();
    }
}

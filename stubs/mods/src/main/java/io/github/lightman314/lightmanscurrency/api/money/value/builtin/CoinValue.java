// Stand-in for Lightman's Currency's io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue.
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;

public class CoinValue extends MoneyValue {
    private final String chain;
    private final long core;

    private CoinValue(String chain, long core) {
        this.chain = chain;
        this.core = Math.max(0, core);
    }

    public static CoinValue fromNumber(String chain, long units) {
        return new CoinValue(chain, units);
    }

    public String getChain() {
        return chain;
    }

    @Override
    public long getCoreValue() {
        return core;
    }

    @Override
    public String getUniqueName() {
        return "coin:" + chain;
    }

    @Override
    public MoneyValue withCore(long core) {
        return new CoinValue(chain, core);
    }
}

// Stand-in for SDM Economy's net.sixik.sdmeconomy.economyData.CurrencyData.
package net.sixik.sdmeconomy.economyData;

import java.util.ArrayList;
import java.util.List;

import net.sixik.sdmeconomy.economy.Currency;

public class CurrencyData {
    public final List<Currency> currencies = new ArrayList<>();

    public Currency find(String name) {
        for (Currency c : currencies) {
            if (c.getName() != null && c.getName().equals(name)) return c;
        }
        return null;
    }
}

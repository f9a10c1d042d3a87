// Stand-in for SDM Economy's net.sixik.sdmeconomy.api.EconomyAPI.
package net.sixik.sdmeconomy.api;

import net.sixik.sdmeconomy.economy.Currency;
import net.sixik.sdmeconomy.economyData.CurrencyData;
import net.sixik.sdmeconomy.economyData.CurrencyPlayerData;
import net.sixik.sdmeconomy.utils.ErrorCodeStruct;
import net.sixik.sdmeconomy.utils.ErrorCodes;

public final class EconomyAPI {
    private static final CurrencyData DATA = new CurrencyData();
    private static final CurrencyPlayerData.Server SERVER = new CurrencyPlayerData.Server(DATA);

    private EconomyAPI() {}

    public static CurrencyPlayerData.Server getPlayerCurrencyServerData() {
        return SERVER;
    }

    public static ErrorCodeStruct<CurrencyData> getAllCurrency() {
        return new ErrorCodeStruct<>(DATA, ErrorCodes.SUCCESS);
    }

    public static Currency createCurrency(String name) {
        Currency c = DATA.find(name);
        if (c == null) {
            c = new Currency(name);
            DATA.currencies.add(c);
        }
        return c;
    }

    public static void reset() {
        DATA.currencies.clear();
        SERVER.clear();
    }
}

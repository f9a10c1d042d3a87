// Stand-in for SDM Economy's net.sixik.sdmeconomy.economyData.CurrencyPlayerData.
package net.sixik.sdmeconomy.economyData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.sixik.sdmeconomy.utils.ErrorCodeStruct;
import net.sixik.sdmeconomy.utils.ErrorCodes;

public class CurrencyPlayerData {
    protected final CurrencyData currencyData;
    protected final Map<UUID, Map<String, Double>> balances = new LinkedHashMap<>();

    public CurrencyPlayerData(CurrencyData currencyData) {
        this.currencyData = currencyData;
    }

    public static class Server extends CurrencyPlayerData {
        public Server(CurrencyData currencyData) {
            super(currencyData);
        }

        public ErrorCodes newPlayer(UUID player) {
            balances.computeIfAbsent(player, k -> new LinkedHashMap<>());
            return ErrorCodes.SUCCESS;
        }

        public ErrorCodeStruct<Double> getBalance(UUID player, String currency) {
            Map<String, Double> own = balances.get(player);
            if (own == null) return new ErrorCodeStruct<>(null, ErrorCodes.PLAYER_NOT_FOUND);
            if (currencyData.find(currency) == null) return new ErrorCodeStruct<>(null, ErrorCodes.CURRENCY_NOT_FOUND);
            return new ErrorCodeStruct<>(own.getOrDefault(currency, 0.0), ErrorCodes.SUCCESS);
        }

        public ErrorCodes addCurrencyValue(UUID player, String currency, double amount) {
            Map<String, Double> own = balances.get(player);
            if (own == null) return ErrorCodes.PLAYER_NOT_FOUND;
            if (currencyData.find(currency) == null) return ErrorCodes.CURRENCY_NOT_FOUND;
            double next = own.getOrDefault(currency, 0.0) + amount;
            if (next < 0) return ErrorCodes.NOT_ENOUGH_MONEY;
            own.put(currency, next);
            return ErrorCodes.SUCCESS;
        }

        public void clear() {
            balances.clear();
        }
    }
}

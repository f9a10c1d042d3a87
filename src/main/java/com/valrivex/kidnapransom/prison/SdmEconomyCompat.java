/*
 * Connects to the SDM Economy mod purely through reflection, so it works whether or not that mod
 * is installed. ensure runs once: it checks the mod is loaded, resolves every class, method and
 * field it needs, and sets present only if all of them resolve. Each public method calls ensure
 * first, then returns a fallback (null, -1 or false) when the bridge is absent or a reflective
 * call throws, logging a warning for most of those failures. Callers pick a currency name with
 * resolveCurrency, then pass it with a player UUID to balance, canPay, take or give.
 */
package com.valrivex.kidnapransom.prison;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraftforge.fml.ModList;

import org.slf4j.LoggerFactory;

/**
 * Optional SDM Economy bridge (only active when it's present). kidnapransom has no compile-time
 * dependency on sdmeconomy, so every call goes through cached Method/Field handles obtained by
 * reflection. The result struct's value / codes are read by Field.
 *
 * Every public method is a safe no-op/fallback when SDM isn't installed.
 */
public final class SdmEconomyCompat {
    private SdmEconomyCompat() {}

    public static final String MODID = "sdmeconomy";

    /**
     * init and present are shared static state; init only records that an attempt was made, not
     * that it succeeded.
     */
    private static boolean init = false;
    private static boolean present = false;

    /**
     * These stay null until ensure succeeds, and the other methods touch them only after checking
     * present.
     */
    private static Method getServerData, getAllCurrency, getBalance,
            addCurrencyValue, newPlayer, isSuccess, currencyGetName;
    private static Field structValue, structCodes, currenciesField;

    private static void ensure() {
        if (init) return;
        // init is set before the lookup, so a failed lookup is not retried on later calls and
        // present stays false.
        init = true;
        if (!ModList.get().isLoaded(MODID)) return;
        try {
            Class<?> api = Class.forName("net.sixik.sdmeconomy.api.EconomyAPI");
            Class<?> server = Class.forName("net.sixik.sdmeconomy.economyData.CurrencyPlayerData$Server");
            Class<?> currencyData = Class.forName("net.sixik.sdmeconomy.economyData.CurrencyData");
            Class<?> currency = Class.forName("net.sixik.sdmeconomy.economy.Currency");
            Class<?> errStruct = Class.forName("net.sixik.sdmeconomy.utils.ErrorCodeStruct");
            Class<?> errCodes = Class.forName("net.sixik.sdmeconomy.utils.ErrorCodes");

            getServerData = api.getMethod("getPlayerCurrencyServerData");
            getAllCurrency = api.getMethod("getAllCurrency");
            getBalance = server.getMethod("getBalance", UUID.class, String.class);
            addCurrencyValue = server.getMethod("addCurrencyValue", UUID.class, String.class, double.class);
            newPlayer = server.getMethod("newPlayer", UUID.class);
            isSuccess = errCodes.getMethod("isSuccess");
            currencyGetName = currency.getMethod("getName");

            structValue = errStruct.getField("value");
            structCodes = errStruct.getField("codes");
            currenciesField = currencyData.getField("currencies");
            present = true;
        } catch (Throwable t) {
            present = false;
            log("SDM Economy reflection init failed, falling back to item ransom: " + t);
        }
    }

    public static boolean available() {
        ensure();
        return present;
    }

    /**
     * Invoked with a null receiver as a static call; a failure returns null so callers fall back.
     */
    private static Object serverData() {
        try { return getServerData.invoke(null); }
        catch (Throwable t) { return null; }
    }

    /**
     * A null codes object or any invocation failure counts as not successful.
     */
    private static boolean ok(Object errorCodes) {
        try { return errorCodes != null && (boolean) isSuccess.invoke(errorCodes); }
        catch (Throwable t) { return false; }
    }

    /**
     * Picks which currency the deal will use. Matches the configured name case-insensitively
     * against SDM's registered currencies (falling back to the first one registered). Returns null
     * if SDM isn't present, has no currency data, or has no currencies registered.
     */
    public static String resolveCurrency(String configured) {
        ensure();
        if (!present) return null;
        try {
            // The call returns a result struct whose value field holds the currency data, and that
            // data's currencies field holds the list.
            Object struct = getAllCurrency.invoke(null);
            Object data = structValue.get(struct);
            if (data == null) return null;
            Object list = currenciesField.get(data);
            if (!(list instanceof List<?> currencies) || currencies.isEmpty()) return null;
            // A null or blank setting skips matching and yields the first non-null name. For
            // example, with currencies Gold and Coins, " coins " trims to "coins" and returns
            // "Coins", while "gems" returns "Gold".
            String want = configured == null ? "" : configured.trim();
            String first = null;
            for (Object c : currencies) {
                String name = (String) currencyGetName.invoke(c);
                if (name == null) continue;
                if (first == null) first = name;
                if (!want.isEmpty() && name.equalsIgnoreCase(want)) return name;
            }
            return first;
        } catch (Throwable t) {
            log("SDM resolveCurrency failed: " + t);
            return null;
        }
    }

    public static double balance(UUID who, String currency) {
        ensure();
        // -1 means the balance is unknown; it is also returned when SDM reports failure or the
        // value is not a Double.
        if (!present || currency == null) return -1;
        Object server = serverData();
        if (server == null) return -1;
        try {
            Object struct = getBalance.invoke(server, who, currency);
            if (!ok(structCodes.get(struct))) return -1;
            Object val = structValue.get(struct);
            return val instanceof Double d ? d : -1;
        } catch (Throwable t) {
            log("SDM balance read failed: " + t);
            return -1;
        }
    }

    public static boolean canPay(UUID payer, String currency, int price) {
        double bal = balance(payer, currency);
        // bal >= 0 rejects the -1 sentinel. With price 50, a balance of 50.0 passes and 49.5
        // fails.
        return bal >= 0 && bal >= price;
    }

    public static boolean take(UUID payer, String currency, int price) {
        ensure();
        if (!present || currency == null) return false;
        // The balance is checked before anything changes; with a balance of 30 and a price of 50
        // this returns false and nothing is deducted.
        if (!canPay(payer, currency, price)) return false;
        Object server = serverData();
        if (server == null) return false;
        try {
            // Money is withdrawn by adding the negated price.
            Object codes = addCurrencyValue.invoke(server, payer, currency, (double) -price);
            return ok(codes);
        } catch (Throwable t) {
            log("SDM take failed: " + t);
            return false;
        }
    }

    public static boolean give(UUID captor, String currency, int price) {
        ensure();
        if (!present || currency == null) return false;
        Object server = serverData();
        if (server == null) return false;
        try {
            Object codes = addCurrencyValue.invoke(server, captor, currency, (double) price);
            if (ok(codes)) return true;
            // Captor may not have a player-data entry yet - create one then retry.
            newPlayer.invoke(server, captor);
            codes = addCurrencyValue.invoke(server, captor, currency, (double) price);
            return ok(codes);
        } catch (Throwable t) {
            log("SDM give failed: " + t);
            return false;
        }
    }

    private static void log(String msg) {
        // Every message is logged at warn level under the kidnapransom logger.
        LoggerFactory.getLogger("kidnapransom").warn(msg);
    }
}

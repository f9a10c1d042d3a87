package com.valrivex.kidnapransom.prison;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.slf4j.LoggerFactory;

/**
 * Optional reflective bridge to Lightman's Currency so the mod works with or without it installed.
 * Every LC type is referenced by string and resolved at runtime; if the mod isn't present or the classes
 * fail to resolve, every entry point returns a safe fallback (no balances, no payments) and the caller
 * falls back to the item ransom.
 *
 * <p>Init resolves the mandatory money surface; the bank surface used for offline captor credit is resolved
 * in its own guarded block so a failure there only disables that one hook and never unsets {@link #present}.
 *
 * <p><b>Money model.</b> Payments come from a player's money handler
 * ({@code MoneyAPI.getApi().GetPlayersMoneyHandler(player)}) via extract/measure/insert: the balance delta
 * gives the units actually taken, and a short debit is refunded. Offline captors are credited through a
 * {@code PlayerBankReference} bank deposit.
 */
public final class LightmansCompat {

    public static final String MODID = "lightmanscurrency";

    /** Resolved reflection handles. */
    private static boolean init = false;
    private static boolean present = false;

    private static Method moneyGetApi;            // MoneyAPI.getApi()
    private static Method getPlayersHandler;      // MoneyAPI.GetPlayersMoneyHandler(Player)
    private static Method extractMoney;           // IMoneyHandler.extractMoney(MoneyValue, boolean)
    private static Method insertMoney;            // IMoneyHandler.insertMoney(MoneyValue, boolean)
    private static Method getStoredMoney;         // IMoneyViewer.getStoredMoney()
    private static Method viewValueOf;            // MoneyView.valueOf(String)
    private static Method getCoreValue;           // MoneyValue.getCoreValue() -> long
    private static Method getUniqueName;          // MoneyValue.getUniqueName() -> String
    private static Method coinFromNumber;         // CoinValue.fromNumber(String chain, long units)

    // Optional bank surface for offline captor credit (a deposit to a PlayerBankReference).
    private static Method bankGetApi;             // BankAPI.getApi()
    private static Method bankDeposit;            // BankAPI.BankDepositFromServer(IBankAccount, MoneyValue)
    private static Method playerRefOf;            // PlayerBankReference.of(UUID)
    private static Method bankRefGet;             // BankReference.get()

    private LightmansCompat() {}

    /**
     * Resolves the mandatory money surface in one try/catch (any miss leaves {@link #present} false) and the
     * optional bank surface in a nested block that never unsets {@link #present}. Init is attempted once
     * ({@code init} set first).
     */
    private static void ensure() {
        // init is set before any resolution, so a failed or partial init is never retried for the
        // rest of the session.
        if (init) return;
        init = true;
        // The loaded check comes before any Class.forName, so no LC class is touched when the mod
        // is absent.
        if (!ModList.get().isLoaded(MODID)) {
            return;
        }
        try {
            Class<?> moneyApi = Class.forName("io.github.lightman314.lightmanscurrency.api.money.MoneyAPI");
            Class<?> moneyHandler = Class.forName("io.github.lightman314.lightmanscurrency.api.capability.money.IMoneyHandler");
            Class<?> moneyViewer = Class.forName("io.github.lightman314.lightmanscurrency.api.money.value.holder.IMoneyViewer");
            Class<?> moneyView = Class.forName("io.github.lightman314.lightmanscurrency.api.money.value.MoneyView");
            Class<?> moneyValue = Class.forName("io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue");
            Class<?> coinValue = Class.forName("io.github.lightman314.lightmanscurrency.api.money.value.builtin.CoinValue");

            moneyGetApi = moneyApi.getMethod("getApi");
            getPlayersHandler = moneyApi.getMethod("GetPlayersMoneyHandler", Player.class);
            extractMoney = moneyHandler.getMethod("extractMoney", moneyValue, boolean.class);
            insertMoney = moneyHandler.getMethod("insertMoney", moneyValue, boolean.class);
            getStoredMoney = moneyViewer.getMethod("getStoredMoney");
            viewValueOf = moneyView.getMethod("valueOf", String.class);
            getCoreValue = moneyValue.getMethod("getCoreValue");
            getUniqueName = moneyValue.getMethod("getUniqueName");
            coinFromNumber = coinValue.getMethod("fromNumber", String.class, long.class);

            // Optional offline-captor bank surface: a failure here only disables offline credit.
            try {
                Class<?> bankApi = Class.forName("io.github.lightman314.lightmanscurrency.api.money.bank.BankAPI");
                Class<?> iBankAccount = Class.forName("io.github.lightman314.lightmanscurrency.api.money.bank.IBankAccount");
                Class<?> playerBankRef = Class.forName("io.github.lightman314.lightmanscurrency.api.money.bank.reference.builtin.PlayerBankReference");
                Class<?> bankRef = Class.forName("io.github.lightman314.lightmanscurrency.api.money.bank.reference.BankReference");
                bankGetApi = bankApi.getMethod("getApi");
                bankDeposit = bankApi.getMethod("BankDepositFromServer", iBankAccount, moneyValue);
                playerRefOf = playerBankRef.getMethod("of", UUID.class);
                bankRefGet = bankRef.getMethod("get");
            } catch (Throwable t) {
                log("Lightman's bank reflection unavailable (offline captor credit disabled): " + t);
            }

            // Reached only after every mandatory lookup succeeded; a bank failure above never
            // stops this.
            present = true;
        } catch (Throwable t) {
            // Any handles resolved before the failure stay set but go unused, since every entry
            // point checks present first.
            present = false;
            log("Lightman's Currency reflection init failed, falling back to item ransom: " + t);
        }
    }

    /** {@code true} only when the mod is loaded and the mandatory API surface resolved. */
    public static boolean available() {
        ensure();
        return present;
    }

    /**
     * Builds a whole-unit CoinValue template ({@code CoinValue.fromNumber}) for the given chain
     * (blank or null means "main"), or {@code null} when it can't be built.
     */
    private static Object value(String chain, int amount) {
        try {
            // A null or blank chain becomes "main"; any other value is trimmed.
            String c = (chain == null || chain.isBlank()) ? "main" : chain.trim();
            // fromNumber is static, so the receiver is null; the int amount widens to long.
            return coinFromNumber.invoke(null, c, (long) amount);
        } catch (Throwable t) {
            return null;
        }
    }

    /** The player's money handler, or {@code null} when it can't be resolved. */
    private static Object handlerOf(Player p) {
        try {
            Object api = moneyGetApi.invoke(null);
            return api == null ? null : getPlayersHandler.invoke(api, p);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Balance in a template's currency type, in core units, or {@code -1} when unreadable. */
    private static long balanceOf(Object handler, Object template) {
        try {
            // The balance is read under the template's unique name, so only money of the same type
            // is counted.
            String uname = (String) getUniqueName.invoke(template);
            Object view = getStoredMoney.invoke(handler);
            if (view == null) return -1;
            Object have = viewValueOf.invoke(view, uname);
            // No stored value of that type reads as 0, which is distinct from -1 (unreadable);
            // callers treat any negative as unknown.
            return have == null ? 0 : (long) getCoreValue.invoke(have);
        } catch (Throwable t) {
            return -1;
        }
    }

    /** {@code true} if the player's handler holds at least {@code price} of the chain; no mutation. */
    public static boolean canPay(ServerPlayer payer, String chain, int price) {
        ensure();
        if (!present) return false;
        Object handler = handlerOf(payer);
        Object template = value(chain, price);
        if (handler == null || template == null) return false;
        long bal = balanceOf(handler, template);
        // price is compared directly with the core-unit balance.
        return bal >= 0 && bal >= price;
    }

    /**
     * Extracts {@code price} units from the payer. The actual balance delta is measured; if less than
     * {@code price} was taken, the partial amount is refunded.
     *
     * @return {@code true} once the full price is taken (or the balance can't be re-read after extraction);
     *         {@code false} if the account could not cover it.
     */
    public static boolean take(ServerPlayer payer, String chain, int price) {
        ensure();
        if (!present) return false;
        Object handler = handlerOf(payer);
        Object template = value(chain, price);
        if (handler == null || template == null) return false;
        try {
            long before = balanceOf(handler, template);
            // Affordability is checked before extraction, so nothing is taken from an account that
            // is unreadable or short.
            if (before < 0 || before < price) return false; // unknown or can't cover; take nothing
            // The return value of extractMoney is ignored; success is judged only from the re-read
            // balance.
            extractMoney.invoke(handler, template, false);
            long after = balanceOf(handler, template);
            if (after < 0) return true; // paid, but couldn't measure; accept (was pre-checked affordable)
            // Example: before 500, price 150, after 380 gives took 120, so 120 is re-inserted and
            // false is returned.
            long took = before - after;
            if (took >= price) return true;
            // Debit fell short; refund what was taken.
            if (took > 0) {
                // took is below price here, so it fits in an int.
                Object back = value(chain, (int) took);
                if (back != null) insertMoney.invoke(handler, back, false);
            }
            return false;
        } catch (Throwable t) {
            log("Lightman's take failed: " + t);
            return false;
        }
    }

    /**
     * Deposits {@code price} to the captor. Online: straight into their money handler. Offline: deposited into
     * the bank account of their {@code PlayerBankReference}. Any resolution failure credits nothing.
     *
     * @return {@code true} when the captor is credited.
     */
    public static boolean give(UUID captorId, ServerPlayer captorOnline, String chain, int price) {
        ensure();
        if (!present) return false;
        Object template = value(chain, price);
        if (template == null) return false;
        try {
            if (captorOnline != null) {
                Object handler = handlerOf(captorOnline);
                if (handler == null) return false;
                // insertMoney's result is ignored; an online captor counts as credited whenever
                // the call does not throw.
                insertMoney.invoke(handler, template, false);
                return true;
            }
            // Offline captor: the bank deposit must succeed or nothing is credited.
            if (bankGetApi == null || playerRefOf == null || bankRefGet == null || bankDeposit == null) return false;
            Object ref = playerRefOf.invoke(null, captorId);
            if (ref == null) return false;
            Object account = bankRefGet.invoke(ref);
            if (account == null) return false;
            Object bankApi = bankGetApi.invoke(null);
            if (bankApi == null) return false;
            Object ok = bankDeposit.invoke(bankApi, account, template);
            // Only a Boolean true counts as credited; null or any other return type reports
            // failure.
            return ok instanceof Boolean b && b;
        } catch (Throwable t) {
            log("Lightman's give failed: " + t);
            return false;
        }
    }

    private static void log(String msg) {
        LoggerFactory.getLogger("kidnapransom").warn(msg);
    }
}

package com.valrivex.kidnapransom.prison;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.slf4j.LoggerFactory;

/**
 * Create: Kidnap &amp; Ransom — optional <b>Create: Numismatics</b> compat.
 *
 * <p>When the mod is installed, ransoms are settled in its
 * {@code GlobalBankManager} money and its {@code Coin} item denominations.
 * Like the PlayerRevive compat this link is <b>reflective and lazy</b>:
 * Kidnap &amp; Ransom never compiles against the mod, and when it isn't
 * installed {@link #available()} is false.
 */
public final class NumismaticsCompat {

    private static final String MODID = "numismatics";
    private static final String PKG = "dev.ithundxr.createnumismatics.";

    private static boolean tried;
    private static Object bank;            // GlobalBankManager (Numismatics.BANK)
    private static Method getAccount;      // (UUID) -> BankAccount | null
    private static Method getOrCreate;     // (UUID, Type) -> BankAccount
    private static Method getBalance;      // () -> int
    private static Method deduct;          // (int, boolean) -> boolean
    private static Method deposit;         // (int) -> void
    private static Method markBankDirty;   // () -> void
    private static Object playerType;      // BankAccount.Type.PLAYER
    private static List<ItemCurrency.Denom> coins = List.of();

    private NumismaticsCompat() {}

    /** Resolve the reflective handles once. Safe to call repeatedly. */
    private static synchronized void wire() {
        if (tried) return;
        // Set first so a failed or absent mod is never wired again. This method is synchronized,
        // so only one thread wires.
        tried = true;
        // Returning here leaves bank null, so available() stays false.
        if (!ModList.get().isLoaded(MODID)) return;
        try {
            Class<?> mod = Class.forName(PKG + "Numismatics");
            Class<?> mgr = Class.forName(PKG + "content.backend.GlobalBankManager");
            Class<?> acct = Class.forName(PKG + "content.backend.BankAccount");
            Class<?> type = Class.forName(PKG + "content.backend.BankAccount$Type");
            Class<?> coin = Class.forName(PKG + "content.backend.Coin");

            Field bankField = mod.getField("BANK");
            getAccount = mgr.getMethod("getAccount", UUID.class);
            getOrCreate = mgr.getMethod("getOrCreateAccount", UUID.class, type);
            markBankDirty = mgr.getMethod("markBankDirty");
            getBalance = acct.getMethod("getBalance");
            deduct = acct.getMethod("deduct", int.class, boolean.class);
            deposit = acct.getMethod("deposit", int.class);
            playerType = type.getField("PLAYER").get(null);

            Field value = coin.getField("value");
            Method asStack = coin.getMethod("asStack", int.class);
            List<ItemCurrency.Denom> list = new ArrayList<>();
            for (Object c : coin.getEnumConstants()) {
                ItemStack s = (ItemStack) asStack.invoke(c, 1);
                list.add(new ItemCurrency.Denom(s.getItem(), value.getInt(c)));
            }
            // Largest first, matching ItemCurrency's order so asStacks pays greedily.
            list.sort((a, b) -> Long.compare(b.value(), a.value()));
            coins = list;
            // Assigned last, so available() is true only when every handle and the coin list
            // resolved.
            bank = bankField.get(null);
        } catch (Throwable t) {
            bank = null;
            LoggerFactory.getLogger("kidnapransom")
                    .warn("Create: Numismatics is installed but its API could not be reached; "
                            + "ransoms fall back to items. " + t);
        }
    }

    /** True when Numismatics is installed and its bank API resolved. */
    public static boolean available() {
        wire();
        return bank != null;
    }

    private static Object account(UUID who, boolean create) throws Exception {
        // Only creating an account needs the PLAYER type. A lookup may return null.
        return create ? getOrCreate.invoke(bank, who, playerType) : getAccount.invoke(bank, who);
    }

    private static long bankBalance(UUID who) {
        try {
            Object a = account(who, false);
            // No account, or any reflective failure, counts as a balance of 0.
            return a == null ? 0 : ((Number) getBalance.invoke(a)).longValue();
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Bank account plus coin items the player carries. */
    public static long balance(ServerPlayer p) {
        if (!available()) return 0;
        return bankBalance(p.getUUID()) + ItemCurrency.balance(p, coins);
    }

    /**
     * Pay with bank money first, making up any shortfall from coins carried.
     * If the coin part fails the bank part is refunded.
     */
    public static boolean take(ServerPlayer p, long amount) {
        // Non-positive amounts succeed even when the mod is unavailable. Positive amounts fail
        // without it.
        if (!available() || amount <= 0) return amount <= 0;
        // Example: bank 30, amount 50 gives 30 from the bank and 20 from coins.
        long fromBank = Math.min(bankBalance(p.getUUID()), amount);
        long fromCoins = amount - fromBank;
        // Coins are checked before the bank is touched, so a shortfall changes nothing.
        if (ItemCurrency.balance(p, coins) < fromCoins) return false;
        try {
            if (fromBank > 0) {
                Object a = account(p.getUUID(), false);
                // fromBank is at most the bank's int balance, so the cast fits.
                if (a == null || !(Boolean) deduct.invoke(a, (int) fromBank, false)) return false;
                markBankDirty.invoke(bank);
            }
        } catch (Throwable t) {
            return false;
        }
        if (fromCoins > 0 && !ItemCurrency.take(p, fromCoins, coins)) {
            // Puts back the bank part taken above. A 0 refund does nothing.
            deposit(p.getUUID(), fromBank); // refund
            return false;
        }
        return true;
    }

    /** Deposit money into the player's bank account, capped at the int range. */
    public static boolean deposit(UUID who, long amount) {
        if (!available() || amount <= 0) return amount <= 0;
        try {
            // The bank takes an int. Any amount above Integer.MAX_VALUE is not deposited.
            deposit.invoke(account(who, true), (int) Math.min(Integer.MAX_VALUE, amount));
            markBankDirty.invoke(bank);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The coin denominations, largest first. */
    public static List<ItemCurrency.Denom> coins() {
        wire();
        return coins;
    }
}

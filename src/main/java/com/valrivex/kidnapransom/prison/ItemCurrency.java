package com.valrivex.kidnapransom.prison;

import com.valrivex.kidnapransom.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.slf4j.LoggerFactory;

/**
 * Create: Kidnap &amp; Ransom — the <i>items as currency</i> backend.
 *
 * <p>Pure inventory logic with no compat code: reads the {@code
 * currencyItems} config, values a player's holdings, and takes / gives / splits
 * coins. The Numismatics adapter also uses it with its own coin denominations.
 */
public final class ItemCurrency {

    /** Resolved denomination: value = number of currency units one item is worth. */
    public record Denom(Item item, long value) {}

    /**
     * Compared by reference. A different list object from the config triggers a rebuild.
     */
    private static List<? extends String> cachedSource;
    private static List<Denom> cachedDenoms = List.of();

    private ItemCurrency() {}

    /** Parse {@code currencyItems} into denominations, largest first. Cached; rebuilds if the config value changes. */
    public static List<Denom> configured() {
        List<? extends String> src = Config.CURRENCY_ITEMS.get();
        if (src != cachedSource) {
            List<Denom> out = new ArrayList<>();
            for (String s : src) {
                // Splits on the last '=', so "minecraft:gold_ingot=9" gives item
                // minecraft:gold_ingot worth 9.
                int eq = s.lastIndexOf('=');
                // Skips entries with no '=' or with nothing before it.
                if (eq <= 0) continue;
                try {
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(s.substring(0, eq).trim()));
                    long v = Long.parseLong(s.substring(eq + 1).trim());
                    // The item registry returns AIR for unknown ids, so unknown ids are skipped.
                    if (item == Items.AIR || v <= 0) {
                        log("Ignoring currencyItems entry '" + s + "': unknown item or bad value");
                        continue;
                    }
                    out.add(new Denom(item, v));
                } catch (Exception e) {
                    log("Ignoring currencyItems entry '" + s + "': " + e);
                }
            }
            // Largest first lets asStacks pay greedily with the biggest items.
            out.sort(Comparator.comparingLong(Denom::value).reversed());
            cachedDenoms = out;
            cachedSource = src;
        }
        return cachedDenoms;
    }

    /** The configured value of a single stack, or 0 if its item isn't a currency item. */
    private static long valueOf(ItemStack stack, List<Denom> denoms) {
        if (stack.isEmpty()) return 0;
        for (Denom d : denoms) {
            // The first match wins. If an item is listed twice, its larger value counts.
            if (stack.is(d.item())) return d.value() * stack.getCount();
        }
        return 0;
    }

    /** The player's total holdings, in currency units. */
    public static long balance(ServerPlayer p, List<Denom> denoms) {
        Inventory inv = p.getInventory();
        long sum = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) sum += valueOf(inv.getItem(i), denoms);
        return sum;
    }

    /**
     * Take exactly {@code amount} units out of the player's inventory:
     * spend the smallest coins first, and if the big bills overshoot, make
     * change — giving the remainder back. Fails without taking anything if the
     * balance is too low.
     */
    public static boolean take(ServerPlayer p, long amount, List<Denom> denoms) {
        if (amount <= 0) return true;
        // Checked up front so a shortfall removes nothing.
        if (balance(p, denoms) < amount) return false;

        Inventory inv = p.getInventory();
        List<Denom> ascending = new ArrayList<>(denoms);
        // Smallest coins are spent first, so big coins are broken only when needed.
        ascending.sort(Comparator.comparingLong(Denom::value));

        long removed = 0;
        for (Denom d : ascending) {
            // How many of this coin does the rest of the amount need?
            for (int i = 0; i < inv.getContainerSize() && removed < amount; i++) {
                ItemStack s = inv.getItem(i);
                if (s.isEmpty() || !s.is(d.item())) continue;
                long stillNeeded = amount - removed;
                // Rounds up so this coin covers the rest. Example: 7 still needed at value 5 takes
                // 2 coins (10), which overshoots by 3.
                int count = (int) Math.min(s.getCount(), (stillNeeded + d.value() - 1) / d.value());
                s.shrink(count);
                removed += (long) count * d.value();
            }
            if (removed >= amount) break;
        }
        inv.setChanged();
        // The overshoot comes back through asStacks. Units smaller than the smallest item are
        // logged, not returned.
        if (removed > amount) give(p, removed - amount, denoms); // change back
        return removed >= amount;
    }

    /** Break {@code amount} units into stacks of the given denominations. */
    public static List<ItemStack> asStacks(long amount, List<Denom> denoms) {
        List<ItemStack> out = new ArrayList<>();
        long left = amount;
        for (Denom d : denoms) {
            // Greedy split. Example: 23 with values 10 and 1 gives two 10s and three 1s.
            long n = left / d.value();
            if (n <= 0) continue;
            left -= n * d.value();
            // At least 1, so the loop below always makes progress.
            int max = Math.max(1, new ItemStack(d.item()).getMaxStackSize());
            while (n > 0) {
                int c = (int) Math.min(n, max);
                n -= c;
                out.add(new ItemStack(d.item(), c));
            }
        }
        if (left > 0) log("Could not pay " + left + " ransom unit(s): smaller than the smallest currency item");
        return out;
    }

    /** Put coins in the player's inventory, dropping any that don't fit. */
    public static void give(ServerPlayer p, long amount, List<Denom> denoms) {
        for (ItemStack stack : asStacks(amount, denoms)) {
            // add() can take part of a stack and leave the rest in it. Whatever remains is
            // dropped.
            if (!p.getInventory().add(stack) || !stack.isEmpty()) {
                p.drop(stack, false);
            }
        }
    }

    /**
     * Pay a captor coins. Online: straight into their inventory. Offline: each
     * stack is recorded as an owed payout with the {@link PrisonManager}; without
     * a captor id or server the coins are dropped at the payer.
     */
    public static void payCaptor(ServerPlayer payer, ServerPlayer captorOnline, UUID captorId,
                                 long amount, List<Denom> denoms) {
        if (captorOnline != null) {
            give(captorOnline, amount, denoms);
            return;
        }
        for (ItemStack stack : asStacks(amount, denoms)) {
            // Checked per stack. Without a captor id or server, every stack is dropped at the
            // payer.
            if (captorId != null && payer.getServer() != null) {
                PrisonManager.get(payer.getServer()).owePayout(captorId, stack);
            } else {
                payer.drop(stack, false); // no captor record
            }
        }
    }

    private static void log(String msg) {
        LoggerFactory.getLogger("kidnapransom").warn(msg);
    }
}

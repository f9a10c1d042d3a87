// Stand-in for Lightman's Currency's coin chain data.
package io.github.lightman314.lightmanscurrency.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CoinChain {
    private static final Map<String, CoinChain> CHAINS = new LinkedHashMap<>();

    private record Coin(Supplier<? extends Item> item, long value) {}

    private final String name;
    private final List<Coin> coins = new ArrayList<>();

    private CoinChain(String name) {
        this.name = name;
    }

    public static CoinChain get(String name) {
        return CHAINS.get(name);
    }

    public static CoinChain define(String name) {
        return CHAINS.computeIfAbsent(name, CoinChain::new);
    }

    public static Iterable<CoinChain> all() {
        return CHAINS.values();
    }

    public String getName() {
        return name;
    }

    public CoinChain coin(Supplier<? extends Item> item, long value) {
        coins.add(new Coin(item, value));
        coins.sort(Comparator.comparingLong(Coin::value).reversed());
        return this;
    }

    public long valueOf(Item item) {
        for (Coin c : coins) {
            if (c.item().get() == item) return c.value();
        }
        return 0;
    }

    public long valueOf(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        return valueOf(stack.getItem()) * stack.getCount();
    }

    public List<ItemStack> toCoins(long amount) {
        List<ItemStack> out = new ArrayList<>();
        long left = amount;
        for (Coin c : coins) {
            long n = left / c.value();
            left -= n * c.value();
            Item item = c.item().get();
            while (n > 0) {
                int size = (int) Math.min(n, new ItemStack(item).getMaxStackSize());
                out.add(new ItemStack(item, size));
                n -= size;
            }
        }
        return out;
    }
}

// Stand-in for Minecraft's net.minecraft.world.item.enchantment.ItemEnchantments.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (same(e.getKey(), enchantment)) return e.getValue();
        }
        return 0;
    }

    public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>();
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (!same(e.getKey(), enchantment)) copy.put(e.getKey(), e.getValue());
        }
        if (level > 0) copy.put(enchantment, Math.min(255, level));
        return new ItemEnchantments(copy);
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    public int size() {
        return levels.size();
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
        if (a == b) return true;
        if (a.unwrapKey().isPresent() && b.unwrapKey().isPresent()) return a.unwrapKey().get() == b.unwrapKey().get();
        return a.value() == b.value();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemEnchantments other) || other.size() != size()) return false;
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            if (other.getLevel(e.getKey()) != e.getValue()) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet()) {
            Object k = e.getKey().unwrapKey().isPresent() ? e.getKey().unwrapKey().get() : e.getKey().value();
            h += k.hashCode() ^ e.getValue();
        }
        return h;
    }

    @Override
    public String toString() {
        return "ItemEnchantments" + levels.values();
    }
}

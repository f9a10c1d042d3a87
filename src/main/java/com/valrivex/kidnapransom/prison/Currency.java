package com.valrivex.kidnapransom.prison;

import com.valrivex.kidnapransom.Config;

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
 * Ransom payment, behind a config switch:
 * <ul>
 *   <li><b>ITEM</b> — a configured item moves from the payer's inventory to the
 *       captor's (the default).</li>
 *   <li><b>SDM</b> — the configured SDM currency is taken from the payer's account
 *       and given to the captor's account by UUID.</li>
 *   <li><b>LIGHTMANS</b> — Lightman's Currency: the configured chain is taken from
 *       the payer and given to the captor.</li>
 * </ul>
 * If the chosen mode's mod is missing at runtime everything falls back to ITEM. The
 * price is always expressed in that mode's unit.
 */
public final class Currency {
    private Currency() {}

    private enum Mode { ITEM, SDM, LIGHTMANS }

    /**
     * Resolved again on every call, so a config change or a missing mod takes effect at once.
     * canPay and pay each resolve the mode separately.
     */
    private static Mode mode() {
        String cfg = Config.RANSOM_CURRENCY.get();
        if ("SDM".equalsIgnoreCase(cfg)) {
            // Config says SDM but it isn't installed or misconfigured → item fallback.
            if (SdmEconomyCompat.available() && sdmCurrency() != null) return Mode.SDM;
            return Mode.ITEM;
        }
        if ("LIGHTMANS".equalsIgnoreCase(cfg)) {
            if (LightmansCompat.available()) return Mode.LIGHTMANS;
            return Mode.ITEM;
        }
        return Mode.ITEM;
    }

    /** The SDM currency id to use, resolved from the config. */
    private static String sdmCurrency() {
        return SdmEconomyCompat.resolveCurrency(Config.SDM_CURRENCY.get());
    }

    /** The Lightman's Currency chain, as configured. */
    private static String lightmansChain() {
        return Config.LIGHTMANS_CHAIN.get();
    }

    /** Can the payer cover {@code price}? */
    public static boolean canPay(ServerPlayer payer, int price) {
        return switch (mode()) {
            // Counts matching items across every slot of the payer's inventory container.
            case ITEM -> countItem(payer, ransomItem()) >= price;
            case SDM -> SdmEconomyCompat.canPay(payer.getUUID(), sdmCurrency(), price);
            case LIGHTMANS -> LightmansCompat.canPay(payer, lightmansChain(), price);
        };
    }

    /**
     * Move the ransom from payer to captor. In item mode an offline captor can't be
     * credited, so the item drops at the payer's feet; for SDM/Lightman's the captor is
     * credited by id. Returns false if the payer can't cover it.
     */
    public static boolean pay(ServerPlayer payer, ServerPlayer captorOnline, UUID captorId, int price) {
        return switch (mode()) {
            case ITEM -> payItem(payer, captorOnline, price);
            case SDM -> {
                String cur = sdmCurrency();
                // The captor is only credited after the take succeeds. Crediting by UUID pays an
                // offline captor too.
                if (!SdmEconomyCompat.take(payer.getUUID(), cur, price)) yield false;
                SdmEconomyCompat.give(captorId, cur, price);
                yield true;
            }
            case LIGHTMANS -> {
                if (!LightmansCompat.take(payer, lightmansChain(), price)) yield false;
                // captorOnline may be null here; the captor's id is always passed alongside it.
                LightmansCompat.give(captorId, captorOnline, lightmansChain(), price);
                yield true;
            }
        };
    }

    /** Human label for a price in the current unit, e.g. {@code "64 Coins"}. */
    public static String priceLabel(int price) {
        return switch (mode()) {
            case ITEM -> price + " " + ransomItem().getDescription().getString();
            case SDM -> price + " " + sdmCurrency();
            case LIGHTMANS -> price + " " + lightmansLabel();
        };
    }

    /** Short name of the Lightman's chain (its own name, or "Coins" for {@code main}). */
    private static String lightmansLabel() {
        String chain = lightmansChain();
        // Null, blank or "main" all show as "Coins".
        return (chain == null || chain.isBlank() || "main".equalsIgnoreCase(chain)) ? "Coins" : chain;
    }

    // ---- item mode ----

    /** The configured ransom item, falling back to emerald on bad config. */
    public static Item ransomItem() {
        try {
            // A malformed id throws and is logged. A well-formed but unknown id resolves to air
            // and falls back to emerald without a log entry.
            ResourceLocation id = ResourceLocation.parse(Config.RANSOM_ITEM.get());
            Item it = BuiltInRegistries.ITEM.get(id);
            if (it != Items.AIR) return it;
        } catch (Exception e) {
            log("Bad ransomItem config '" + Config.RANSOM_ITEM.get() + "', using emerald: " + e);
        }
        return Items.EMERALD;
    }

    private static boolean payItem(ServerPlayer payer, ServerPlayer captorOnline, int price) {
        Item item = ransomItem();
        // Checked first, so consume is only called when the full amount is present.
        if (countItem(payer, item) < price) return false;
        consume(payer, item, price);
        // The reward is built after the payer's items are taken, with price as its count.
        ItemStack reward = new ItemStack(item, price);
        if (captorOnline != null) {
            // Into the captor's inventory, or dropped at their feet if it's full.
            if (!captorOnline.getInventory().add(reward)) captorOnline.drop(reward, false);
        } else {
            // Captor offline: the item can't be credited anywhere, so it drops at the payer's feet.
            payer.drop(reward, false);
        }
        return true;
    }

    private static int countItem(ServerPlayer p, Item item) {
        int n = 0;
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(item)) n += inv.getItem(i).getCount();
        }
        return n;
    }

    private static void consume(ServerPlayer p, Item item, int amount) {
        int rem = amount;
        Inventory inv = p.getInventory();
        // Takes from the lowest slot index first and stops once the amount is met. Taking 20 from
        // stacks of 16 and 64 leaves 0 and 60.
        for (int i = 0; i < inv.getContainerSize() && rem > 0; i++) {
            ItemStack st = inv.getItem(i);
            if (st.is(item)) {
                int take = Math.min(rem, st.getCount());
                st.shrink(take);
                rem -= take;
            }
        }
    }

    private static void log(String msg) {
        LoggerFactory.getLogger("kidnapransom").warn(msg);
    }
}

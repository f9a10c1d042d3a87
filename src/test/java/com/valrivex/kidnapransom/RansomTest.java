/*
 * Drives the ransom flow through the tabs screen. A captor registers a cell, and victims are
 * downed at a home spot, leashed and locked in; a payer then opens the Ransoms tab and presses
 * Pay. The tests check the listed rows, that the price moves from payer to captor, and that the
 * freed prisoner goes home with their kit, immunity and a resistance effect, also when either side
 * is offline. Config switches pick chest stashing and the ransom currency, and the optional tests
 * pay through the SDM economy API and Lightman's Currency coins and bank.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.valrivex.kidnapransom.client.KRKeys;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.prison.PrisonManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import io.github.lightman314.lightmanscurrency.LightmansCurrency;
import io.github.lightman314.lightmanscurrency.common.PlayerBankAccount;
import io.github.lightman314.lightmanscurrency.common.PlayerMoneyHandler;
import java.util.List;
import net.sixik.sdmeconomy.api.EconomyAPI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Ransom tabs and payment. */
class RansomTest extends GameTestBase {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * cap and payer are set by setUp or directly by the tests; term is the terminal from the
     * latest captor() call.
     */
    ServerPlayer cap, payer;
    BlockPos term;

    /**
     * Builds the cell at o, joins the captor inside it at o+(2.5, 1, 2.5), registers with an empty
     * hand and then hands over the lead that jail() uses.
     */
    ServerPlayer captor(String name, BlockPos o) {
        term = cell(o);
        level.setBlockAndUpdate(term.north(), Blocks.STONE.defaultBlockState());
        ServerPlayer c = join(false, name, o.getX() + 2.5, o.getY() + 1, o.getZ() + 2.5);
        c.useItemOn(term, Direction.SOUTH, MAIN);
        c.setItemInHand(MAIN, new ItemStack(Items.LEAD));
        return c;
    }

    /**
     * Locks the victim into term, which is the cell of the latest captor() call, so a captor's
     * prisoners must be jailed before the next captor() runs.
     */
    ServerPlayer jail(ServerPlayer c, String name) {
        // Stone floor for the home area where each victim is downed.
        fill(new BlockPos(18, 0, 0), new BlockPos(26, 0, 5), Blocks.STONE.defaultBlockState());
        ServerPlayer v = server.getPlayerList().join(name);
        // The victim's home is set in the current level, so switching level beforehand moves the
        // home to another dimension.
        v.teleportTo(level, 22.5, 1, 2.5, 0, 0);
        v.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        DownOps.down(server, v, c.getUUID());
        c.interactOn(v, MAIN);
        // Two ticks let the leash drag the victim to the captor inside the cell before the lead
        // click.
        tick(2);
        c.useItemOn(term, Direction.SOUTH, MAIN);
        return v;
    }

    /**
     * Clears any open screen first, so the returned screen is the one the key click opened for p.
     */
    Screen tabs(ServerPlayer p) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.setLocalPlayer(p);
        KRKeys.OPEN_TABS.click();
        tick(1);
        return mc.screen;
    }

    /**
     * Joins every drawn string with "|", so an assert can match adjacent lines as one substring.
     */
    static String shown(Screen s) {
        return String.join("|", s.renderFrame().drawnText());
    }

    /**
     * Standard scene: Cap's cell holds Vic, and Pay stands outside with the given emeralds.
     */
    ServerPlayer setUp(int emeralds) {
        cap = captor("Cap", BlockPos.ZERO);
        ServerPlayer v = jail(cap, "Vic");
        payer = join(false, "Pay", 30.5, 1, 2.5);
        payer.getInventory().add(new ItemStack(Items.EMERALD, emeralds));
        return v;
    }

    /**
     * Opens the Ransoms tab as payer and presses Pay, then ticks so the server handles the
     * payment.
     */
    void pay() {
        Screen s = tabs(payer);
        s.pressButton("Ransoms");
        s.pressButton("Pay");
        tick(1);
    }

    @Test
    void captorSeesPrisonerAndPaymentSendsThemHomeWithKit() {
        ServerPlayer v = setUp(20);
        // A row holds the prisoner's name, the cell position ([2, 1, 0] for the cell built at the
        // origin) and the price 16.
        assertTrue(shown(tabs(cap)).contains("Your Prisoners|Vic  [2, 1, 0]  16"));
        Screen s = tabs(payer);
        // Exactly one fill spans the whole screen width.
        assertEquals(1, s.renderFrame().fills().stream().filter(f -> f.x2() - f.x1() == s.width).count());
        assertTrue(shown(s).contains("You hold no prisoners."));
        s.pressButton("Ransoms");
        assertTrue(shown(s).contains("Open Ransoms|Vic  [2, 1, 0]  16  by Cap"));
        s.pressButton("Pay 16");
        tick(1);
        // 20 emeralds minus the ransom of 16 leaves 4, and the captor receives all 16.
        assertEquals(4, payer.getInventory().countItem(Items.EMERALD));
        assertEquals(16, cap.getInventory().countItem(Items.EMERALD));
        // Sent home to the block of (22.5, 1, 2.5), where jail() downed them.
        assertEquals(new BlockPos(22, 1, 2), v.blockPosition());
        assertEquals(3, v.getInventory().countItem(Items.DIAMOND));
        assertTrue(v.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        PrisonManager m = PrisonManager.get(server);
        assertFalse(m.isPrisoner(v.getUUID()));
        assertTrue(m.hasImmunity(v.getUUID()));
        assertTrue(told(payer).contains("Ransom paid: Vic is freed and sent home."));
        assertTrue(told(cap).contains("Pay paid the ransom for Vic (16)."));
        // Pressing the stale row again is refused, and the payer keeps 4.
        s.pressButton("Pay 16");
        tick(1);
        assertTrue(told(payer).contains("That prisoner is no longer held."));
        assertEquals(4, payer.getInventory().countItem(Items.EMERALD));
    }

    @Test
    void prisonerAwayWhenPaidGoesHomeToAnotherDimensionAtNextLogin() {
        cap = captor("Cap", BlockPos.ZERO);
        // Switched after captor(), so the cell stays in the overworld while the victim's home is
        // in the Nether.
        level = server.getLevel(Level.NETHER);
        ServerPlayer v = jail(cap, "Vic");
        assertTrue(told(cap).contains("Locked Vic in your dungeon (ransom 16)."));
        payer = join(false, "Pay", 30.5, 1, 2.5);
        payer.getInventory().add(new ItemStack(Items.EMERALD, 40));
        server.getPlayerList().remove(v);
        Screen s = tabs(payer);
        s.pressButton("Ransoms");
        // Two presses: the first pays 16 and the second finds the ransom settled, so 40 - 16 = 24
        // remain.
        s.pressButton("Pay 16");
        tick(1);
        s.pressButton("Pay 16");
        tick(1);
        assertTrue(told(payer).contains("Ransom paid: Vic is freed and sent home."));
        assertTrue(told(payer).contains("That ransom has already been settled."));
        assertEquals(24, payer.getInventory().countItem(Items.EMERALD));
        v = server.getPlayerList().join("Vic");
        tick(5);
        assertEquals(new BlockPos(22, 1, 2), v.blockPosition());
        assertEquals(level, v.level());
        assertEquals(3, v.getInventory().countItem(Items.DIAMOND));
        assertTrue(told(v).contains("Your ransom was paid while you were away; you are free."));
        assertFalse(PrisonManager.get(server).isPrisoner(v.getUUID()));
    }

    @Test
    void offlineCaptorsPriceDropsAtPayerAndChestModeStashesKit() {
        Config.ITEM_MODE.set("CHEST");
        ServerPlayer v = setUp(16);
        // The captor is offline when the payment arrives.
        server.getPlayerList().remove(cap);
        pay();
        assertEquals(0, payer.getInventory().countItem(Items.EMERALD));
        // The 16 emeralds for the offline captor drop as an item entity within 2 blocks of the
        // payer.
        var drops = level.getEntitiesOfClass(ItemEntity.class, payer.getBoundingBox().inflate(2));
        assertEquals(16, drops.get(0).getItem().getCount());
        // In chest mode the kit goes into a chest at the capture block (22, 1, 2) rather than back
        // to the victim.
        var chest = (ChestBlockEntity) level.getBlockEntity(new BlockPos(22, 1, 2));
        assertEquals(3, chest.getItem(0).getCount());
        assertEquals(0, v.getInventory().countItem(Items.DIAMOND));
        assertTrue(told(v).contains("Your confiscated belongings are stashed in a chest where you were captured."));
        assertFalse(told(cap).contains("paid the ransom"));
    }

    @Test
    void missingCurrencyModFallsBackToItemsAndShortPayerIsRefused() {
        // 15 emeralds is one short of 16, and the refusal names Emerald, so the SDM setting still
        // charges items here.
        Config.RANSOM_CURRENCY.set("SDM");
        ServerPlayer v = setUp(15);
        pay();
        assertTrue(told(payer).contains("You cannot afford the ransom of 16 Emerald."));
        assertTrue(PrisonManager.get(server).isPrisoner(v.getUUID()));
        // With LIGHTMANS set, one more emerald makes 16, and items are charged again.
        Config.RANSOM_CURRENCY.set("LIGHTMANS");
        payer.getInventory().add(new ItemStack(Items.EMERALD));
        pay();
        assertEquals(0, payer.getInventory().countItem(Items.EMERALD));
        assertEquals(16, cap.getInventory().countItem(Items.EMERALD));
        assertFalse(PrisonManager.get(server).isPrisoner(v.getUUID()));
    }

    /**
     * Keeps only ransom rows, which contain " by " before the captor's name.
     */
    static List<String> rows(Screen s) {
        return s.renderFrame().drawnText().stream().filter(t -> t.contains(" by ")).toList();
    }

    @Test
    void ransomsTabListsEveryPrisonerAndFiltersAndScrolls() {
        cap = captor("Cap", BlockPos.ZERO);
        // Seven prisoners for Cap; Ann's cell at z 10 is then built, so Bob is locked into Ann's
        // cell.
        for (int i = 0; i < 7; i++) jail(cap, "Vic" + i);
        ServerPlayer ann = captor("Ann", new BlockPos(0, 0, 10));
        jail(ann, "Bob");
        Screen s = tabs(ann);
        // Ann's own tab ends with her single prisoner, at [2, 1, 10].
        assertTrue(shown(s).endsWith("Your Prisoners|Bob  [2, 1, 10]  16"));
        s.pressButton("Ransoms");
        var all = rows(s);
        // Eight ransoms are open, and seven rows are shown at once.
        assertEquals(7, all.size());
        // Scrolling down by 3 moves only one row: with 8 rows and 7 visible, the last offset is 1,
        // and a further -1 stays there.
        s.scroll(-3);
        var one = rows(s);
        assertEquals(all.subList(1, 7), one.subList(0, 6));
        s.scroll(-1);
        assertEquals(one, rows(s));
        s.scroll(1);
        assertEquals(all, rows(s));
        s.scroll(-1);
        // A search on the position text matches all seven of Cap's rows.
        s.typeInto("Search", "2, 1, 0");
        assertEquals(all, rows(s));
        // Lowercase "ann" matches the captor name, so matching ignores case.
        s.typeInto("Search", "ann");
        assertEquals(List.of("Bob  [2, 1, 10]  16  by Ann"), rows(s));
        s.typeInto("Search", "BOB");
        ann.getInventory().add(new ItemStack(Items.EMERALD, 16));
        // Ann pays for her own prisoner, leaving 8 - 1 = 7 prisoners.
        s.pressButton("Pay 16");
        tick(1);
        assertEquals(7, PrisonManager.get(server).prisoners().size());
        assertTrue(told(ann).contains("Ransom paid: Bob is freed and sent home."));
    }

    /**
     * Core value of the player's stored "coin:main" money, or 0 when valueOf returns null.
     */
    long coins(ServerPlayer p) {
        var v = new PlayerMoneyHandler(p).getStoredMoney().valueOf("coin:main");
        return v == null ? 0 : v.getCoreValue();
    }

    @Tag("optional")
    @Test
    void sdmBalancePaysEvenAnOfflineCaptor() {
        // Starts from a fresh economy that has a single currency, "gold".
        EconomyAPI.reset();
        EconomyAPI.createCurrency("gold");
        Config.RANSOM_CURRENCY.set("SDM");
        ServerPlayer v = setUp(64);
        var d = EconomyAPI.getPlayerCurrencyServerData();
        // 10 gold is below the ransom of 16, so payment is refused.
        d.addCurrencyValue(payer.getUUID(), "gold", 10);
        server.getPlayerList().remove(cap);
        pay();
        assertTrue(told(payer).contains("You cannot afford the ransom of 16 gold."));
        // 20 - 16 leaves 4 gold, and the offline captor is still credited 16.
        d.addCurrencyValue(payer.getUUID(), "gold", 10);
        pay();
        assertEquals(4.0, d.getBalance(payer.getUUID(), "gold").value);
        assertEquals(16.0, d.getBalance(cap.getUUID(), "gold").value);
        assertEquals(64, payer.getInventory().countItem(Items.EMERALD));
        assertFalse(PrisonManager.get(server).isPrisoner(v.getUUID()));
    }

    @Tag("optional")
    @Test
    void lightmansCoinsPayTheCaptorAndTheirBankWhenOffline() {
        PlayerBankAccount.reset();
        Config.RANSOM_CURRENCY.set("LIGHTMANS");
        setUp(64);
        // A second prisoner provides a second ransom to pay after the captor logs out.
        jail(cap, "Vic2");
        payer.getInventory().add(new ItemStack(LightmansCurrency.COIN_IRON.get(), 4));
        pay();
        // The payer ends at 24 after paying 16, so the coins added above are worth 40.
        assertEquals(24, coins(payer));
        assertEquals(16, coins(cap));
        // With the captor offline, 24 - 16 = 8 remains, and the 16 lands in the captor's bank
        // account.
        server.getPlayerList().remove(cap);
        pay();
        assertEquals(8, coins(payer));
        assertEquals(16, PlayerBankAccount.of(cap.getUUID()).getStoredMoney().valueOf("coin:main").getCoreValue());
        assertEquals(64, payer.getInventory().countItem(Items.EMERALD));
        assertTrue(PrisonManager.get(server).prisoners().isEmpty());
    }
}

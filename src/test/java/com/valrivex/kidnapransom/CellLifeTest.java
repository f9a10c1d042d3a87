/*
 * Integration tests that build a stone-walled cell, jail one player in it, then drive ticks,
 * teleports, block breaking, item use and commands. They check prisoner upkeep, escape, feeding,
 * digging, the noose and the served-time commands. Every test starts from jail(), which fills the
 * shared fields t, warden, thief, p and d. The helpers act as the thief or a given player and
 * mostly return the chat told to that player. Config values are set in the middle of tests, so
 * later assertions depend on the order of those calls.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.Prisoner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** A prisoner's life in a registered cell, breaking out, the noose and the commands. */
class CellLifeTest extends GameTestBase {

    /**
     * Terminal position returned by cell(); the warden uses it once to register the dungeon and
     * again to lock up the captive.
     */
    private BlockPos t;
    private ServerPlayer warden, thief;
    /**
     * Live prisoner record and dungeon fetched at the end of jail(); the tests read fields such as
     * servedTicks, escaping, anchor, volMin and volMax as they change.
     */
    private Prisoner p;
    private Dungeon d;

    /** Cell in solid stone, registered by Warden; Thief downed, leashed, dragged in and locked up with a diamond. */
    private void jail() {
        // Solid stone around the cell means every wall the thief breaks is stone.
        fill(new BlockPos(-4, 59, -2), new BlockPos(8, 65, 6), Blocks.STONE.defaultBlockState());
        t = cell(new BlockPos(0, 60, 0));
        warden = join(true, "Warden", 2.5, 61, 2.5);
        // The thief starts at z -20, well outside the cell, carrying one diamond that the later
        // checks follow.
        thief = join(false, "Thief", 2.5, 61, -20);
        thief.getInventory().add(new ItemStack(Items.DIAMOND));
        // The first terminal use registers the dungeon to the warden.
        warden.useItemOn(t, Direction.SOUTH, InteractionHand.MAIN_HAND);
        // Global non-lethal makes the unarmed hit at 1 health down the thief instead of killing
        // them.
        Config.GLOBAL_NON_LETHAL.set(true);
        thief.setHealth(1);
        warden.attack(thief);
        // The lead on the downed thief makes them the warden's captive; one tick later the second
        // terminal use locks them up, as the asserted message confirms.
        warden.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        warden.interactOn(thief, InteractionHand.MAIN_HAND);
        tick(1);
        warden.useItemOn(t, Direction.SOUTH, InteractionHand.MAIN_HAND);
        p = PrisonManager.get(server).prisoner(thief.getUUID());
        d = PrisonManager.get(server).dungeon(t);
        assertTrue(told(warden).contains("Locked Thief in your dungeon"));
    }

    /**
     * Teleports the thief, then runs five ticks so that the upkeep checks react to the new
     * position.
     */
    private void to(double x, double y, double z) {
        thief.teleportTo(x, y, z);
        tick(5);
    }

    /**
     * Returns destroyBlock's own result. Scavenged stone still turns to air after a false return,
     * so the tests check block state separately.
     */
    private boolean breaks(int x, int y, int z) {
        return thief.destroyBlock(new BlockPos(x, y, z));
    }

    /**
     * Searches only the main inventory list, not armour or the offhand.
     */
    private boolean has(Item i) {
        return thief.getInventory().items.stream().anyMatch(s -> s.is(i));
    }

    /**
     * Puts a fresh noose in the main hand, uses it, and returns what that player was told.
     */
    private String use(ServerPlayer pl) {
        pl.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(KidnapRansom.NOOSE.get()));
        pl.useItem(InteractionHand.MAIN_HAND);
        return told(pl);
    }

    /**
     * Runs a /kidnapransom subcommand as the player; whether the subcommand exists depends on the
     * player's opLevel.
     */
    private String cmd(ServerPlayer pl, String c) {
        server.runCommand(pl, "/kidnapransom " + c);
        return told(pl);
    }

    @Test
    void j15UpkeepSnapsBackChasesFeedsAndFreesAnEscapee() {
        jail();
        // Ten ticks of upkeep give glowing, mining fatigue one below the configured level
        // (amplifiers count from zero), and exactly ten served ticks.
        tick(10);
        assertTrue(thief.hasEffect(MobEffects.GLOWING));
        assertEquals(Config.PRISONER_MINING_FATIGUE.get() - 1, thief.getEffect(MobEffects.DIG_SLOWDOWN).getAmplifier());
        assertEquals(10, p.servedTicks);
        // A 30-block jump east counts as teleporting out: the thief is snapped back to the dungeon
        // anchor and both sides are told.
        to(32.5, 61, 2.5);
        assertEquals(d.anchor, thief.blockPosition());
        assertTrue(told(thief).contains("There is no teleporting out of this cell."));
        assertTrue(told(warden).contains("Thief tried to teleport out and was snapped back into the cell."));
        // A move to the Nether is undone in the same way, and the thief ends up back in the
        // overworld.
        thief.teleportTo(server.getLevel(Level.NETHER), 2.5, 61, 2.5, 0, 0);
        tick(5);
        assertEquals(Level.OVERWORLD, thief.level().dimension());
        PrisonTerminalBlockEntity be = (PrisonTerminalBlockEntity) level.getBlockEntity(t);
        // Four iron blocks and a carved pumpkin in the guard box yield a guard, whose id is the
        // first in guardIds.
        be.guardBox().addItem(new ItemStack(Items.IRON_BLOCK, 4));
        be.guardBox().addItem(new ItemStack(Items.CARVED_PUMPKIN));
        Mob guard = (Mob) level.getEntity(d.guardIds.get(0));
        // Stepping just outside the cell to z -3 starts escaping and sets the guard's target on
        // the thief; walking back clears both.
        to(2.5, 61, -3);
        assertTrue(p.escaping);
        assertEquals(thief, guard.getTarget());
        to(2.5, 61, 2.5);
        assertFalse(p.escaping);
        assertNull(guard.getTarget());
        // Two loaves dropped on the cell floor end up in the food box: at food level 5, one is
        // eaten to refill the thief to 20 and one is kept.
        level.addFreshEntity(new ItemEntity(level, 2.5, 61.5, 2.5, new ItemStack(Items.BREAD, 2)));
        thief.getFoodData().setFoodLevel(5);
        tick(5);
        assertEquals(1, be.foodBox().getItem(0).getCount());
        assertEquals(20, thief.getFoodData().getFoodLevel());
        // With escape distance 4, stepping out to z -3 and then to z -6 completes the escape. The
        // record is removed, the warden is told, the diamond returns and resistance is applied.
        Config.ESCAPE_DISTANCE.set(4.0);
        to(2.5, 61, -3);
        to(2.5, 61, -6);
        assertNull(PrisonManager.get(server).prisoner(thief.getUUID()));
        assertTrue(told(warden).contains("Thief has ESCAPED the dungeon!"));
        assertTrue(has(Items.DIAMOND));
        assertTrue(thief.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }

    @Test
    void teleportThresholdPaddingAndEscapeDistance() {
        jail();
        // A 2-block step inside the cell is neither escaping nor a teleport.
        to(2.5, 61, 0.5);
        assertFalse(p.escaping);
        // At z -2.5 the thief is outside, so escaping starts; a 3-block move is not snapped back,
        // and the thief stays at block z -3.
        to(2.5, 61, -2.5);
        assertTrue(p.escaping);
        assertEquals(-3, thief.blockPosition().getZ());
        // The jump from y 61 to y 67.5 is 6.5 blocks, which counts as a teleport: the thief
        // returns to the anchor and escaping ends.
        to(2.5, 67.5, -2.5);
        assertEquals(d.anchor, thief.blockPosition());
        assertFalse(p.escaping);
        // Small steps of 2.2 blocks and then 0.4 blocks avoid the snap-back. At escape distance 4
        // the thief is still escaping at z -3.2, and at z -3.6 no longer a prisoner.
        Config.ESCAPE_DISTANCE.set(4.0);
        to(2.5, 61, -1);
        to(2.5, 61, -3.2);
        assertTrue(p.escaping);
        to(2.5, 61, -3.6);
        assertNull(PrisonManager.get(server).prisoner(thief.getUUID()));
    }

    @Test
    void feedingHoldsTheBarForTheBreadsWorthThenEatsTheNext() {
        jail();
        PrisonTerminalBlockEntity be = (PrisonTerminalBlockEntity) level.getBlockEntity(t);
        // Two loaves go in the food box, and one is consumed within the first five ticks.
        be.foodBox().addItem(new ItemStack(Items.BREAD, 2));
        tick(5);
        assertEquals(1, be.foodBox().getItem(0).getCount());
        // After 100 more ticks the food level is dropped to 3; it refills to 20 while the second
        // loaf stays in the box.
        tick(100);
        thief.getFoodData().setFoodLevel(3);
        tick(5);
        assertEquals(20, thief.getFoodData().getFoodLevel());
        assertEquals(1, be.foodBox().getItem(0).getCount());
        // Fifty ticks later the second loaf has been eaten too.
        tick(50);
        assertTrue(be.foodBox().isEmpty());
        // With AUTO_FEED off, bread lying in the cell is left alone.
        Config.AUTO_FEED.set(false);
        ItemEntity bread = new ItemEntity(level, 2.5, 61.5, 2.5, new ItemStack(Items.BREAD));
        level.addFreshEntity(bread);
        tick(5);
        assertFalse(bread.isRemoved());
    }

    @Test
    void j16BreakingOutScavengesGuardsTheTerminalAndTurnsUpANoose() {
        jail();
        // Chance 1.0 makes each broken block scavenge: no item drops near the cell, and the thief
        // is told 1 or 2 of planks, sticks or logs.
        Config.ESCAPE_MATERIAL_CHANCE.set(1.0);
        assertFalse(breaks(0, 61, 2));
        assertTrue(level.getBlockState(new BlockPos(0, 61, 2)).isAir());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, d.volumeAABB().inflate(2)).isEmpty());
        assertTrue(told(thief).matches("(?s).*You broke Stone and scavenged [12]x (Oak Planks|Stick|Oak Log)\\..*"));
        // A near-zero chance makes the next break scavenge nothing.
        Config.ESCAPE_MATERIAL_CHANCE.set(1e-9);
        breaks(0, 62, 2);
        assertTrue(told(thief).contains("You broke Stone and scavenged nothing."));
        // Breaking toward the terminal fails, and the terminal stays in place.
        assertFalse(breaks(2, 61, 0));
        assertTrue(level.getBlockState(t).is(KidnapRansom.PRISON_TERMINAL.get()));
        assertTrue(told(thief).contains("The terminal won't budge."));
        // opLevel 2 unlocks despairnow, after which the floor at y 59 is broken across the filled
        // area until the rope turns up.
        thief.opLevel = 2;
        cmd(thief, "despairnow");
        // The message is checked only before each new x column, so breaking may run to the end of
        // the column in which the rope is found.
        for (int x = -4; x <= 8 && !told(thief).contains("length of rope"); x++)
            for (int z = -2; z <= 6; z++) breaks(x, 59, z);
        assertTrue(told(thief).contains("Among the rubble your fingers close on a length of rope."));
        assertTrue(has(KidnapRansom.NOOSE.get()));
    }

    @Test
    void cellGrowsOnlyWhileSealedAndSmallAndNotWhenMiningIsOff() {
        jail();
        // With mining off, the break is refused and the stone stays.
        Config.PRISONER_CAN_MINE.set(false);
        breaks(0, 61, 2);
        assertFalse(level.getBlockState(new BlockPos(0, 61, 2)).isAir());
        assertTrue(told(thief).contains("Your bindings keep you from breaking anything."));
        Config.PRISONER_CAN_MINE.set(true);
        // Max dimension 2 caps growth: breaking westward from x 0 to x -3 only moves volMin to x
        // -2.
        Config.MAX_DUNGEON_DIMENSION.set(2);
        for (int x = 0; x >= -3; x--) breaks(x, 61, 2);
        assertEquals(new BlockPos(-2, 61, 1), d.volMin);
        // A hole at (5,61,2) leaves the cell open, so even with max dimension 20 the break at x 4
        // leaves volMax at x 3.
        level.setBlockAndUpdate(new BlockPos(5, 61, 2), Blocks.AIR.defaultBlockState());
        Config.MAX_DUNGEON_DIMENSION.set(20);
        breaks(4, 61, 2);
        assertEquals(new BlockPos(3, 62, 3), d.volMax);
    }

    @Test
    void j17NooseKillsADespairingPrisonerAndChestsTheirKit() {
        jail();
        // Before despair the noose refuses the prisoner, and a non-prisoner only gets flavour
        // text.
        assertTrue(use(thief).contains("You are not desperate enough to use this... not yet."));
        assertTrue(thief.isAlive());
        assertTrue(use(warden).contains("It is only a length of rope. You have no use for it now."));
        // Setting served ticks to the despair threshold unlocks the noose, but it only works while
        // NOOSE_ENABLED is true.
        p.servedTicks = Config.despairTicks();
        Config.NOOSE_ENABLED.set(false);
        use(thief);
        assertTrue(thief.isAlive());
        Config.NOOSE_ENABLED.set(true);
        assertTrue(use(thief).contains("You take the only way out left to you."));
        assertFalse(thief.isAlive());
        // The thief's kit, diamond included, ends up in a chest at the dungeon anchor, and the
        // warden is told the prisoner is lost.
        assertTrue(((ChestBlockEntity) level.getBlockEntity(d.anchor)).getItem(0).is(Items.DIAMOND));
        assertTrue(told(warden).contains("Thief died; you lose the prisoner."));
    }

    @Test
    void j18CommandsSetAndReportServedTimeForOperatorPrisonersOnly() {
        jail();
        // Without opLevel the subcommand is unknown, and the sentence stays at 0.
        assertTrue(cmd(thief, "servedtime 30").contains("Unknown or incomplete command"));
        assertEquals(0, p.servedTicks);
        thief.opLevel = 2;
        warden.opLevel = 2;
        // servedtime takes minutes: 30 min is 30 × 60 × 20 = 36000 ticks, set against the
        // 72000-tick (1 h) despair threshold.
        assertTrue(cmd(thief, "servedtime 30").contains(
                "Served: 36000 ticks (30.0 min). Despair threshold: 72000 ticks (1.00 h). Noose locked."));
        // despairnow sets served ticks to exactly the threshold.
        assertTrue(cmd(thief, "despairnow").contains("Served: 72000 ticks (60.0 min). Despair threshold: 72000 ticks (1.00 h). Noose UNLOCKED."));
        assertEquals(Config.despairTicks(), p.servedTicks);
        // Five more ticks add five served ticks, giving 72005.
        tick(5);
        assertTrue(cmd(thief, "status").contains("Served: 72005 ticks"));
        // On a non-prisoner, both commands report that fact and set nothing.
        assertTrue(cmd(warden, "servedtime 5").contains("You are not currently a prisoner, so there is no sentence to set."));
        assertTrue(cmd(warden, "status").contains("You are not currently a prisoner."));
    }
}

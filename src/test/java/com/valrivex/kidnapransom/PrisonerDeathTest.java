/*
 * Checks what happens when a jailed player dies or leaves. A guard or a warden returns an escapee
 * to the cell. A warden's kill executes the prisoner, with belongings sent to a chest or back to
 * them on respawn, and any other death frees them. Every test starts from setUp, which lays a
 * stone floor, builds a registered cell and logs in both players; jail() then runs the sequence
 * that the later asserts rely on. A logged-out prisoner is shown as a standin entity, and an
 * execution or ransom that happens while they are away takes effect at their next login after a
 * restart.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.PayRansomMsg;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Deaths of prisoners, logout, execution in absentia and login. */
class PrisonerDeathTest extends GameTestBase {

    /**
     * Origin of the cell; the stone floor, the cell() call and the chest search are all offsets
     * from it.
     */
    final BlockPos o = new BlockPos(0, 64, 0);
    /**
     * Terminal position returned by cell(o); every dungeon lookup here is keyed by it.
     */
    BlockPos t;
    /**
     * cap owns the terminal and acts as warden; pri is reassigned by login() because every join
     * yields a new player object.
     */
    ServerPlayer cap, pri;

    @BeforeEach
    void setUp() {
        fill(o.offset(-10, 0, -30), o.offset(14, 0, 14), Blocks.STONE.defaultBlockState());
        t = cell(o);
        level.setBlockAndUpdate(t.north(), Blocks.STONE.defaultBlockState());
        cap = join(false, "Cap", 2.5, 65, -1.5);
        login();
        // An empty-handed right-click registers the dungeon, so every test starts with a
        // configured cell owned by cap.
        cap.useItemOn(t, Direction.NORTH, InteractionHand.MAIN_HAND);
    }

    /** Down Pri at home, leash, drag into the cell, lock in with a lead click on the terminal. */
    private void jail() {
        pri.teleportTo(2.5, 65, -20.5);
        pri.getInventory().add(new ItemStack(Items.DIAMOND_SWORD));
        // The down is credited to cap, which is what lets cap leash and jail pri.
        DownOps.down(server, pri, cap.getUUID());
        cap.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        // A lead click on the downed prisoner leashes them to cap.
        cap.interactOn(pri, InteractionHand.MAIN_HAND);
        // cap steps into the cell, and the tick lets the leash pull pri after them, so pri is
        // inside when the terminal is clicked.
        cap.teleportTo(2.5, 65, 2.5);
        tick(1);
        // The lead click on the terminal locks the leashed captive in; this also confiscates the
        // sword added above, as the next asserts check.
        cap.useItemOn(t, Direction.SOUTH, InteractionHand.MAIN_HAND);
        cap.teleportTo(2.5, 65, -1.5);
        cap.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(held(), told(cap));
        assertTrue(pri.getInventory().isEmpty());
    }

    /**
     * The skin property given here is expected later on the standin, via getSkinValue().
     */
    private void login() {
        pri = server.getPlayerList().join("Pri", new Property("textures", "skinV", "skinS"));
    }

    private boolean held() {
        return PrisonManager.get(server).isPrisoner(pri.getUUID());
    }

    private Dungeon dungeon() {
        return PrisonManager.get(server).dungeon(t);
    }

    /**
     * Ticks, moves pri to z -3 outside the cell, and ticks again, so the next hurt lands on an
     * escapee.
     */
    private void escape() {
        tick(5);
        pri.teleportTo(2.5, 65, -3);
        tick(5);
    }

    /**
     * Checks that a death was prevented: still held, alive, at full health, standing on the
     * dungeon anchor, and cap was told msg.
     */
    private void assertBackInCell(String msg) {
        assertTrue(told(cap).contains(msg), told(cap));
        assertTrue(held());
        assertFalse(pri.isDeadOrDying());
        assertEquals(pri.getMaxHealth(), pri.getHealth());
        assertEquals(dungeon().anchor, pri.blockPosition());
    }

    /**
     * Expects the confiscated sword in slot 0 of the execution chest.
     */
    private boolean swordIn(ChestBlockEntity chest) {
        return chest.getItem(0).is(Items.DIAMOND_SWORD);
    }

    private List<PrisonerStandinEntity> standins() {
        return level.getEntitiesOfClass(PrisonerStandinEntity.class, dungeon().volumeAABB());
    }

    /**
     * Scans the inclusive box from o to o+(4, 3, 4), which is 5x4x5 blocks, and returns the first
     * chest found, or null when there is none.
     */
    private ChestBlockEntity chestInCell() {
        for (BlockPos p : BlockPos.betweenClosed(o, o.offset(4, 3, 4)))
            if (level.getBlockEntity(p) instanceof ChestBlockEntity c) return c;
        return null;
    }

    @Test
    void guardDragsBackAndWardenBeatsBackEscapee() {
        jail();
        PrisonTerminalBlockEntity be = (PrisonTerminalBlockEntity) level.getBlockEntity(t);
        // Four iron blocks and a carved pumpkin in the guard box let the terminal raise a guard,
        // whose id is read from guardIds below.
        be.guardBox().addItem(new ItemStack(Items.IRON_BLOCK, 4));
        be.guardBox().addItem(new ItemStack(Items.CARVED_PUMPKIN));
        LivingEntity guard = (LivingEntity) level.getEntity(dungeon().guardIds.get(0));
        pri.teleportTo(3.5, 65, 1.5);
        // 100 damage from the guard is lethal, yet the guard is expected to drag pri back instead.
        pri.hurt(pri.damageSources().mobAttack(guard), 100);
        assertBackInCell("Pri was dragged back into the cell by the guard.");
        escape();
        // Clears the log so the second, identical message has to be produced anew.
        cap.chatLog.clear();
        // While the guard is alive, even a fall death returns the escapee.
        pri.hurt(pri.damageSources().fall(), 100);
        assertBackInCell("Pri was dragged back into the cell by the guard.");
        // With the guard gone, a hit from cap at 1 health counts as a warden beating pri back,
        // which is not an execution, so no chest appears.
        guard.kill();
        escape();
        pri.setHealth(1);
        cap.attack(pri);
        assertBackInCell("Pri was beaten back into the cell by a warden.");
        assertNull(chestInCell());
    }

    @Test
    void wardenExecutesWithKitToChestOrOnRespawnAndOtherDeathsFree() {
        jail();
        // An arrow owned by cap makes a ranged kill count as the warden's execution.
        Arrow arrow = EntityType.ARROW.create(level);
        arrow.setOwner(cap);
        pri.hurt(pri.damageSources().source(DamageTypes.ARROW, arrow, null), 100);
        assertTrue(told(cap).contains("You executed Pri; their belongings are stashed in a chest in the cell."), told(cap));
        assertTrue(pri.isDeadOrDying());
        assertFalse(held());
        assertTrue(swordIn(chestInCell()));
        // The chest is broken before the respawn; the empty inventory afterwards shows the items
        // were only in the chest.
        level.setBlockAndUpdate(chestInCell().getBlockPos(), Blocks.AIR.defaultBlockState());
        server.getPlayerList().respawn(pri, false);
        assertTrue(pri.getInventory().isEmpty());

        // With chest mode off, the items are held back and returned on respawn.
        Config.EXECUTE_ITEMS_TO_CHEST.set(false);
        jail();
        pri.setHealth(1);
        cap.attack(pri);
        assertTrue(told(cap).contains("You executed Pri; their belongings return to them."), told(cap));
        assertNull(chestInCell());
        server.getPlayerList().respawn(pri, false);
        assertTrue(told(pri).contains("Your belongings were returned after your execution."), told(pri));
        assertTrue(pri.getInventory().getItem(0).is(Items.DIAMOND_SWORD));

        // Clears the returned sword so that jail() leaves exactly one.
        pri.getInventory().clearContent();
        jail();
        // kill() involves no warden, so cap loses the prisoner and pri keeps their belongings.
        pri.kill();
        assertTrue(told(cap).contains("Pri died; you lose the prisoner."), told(cap));
        assertFalse(held());
        server.getPlayerList().respawn(pri, false);
        assertTrue(pri.getInventory().getItem(0).is(Items.DIAMOND_SWORD));
    }

    @Test
    void loggedOutPrisonerIsExecutedInAbsentiaAndDiesAtLogin() {
        // Bob is a non-warden, used to show that only a warden may execute the standin.
        ServerPlayer bob = join(false, "Bob", 2.5, 65, -2.5);
        jail();
        // Logging out leaves exactly one standin in the dungeon volume, and logging back in
        // removes it.
        server.getPlayerList().remove(pri);
        assertEquals(1, standins().size());
        login();
        assertTrue(standins().isEmpty());
        server.getPlayerList().remove(pri);
        PrisonerStandinEntity st = standins().get(0);
        assertEquals("Pri", st.getCustomName().getString());
        assertEquals("skinV", st.getSkinValue());
        // The standin copies the player's name and skin and glows.
        assertTrue(st.isCurrentlyGlowing());
        bob.attack(st);
        assertTrue(told(bob).contains("Only a warden can execute this prisoner."), told(bob));
        cap.attack(st);
        assertTrue(told(cap).contains("You executed Pri in absentia; their belongings are stashed in a chest in the cell. "
                + "They die on their next login."), told(cap));
        assertTrue(st.isRemoved());
        assertTrue(swordIn(chestInCell()));
        // The execution is still pending after a restart: five ticks after login pri is dead and
        // no longer held.
        restart();
        login();
        tick(5);
        assertTrue(told(pri).contains("You were executed while you were away."), told(pri));
        assertTrue(pri.isDeadOrDying());
        assertFalse(held());
    }

    @Test
    void ransomPaidWhileAwaySendsHomeAtLogin() {
        ServerPlayer bob = join(false, "Bob", 2.5, 65, -2.5);
        jail();
        server.getPlayerList().remove(pri);
        bob.getInventory().add(new ItemStack(Items.EMERALD, 16));
        // Sends the payment over the mod's network channel as if it came from Bob's client.
        SimpleChannel.byName(ResourceLocation.fromNamespaceAndPath("kidnapransom", "main"))
                .sendToServerAs(bob, new PayRansomMsg(pri.getUUID()));
        assertTrue(told(bob).contains("Ransom paid: Pri is freed and sent home."), told(bob));
        // Payment frees the absent prisoner at once, so their standin is gone before they return.
        assertTrue(standins().isEmpty());
        restart();
        login();
        tick(5);
        assertTrue(told(pri).contains("Your ransom was paid while you were away; you are free."), told(pri));
        assertFalse(held());
        // Home is the block of the spot where jail() downs pri: (2.5, -20.5) floors to (2, -21).
        assertEquals(new BlockPos(2, 65, -21), pri.blockPosition());
        assertTrue(pri.getInventory().getItem(0).is(Items.DIAMOND_SWORD));
    }
}

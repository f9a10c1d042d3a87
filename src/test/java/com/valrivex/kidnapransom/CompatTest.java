/*
 * Optional-tagged tests for the Curios and MineColonies integrations. They check that a ring curio
 * is confiscated on lock-up and returned on release, and that colony claims limit where a prisoner
 * may dig and decide when an escape ends. setUp resets both libraries, registers a one-slot ring
 * that takes diamonds, lays a stone floor with a cell at (0,64,4), registers it to Cap, and gives
 * Pri an apple and a diamond ring. jail() then downs, leashes and locks up Pri, and every test
 * builds on that fixture.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.core.colony.ColonyManager;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.net.PayRansomMsg;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;
import com.valrivex.kidnapransom.prison.Prisoner;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.network.SimpleChannel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Curios slots confiscated and re-equipped; MineColonies colony decides escape and digging. */
@Tag("optional")
class CompatTest extends GameTestBase {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    BlockPos t;
    ServerPlayer cap, pri;

    @BeforeEach
    void setUp() {
        // Both libraries hold state between tests, so it is reset before each one.
        CuriosApi.reset();
        ColonyManager.INSTANCE.reset();
        CuriosApi.registerSlot("ring", 1, Items.DIAMOND);
        fill(new BlockPos(-16, 64, -4), new BlockPos(24, 64, 12), Blocks.STONE.defaultBlockState());
        t = cell(new BlockPos(0, 64, 4));
        cap = join(false, "Cap", 2.5, 65, 5.5);
        cap.useItemOn(t, Direction.SOUTH, MAIN);
        // Pri joins at x 21.5, away from the cell, with an apple that tracks the ordinary
        // inventory.
        pri = join(false, "Pri", 21.5, 65, 10.5);
        pri.getInventory().add(new ItemStack(Items.APPLE));
        ring().setStackInSlot(0, new ItemStack(Items.DIAMOND));
    }

    IItemHandlerModifiable ring() {
        // Handler for Pri's ring slots; get() on the Optional throws if Pri has no curios
        // inventory.
        return CuriosApi.getCuriosInventory(pri).get().getCurios().get("ring").getStacks();
    }

    void jail() {
        DownOps.down(server, pri, cap.getUUID());
        cap.setItemInHand(MAIN, new ItemStack(Items.LEAD));
        cap.interactOn(pri, MAIN);
        tick(1);
        cap.useItemOn(t, Direction.SOUTH, MAIN);
        // The ransom of 16 matches the 16 emeralds that Bob later pays.
        assertTrue(told(pri).contains("You have been imprisoned! Ransom: 16 to go free."));
    }

    void to(double x) {
        pri.teleportTo(x, 65, 6.5);
        tick(5);
    }

    @Test
    void curiosAreConfiscatedOnLockUpAndReEquippedOnRansom() {
        jail();
        // Lock-up empties both the curio slot and the main inventory.
        assertTrue(ring().getStackInSlot(0).isEmpty());
        assertEquals(0, pri.getInventory().countItem(Items.APPLE));
        ServerPlayer bob = join(false, "Bob", 8.5, 65, 2.5);
        bob.getInventory().add(new ItemStack(Items.EMERALD, 16));
        // The ransom packet is delivered on the mod's main channel as if Bob's client had sent it.
        SimpleChannel.byName(ResourceLocation.fromNamespaceAndPath("kidnapransom", "main"))
                .sendToServerAs(bob, new PayRansomMsg(pri.getUUID()));
        assertTrue(told(bob).contains("Ransom paid: Pri is freed and sent home."));
        // On release the diamond goes back into the ring slot rather than the inventory, and the
        // apple returns to the inventory.
        assertTrue(ring().getStackInSlot(0).is(Items.DIAMOND));
        assertEquals(0, pri.getInventory().countItem(Items.DIAMOND));
        assertEquals(1, pri.getInventory().countItem(Items.APPLE));
    }

    @Test
    void colonyBoundsEscapeAndForeignColonyCannotBeDugInto() {
        IColonyManager cm = IColonyManager.getInstance();
        // Home lies at x 8 beside the cell and Other at x -8; the block at x 0 breaks, while the
        // one at x -1 falls in Other and is refused.
        cm.createColony(Level.OVERWORLD, "Home", new BlockPos(8, 64, 8), 0);
        cm.createColony(Level.OVERWORLD, "Other", new BlockPos(-8, 64, 8), 0);
        jail();
        level.setBlockAndUpdate(new BlockPos(-1, 65, 6), Blocks.STONE.defaultBlockState());
        assertFalse(pri.destroyBlock(new BlockPos(0, 65, 6)));
        assertTrue(level.getBlockState(new BlockPos(0, 65, 6)).isAir());
        pri.destroyBlock(new BlockPos(-1, 65, 6));
        assertTrue(told(pri).contains("That digs into a claimed colony your prison isn't part of - you can't break in here."));
        assertTrue(level.getBlockState(new BlockPos(-1, 65, 6)).is(Blocks.STONE));
        // At escape distance 4, x 12.5 only marks Pri as escaping. Raising the distance to 500 and
        // stepping to x 17.5 still frees Pri, so leaving the colony ends the escape, and the ring
        // is restored.
        Config.ESCAPE_DISTANCE.set(4.0);
        to(7.5);
        to(12.5);
        PrisonManager m = PrisonManager.get(server);
        assertTrue(m.prisoner(pri.getUUID()).escaping);
        Config.ESCAPE_DISTANCE.set(500.0);
        to(17.5);
        assertFalse(m.isPrisoner(pri.getUUID()));
        assertTrue(told(cap).contains("Pri has ESCAPED the dungeon!"));
        assertTrue(ring().getStackInSlot(0).is(Items.DIAMOND));
    }

    @Test
    void emptySlotsAreSkippedAndItemsGoOnlyToAFreeSlotThatTakesThem() {
        // Two ring slots take diamonds and emeralds, with slot 0 empty and slot 1 holding a
        // diamond; only the diamond and the apple are stored, so the empty slot adds nothing.
        CuriosApi.registerSlot("ring", 2, Items.DIAMOND, Items.EMERALD);
        ring().setStackInSlot(0, ItemStack.EMPTY);
        ring().setStackInSlot(1, new ItemStack(Items.DIAMOND));
        jail();
        Prisoner p = PrisonManager.get(server).prisoner(pri.getUUID());
        assertEquals(2, p.storedItems.size());
        // Slot 0 is filled with an emerald before release, so the diamond can only go back to slot
        // 1, which is free again.
        ring().setStackInSlot(0, new ItemStack(Items.EMERALD));
        PrisonOps.free(server, p, true);
        assertTrue(ring().getStackInSlot(0).is(Items.EMERALD));
        assertTrue(ring().getStackInSlot(1).is(Items.DIAMOND));
        assertEquals(1, pri.getInventory().countItem(Items.APPLE));
    }

    @Test
    void aCellOutsideEveryColonyLeavesEscapeToDistance() {
        // With only a foreign colony the cell is in none, so distance alone decides, and the move
        // to x 12.5 at distance 4 ends the imprisonment.
        IColonyManager.getInstance().createColony(Level.OVERWORLD, "Other", new BlockPos(-8, 64, 8), 0);
        jail();
        Config.ESCAPE_DISTANCE.set(4.0);
        to(12.5);
        assertFalse(PrisonManager.get(server).isPrisoner(pri.getUUID()));
    }
}

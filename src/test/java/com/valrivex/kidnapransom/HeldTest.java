/*
 * Checks that held entities, whether prisoners in a cell or merely downed, cannot teleport, ride,
 * levitate or set a home, while free players can. It also checks that a claim listener cancelling
 * interaction events is overridden only for prisoners with PRISONER_BYPASS_CLAIMS on. lockUp
 * builds the cell at the world origin and performs the full capture-and-imprison sequence, and
 * acts condenses five interactions into one comparable string.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.valrivex.kidnapransom.block.TerminalCraftingMenu;
import com.valrivex.kidnapransom.down.DownOps;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.*;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

/** Prisoners and downed entities are held. */
class HeldTest extends GameTestBase {
    /**
     * MAIN is used for every hand in this file.
     */
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    ServerPlayer owner, vic;
    BlockPos t;

    /**
     * Static so other tests can jail a victim given any GameTestBase. The owner stands inside the
     * cell (x 1..3, z 1..3); the first terminal click registers the cell, and the second click,
     * made after the leashed victim has been moved inside, imprisons it. The 5 ticks let the lead
     * and the teleport settle before that second click.
     */
    static ServerPlayer lockUp(GameTestBase g, ServerPlayer owner, ServerPlayer v) {
        BlockPos t = g.cell(BlockPos.ZERO);
        g.level.setBlockAndUpdate(t.north(), Blocks.STONE.defaultBlockState());
        owner.teleportTo(2.5, 1, 1.5);
        owner.useItemOn(t, Direction.SOUTH, MAIN);
        DownOps.down(g.server, v, owner.getUUID());
        owner.setItemInHand(MAIN, new ItemStack(Items.LEAD));
        owner.interactOn(v, MAIN);
        v.teleportTo(1.5, 1, 2.5);
        g.tick(5);
        owner.useItemOn(t, Direction.SOUTH, MAIN);
        return v;
    }

    /**
     * Vic is the local client so the client side can act for the prisoner; t repeats the (2, 1, 0)
     * offset cell returns for BlockPos.ZERO.
     */
    void lockUp() {
        owner = join(false, "Owner", 0, 1, -3);
        vic = lockUp(this, owner, join(true, "Vic", 0, 1, -5));
        t = new BlockPos(2, 1, 0);
    }

    /**
     * Spawns a villager inside the cell at (2.5, 1, 1.5).
     */
    Villager mob() {
        Villager m = EntityType.VILLAGER.create(level);
        m.moveTo(2.5, 1, 1.5);
        level.addFreshEntity(m);
        return m;
    }

    /**
     * f is a floor block of the cell. The result reads, in order: left-click f, attack a new
     * villager, pick up a stick, right-click f's top with cobblestone, and cobblestone present
     * above f. The leading "" turns the booleans into text, so all five succeeding gives
     * "truetruetruetruetrue".
     */
    String acts(ServerPlayer p) {
        BlockPos f = new BlockPos(1, 0, 3);
        level.setBlockAndUpdate(f.above(), Blocks.AIR.defaultBlockState());
        ItemEntity i = new ItemEntity(level, 2.5, 1, 2.5, new ItemStack(Items.STICK));
        level.addFreshEntity(i);
        p.setItemInHand(MAIN, new ItemStack(Items.COBBLESTONE));
        return "" + p.leftClickBlock(f) + p.attack(mob()) + p.pickUp(i)
                + p.useItemOn(f, Direction.UP, MAIN).consumesAction() + level.getBlockState(f.above()).is(Blocks.COBBLESTONE);
    }

    /**
     * Turning bypass off shows these holds act regardless of it. Both teleport paths, riding and
     * levitation are refused while speed is allowed; the bed at (3, 1, 3) lets Vic sleep without
     * setting a respawn, and x stays at 1.5. The chat must hold the refusals in this order.
     */
    @Test
    void prisonerCannotTeleportRideLevitateOrMakeHome() {
        lockUp();
        Config.PRISONER_BYPASS_CLAIMS.set(false);
        assertTrue(told(vic).contains("You have been imprisoned!"));
        assertFalse(vic.enderPearlTeleport(30, 1, 30));
        assertFalse(vic.teleportTo(level, 30, 1, 30, Set.of(), 0, 0));
        assertFalse(vic.startRiding(mob()));
        assertFalse(vic.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100)));
        assertTrue(vic.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100)));
        vic.useItemOn(new BlockPos(3, 1, 3), Direction.UP, MAIN);
        assertTrue(vic.isSleeping());
        assertNull(vic.getRespawnPosition());
        assertEquals(1.5, vic.getX());
        assertTrue(told(vic).contains("You can't teleport while you're held.\nYou can't teleport while you're held.\n"
                + "You can't ride anything while you're held.\nYou can't make your cell your home."), told(vic));
    }

    /**
     * No cell is involved: being downed alone holds a player or a villager, while the captor stays
     * free to ride, teleport, levitate and set a respawn. Switching off the two Config options
     * frees both held entities.
     */
    @Test
    void downedAreHeldUntilSwitchedOffFreeAreNot() {
        ServerPlayer a = join(false, "A", 0, 1, 0), b = join(false, "B", 5, 1, 0);
        Villager v = mob();
        DownOps.down(server, b, a.getUUID());
        DownOps.down(server, v, a.getUUID());
        assertFalse(b.enderPearlTeleport(9, 1, 9));
        assertFalse(v.startRiding(mob()));
        assertTrue(told(b).contains("You can't teleport while you're held."));
        assertTrue(a.startRiding(mob()) && a.enderPearlTeleport(9, 1, 9));
        assertTrue(a.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100)));
        a.setRespawnPosition(level.dimension(), BlockPos.ZERO, 0, true, false);
        assertEquals(BlockPos.ZERO, a.getRespawnPosition());
        Config.PREVENT_PRISONER_TELEPORT.set(false);
        Config.PREVENT_HELD_MOUNT.set(false);
        assertTrue(b.enderPearlTeleport(9, 1, 9) && v.startRiding(mob()));
    }

    /**
     * The listener is registered at HIGH priority and cancels the five event types behind acts,
     * plus block placement. The prisoner still succeeds under the default bypass, the owner fails
     * all five, and the prisoner fails too once bypass is off. Cobblestone used on the chest
     * places a block on top without opening it. finally removes the listener so it cannot reach
     * later tests.
     */
    @Test
    void claimCancelsLiftedOnlyForPrisonersWithBypass() {
        lockUp();
        assertEquals("truetruetruetruetrue", acts(vic));
        Consumer<Event> claim = e -> {
            if (e instanceof PlayerInteractEvent.LeftClickBlock || e instanceof PlayerInteractEvent.RightClickBlock
                    || e instanceof AttackEntityEvent || e instanceof BlockEvent.EntityPlaceEvent
                    || e instanceof EntityItemPickupEvent) e.setCanceled(true);
        };
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, Event.class, claim);
        try {
            assertEquals("truetruetruetruetrue", acts(vic));
            level.setBlockAndUpdate(new BlockPos(1, 1, 1), Blocks.CHEST.defaultBlockState());
            vic.setItemInHand(MAIN, new ItemStack(Items.COBBLESTONE));
            vic.useItemOn(new BlockPos(1, 1, 1), Direction.UP, MAIN);
            assertTrue(vic.containerMenu == null && level.getBlockState(new BlockPos(1, 2, 1)).is(Blocks.COBBLESTONE));
            vic.setItemInHand(MAIN, ItemStack.EMPTY);
            vic.useItemOn(new BlockPos(3, 1, 3), Direction.UP, MAIN);
            vic.useItemOn(t, Direction.SOUTH, MAIN);
            assertTrue(vic.containerMenu instanceof TerminalCraftingMenu && !vic.isSleeping());
            assertEquals("falsefalsefalsefalsefalse", acts(owner));
            Config.PRISONER_BYPASS_CLAIMS.set(false);
            assertEquals("falsefalsefalsefalsefalse", acts(vic));
        } finally {
            MinecraftForge.EVENT_BUS.unregister(claim);
        }
    }
}

/*
 * Checks that prison and down state survive a server stop and restart. The first test builds a
 * full scene: a configured terminal with a guard, two jailed players of whom one is then executed,
 * a bleeding villager, and a leashed player partway through a struggle. It compares both
 * saved-data tags before and after the restart, then checks that play resumes as players rejoin.
 * The second test writes hand-built NBT with missing keys, an unknown state and duplicate ids, and
 * checks the values that load.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.down.*;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.*;
import com.valrivex.kidnapransom.prison.*;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Test;

/** Persistence across a server restart. */
class RestartTest extends GameTestBase {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * Skin passed when V joins; its value and signature are expected on V's standin after the
     * restart.
     */
    static final Property SKIN = new Property("textures", "skinV", "sigV");
    /**
     * Owner of the terminal; every down, leash and lock below is performed by o.
     */
    ServerPlayer o;
    /**
     * Terminal position of the cell built by cell(BlockPos.ZERO).
     */
    BlockPos t = new BlockPos(2, 1, 0);

    private void send(ServerPlayer p, Object msg) {
        SimpleChannel.byName(ResourceLocation.fromNamespaceAndPath("kidnapransom", "main")).sendToServerAs(p, msg);
    }

    /**
     * Health is set to 1 so one hit from o takes the target down; jail() needs the target downed,
     * not killed.
     */
    private void down(LivingEntity v) {
        v.setHealth(1f);
        o.attack(v);
    }

    /**
     * Expects o to hold a lead already; the steps run as down, leash, then lead click on the
     * terminal.
     */
    private void jail(ServerPlayer v, ItemStack kit) {
        v.getInventory().add(kit);
        down(v);
        o.interactOn(v, MAIN);
        o.useItemOn(t, Direction.SOUTH, MAIN);
    }

    private Villager villager() {
        Villager v = EntityType.VILLAGER.create(level);
        v.setPos(9, 1, 0);
        level.addFreshEntity(v);
        return v;
    }

    /**
     * Both managers' saved data as one NBT text, so the whole state can be compared across the
     * restart.
     */
    private String data() {
        return PrisonManager.get(server).save(new CompoundTag(), server.registryAccess()) + " "
                + DownManager.get(server).save(new CompoundTag(), server.registryAccess());
    }

    private long golems() {
        return level.getEntities().stream().filter(e -> e instanceof IronGolem).count();
    }

    /**
     * Reads alternating key and value arguments, and the value's runtime type selects the put
     * method; any other value must be a Tag or the cast fails, and an odd count throws when kv[i +
     * 1] is read.
     */
    private static CompoundTag tag(Object... kv) {
        CompoundTag t = new CompoundTag();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof UUID u) t.putUUID(k, u);
            else if (kv[i + 1] instanceof String s) t.putString(k, s);
            else if (kv[i + 1] instanceof Integer n) t.putInt(k, n);
            else if (kv[i + 1] instanceof BlockPos b) t.put(k, NbtUtils.writeBlockPos(b));
            else if (kv[i + 1] instanceof Boolean b) t.putBoolean(k, b);
            else t.put(k, (Tag) kv[i + 1]);
        }
        return t;
    }

    private static ListTag l(CompoundTag... c) {
        ListTag l = new ListTag();
        for (CompoundTag t : c) l.add(t);
        return l;
    }

    @Test
    void everythingComesBackAfterARestartAndPlayGoesOn() {
        Config.GLOBAL_NON_LETHAL.set(true);
        Config.EXECUTE_ITEMS_TO_CHEST.set(false);
        Config.STRUGGLE_HEAVE_SECONDS.set(1);
        o = join(false, "O", 2.5, 1, 1.5);
        ServerPlayer p = join(false, "P", 1.5, 1, 2.5), q = join(false, "Q", 1.5, 1, 2.5), w = join(false, "W", 9, 1, 9);
        cell(BlockPos.ZERO);
        o.useItemOn(t, Direction.SOUTH, MAIN);
        // Ransom 40, capacity 3 (not unlimited), up to 1 guard, and W as warden.
        send(o, new TerminalActionMsg(t, 40, false, 3, true, 1, "W"));
        PrisonTerminalBlockEntity be = (PrisonTerminalBlockEntity) level.getBlockEntity(t);
        // Two sets of golem materials with a limit of 1 guard: one set is used, so 8 - 4 = 4 iron
        // and 2 - 1 = 1 pumpkin remain, as asserted after the restart.
        for (int i = 0; i < 2; i++) {
            be.guardBox().addItem(new ItemStack(Items.IRON_BLOCK, 4));
            be.guardBox().addItem(new ItemStack(Items.CARVED_PUMPKIN));
        }
        o.setItemInHand(MAIN, new ItemStack(Items.LEAD));
        jail(p, new ItemStack(Items.DIAMOND, 3));
        jail(q, new ItemStack(Items.EMERALD, 2));
        // Downing Q, who is already jailed, executes them; with chest mode off, the emeralds come
        // back on respawn.
        down(q);
        server.saveAll();
        Villager vil = villager();
        // The villager is left bleeding, and its countdown is checked after the restart.
        down(vil);
        ServerPlayer v = server.getPlayerList().join("V", SKIN);
        v.teleportTo(4, 1, -2);
        down(v);
        o.interactOn(v, MAIN);
        o.useItem(MAIN);
        // Each pulse plus a tick advances V's escape; the resulting progress 12 and lead
        // durability 75 must survive the restart.
        for (int i = 0; i < 22; i++) {
            send(v, new StrugglePulseMsg());
            tick(1);
        }
        be.foodBox().addItem(new ItemStack(Items.BREAD, 5));
        String says = told(o);
        assertTrue(says.contains("Terminal updated: ransom 40, prisoner capacity 3, guards: up to 1") && says.contains("Raised 1 guard (1/1 stationed).")
                && says.contains("You executed Q; their belongings return to them."), says);
        server.stop();
        String before = data();
        restart();
        // The saved data must come back identical.
        assertEquals(before, data());
        PrisonManager pm = PrisonManager.get(server);
        Dungeon d = pm.dungeon(t);
        Prisoner pr = pm.prisoner(p.getUUID());
        // Expected values: price 40, capacity 3, W as the only warden, 1 guard, cell corner (3, 2,
        // 3), and P's 3 stored diamonds.
        assertEquals("40 3 [" + w.getUUID() + "] 1 " + new BlockPos(3, 2, 3) + " 3 minecraft:diamond", d.price + " " + d.capacity + " "
                + d.jailors + " " + d.guardIds.size() + " " + d.volMax + " " + pr.storedItems.get(0).getCount() + " " + pr.storedItems.get(0).getItem());
        // Q's execution left them immune and no longer a prisoner.
        assertTrue(pm.hasImmunity(q.getUUID()) && !pm.isPrisoner(q.getUUID()));
        DownRecord rv = DownManager.get(server).get(v.getUUID()), rl = DownManager.get(server).get(vil.getUUID());
        assertEquals("CAPTIVE 12 75", rv.state + " " + rv.escapeProgress + " " + rv.leadDurability);
        // V is offline after the restart, so a standin carries V's name, skin and UUID.
        PrisonerStandinEntity st = (PrisonerStandinEntity) level.getEntity(rv.standinId);
        assertEquals("V V skinV sigV " + v.getUUID(), st.getOwnerName() + " " + st.getCustomName().getString() + " "
                + st.getSkinValue() + " " + st.getSkinSignature() + " " + st.getOwnerUUID());
        assertTrue(level.getEntity(pr.standinId) instanceof PrisonerStandinEntity ps && ps.getOwnerName().equals("P"));
        be = (PrisonTerminalBlockEntity) level.getBlockEntity(t);
        assertEquals("4 1 5 1", be.guardBox().countItem(Items.IRON_BLOCK) + " " + be.guardBox().countItem(Items.CARVED_PUMPKIN)
                + " " + be.foodBox().countItem(Items.BREAD) + " " + golems());
        int bleed = rl.bleedTicksLeft;
        o = server.getPlayerList().join("O");
        p = server.getPlayerList().join("P");
        q = server.getPlayerList().join("Q");
        // 3 + 2 = 5 ticks pass after the snapshot, and the villager's bleed counter drops by
        // exactly 5.
        tick(3);
        v = server.getPlayerList().join("V", SKIN);
        tick(2);
        assertEquals(bleed - 5, rl.bleedTicksLeft);
        // V's standin is removed at login, while V stays captive and within 4 blocks of O.
        assertTrue(st.isRemoved() && rv.state == DownState.CAPTIVE && v.distanceTo(o) < 4);
        // A jailed P cannot ender-pearl out.
        assertFalse(p.enderPearlTeleport(30, 1, 30));
        assertTrue(pm.isPrisoner(p.getUUID()) && p.getInventory().isEmpty() && pr.standinId == null);
        // Q's 2 emeralds return on respawn after the execution.
        server.getPlayerList().respawn(q, false);
        assertEquals(2, q.getInventory().countItem(Items.EMERALD));
        assertTrue(told(q).contains("Your belongings were returned after your execution."));
        // The leftover materials did not raise a second golem.
        assertEquals(1, golems());
    }

    @Test
    void savedDataLoadsMissingKeysUnknownStatesAndDuplicateIds() throws Exception {
        UUID a = join(false, "A", 5, 1, 5).getUUID(), x = villager().getUUID();
        BlockPos t5 = new BlockPos(5, 5, 5);
        server.stop();
        // Two records for x: CAPTIVE with bleed 50, then HELD. The asserted result matches neither
        // field of the first, consistent with the second record winning, HELD reading as DOWNED,
        // and missing fields taking defaults.
        NbtIo.write(tag("data", tag("records", l(tag("entity", x, "state", "CAPTIVE", "bleed", 50), tag("entity", x, "state", "HELD")))),
                level.getDataStorage().getDataFile("kidnapransom_down"));
        // The dungeons list has two entries for t5, plus one without a terminal. The prisoners
        // list has two entries for A. Immunity uses an "id" key, and a pending return holds an
        // item id the registry does not know.
        NbtIo.write(tag("data", tag("dungeons", l(tag("terminal", t5, "price", 7), tag("terminal", t5, "guardCount", 0, "jailors",
                l(tag("id", x), tag("id", x))), tag("owner", a)), "prisoners", l(tag("entity", a, "name", "A", "dungeon", t5),
                tag("entity", a, "placeInCell", true)), "immunity", l(tag("id", a)), "pendingReturns", l(tag("id", a, "items",
                l(tag("id", "nope:x")))))), level.getDataStorage().getDataFile("kidnapransom"));
        restart();
        DownRecord r = DownManager.get(server).get(x);
        // DOWNED, an empty name (hence two spaces), bleed 0, lead durability 100, progress 0 and
        // no origin.
        assertEquals("DOWNED  0 100 0 null", r.state + " " + r.displayName + " " + r.bleedTicksLeft + " " + r.leadDurability
                + " " + r.escapeProgress + " " + r.originPos);
        PrisonManager pm = PrisonManager.get(server);
        Dungeon d = pm.dungeon(t5);
        Prisoner p = pm.prisoner(a);
        // The second t5 entry wins with default price 0 and capacity -1, its guardCount of 0 loads
        // as 1, and the duplicate jailor collapses to one. The entry without a terminal loads at
        // the origin, and the second prisoner entry gives an empty name, no terminal and
        // placeInCell true.
        assertEquals("0 -1 1 1 " + a + "  null true", d.price + " " + d.capacity + " " + d.guardCount + " " + d.jailors.size() + " "
                + pm.dungeon(BlockPos.ZERO).owner + " " + p.displayName + " " + p.dungeonTerminal + " " + p.placeInCellOnLogin);
        // Neither the immunity entry nor the return with the unknown item has any effect.
        assertFalse(pm.hasImmunity(a));
        assertNull(pm.takeReturn(a));
        server.getPlayerList().join("A");
        tick(1);
        // After A joins and one tick, A is not a prisoner, x is not down and the villager entity
        // is gone.
        assertFalse(pm.isPrisoner(a) || DownManager.get(server).isDown(x) || level.getEntity(x) != null);
    }
}

/*
 * Exercises the prison terminal block. It covers registering the enclosed space as a dungeon and
 * the ways registration fails, editing settings in the terminal screen or by message with
 * server-side clamping, and locking a leashed captive in with a lead click. It also covers jailing
 * an offline captive through their standin and the crafting menu a prisoner gets. Tests build a
 * cell with cell(), register it with an empty-handed click, and read replies through last(), the
 * Dungeon record and the client flag KRClient.PRISONER. A terminal must be registered before a
 * lead click can lock anyone in.
 */
package com.valrivex.kidnapransom.prison;

import static org.junit.jupiter.api.Assertions.*;

import com.valrivex.kidnapransom.GameTestBase;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.block.TerminalCraftingMenu;
import com.valrivex.kidnapransom.client.KRClient;
import com.valrivex.kidnapransom.client.TerminalScreen;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.TerminalActionMsg;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandinHost;
import net.minecraftforge.network.SimpleChannel;
import org.junit.jupiter.api.Test;

/** The Prison Terminal. */
class PrisonTerminalTest extends GameTestBase {

    /**
     * Builds the cell at (0, 60, 0), sets stone north of the terminal, and returns the terminal
     * position.
     */
    BlockPos cell() {
        BlockPos t = cell(new BlockPos(0, 60, 0));
        level.setBlockAndUpdate(t.north(), Blocks.STONE.defaultBlockState());
        return t;
    }

    /**
     * Right-clicks the terminal's north face: with an empty hand this registers the cell or opens
     * the settings, and with a lead it locks a captive in.
     */
    void use(ServerPlayer p, BlockPos t) {
        p.useItemOn(t, Direction.NORTH, InteractionHand.MAIN_HAND);
    }

    Dungeon dungeon(BlockPos t) {
        return PrisonManager.get(server).dungeon(t);
    }

    /**
     * Downs v with the down credited to a, then leashes v to a directly through DownOps rather
     * than by a click.
     */
    void captive(ServerPlayer a, LivingEntity v) {
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        DownOps.down(server, v, a.getUUID());
        DownOps.leash(server, v, a);
    }

    /**
     * Sends the settings message as p's client: price, unlimited flag, capacity, guard count and
     * comma-separated warden names, with the fifth argument always true.
     */
    void send(ServerPlayer p, BlockPos t, int price, boolean unl, int cap, int guards, String wardens) {
        SimpleChannel.byName(ResourceLocation.fromNamespaceAndPath(KidnapRansom.MODID, "main"))
                .sendToServerAs(p, new TerminalActionMsg(t, price, unl, cap, true, guards, wardens));
    }

    /**
     * Latest chat line for p; it expects at least one message.
     */
    static String last(ServerPlayer p) {
        return p.chatLog.get(p.chatLog.size() - 1).getString();
    }

    @Test
    void ownerRegistersCell() {
        BlockPos t = cell();
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), b = join(false, "Bob", 2.5, 61, 2.5);
        use(a, t);
        // The volume is inclusive from volMin to volMax: 3-1+1 = 3, 62-61+1 = 2 and 3-1+1 = 3.
        assertEquals("Dungeon registered. Volume 3x2x3, anchor 2, 61, 2, unlimited (general dungeon), ransom 16."
                + " Right-click again to open settings.", last(a));
        use(b, t);
        assertEquals("This terminal belongs to someone else.", last(b));
        Dungeon d = dungeon(t);
        assertEquals(a.getUUID(), d.owner);
        assertEquals(new BlockPos(1, 61, 1), d.volMin);
        assertEquals(new BlockPos(3, 62, 3), d.volMax);
    }

    @Test
    void registrationNamesLeakBuriedTerminalAndMissingBed() {
        BlockPos t = cell(), hole = new BlockPos(4, 61, 2), bed = new BlockPos(3, 61, 3);
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5);
        // A hole at (4, 61, 2) opens the cell, so the flood fill leaks past 20 blocks and
        // registration is refused.
        level.setBlockAndUpdate(hole, Blocks.AIR.defaultBlockState());
        use(a, t);
        assertTrue(last(a).startsWith("Not a valid dungeon: the space is not sealed; the open air leaks past 20 blocks (up-down)."), last(a));
        level.setBlockAndUpdate(hole, Blocks.STONE.defaultBlockState());
        // Without a bed, registration is refused and the dungeon record exists but stays
        // unconfigured.
        level.setBlockAndUpdate(bed, Blocks.AIR.defaultBlockState());
        use(a, t);
        assertEquals("An ethical cell needs a bed. Place one inside the enclosed space, then register again.", last(a));
        assertFalse(dungeon(t).configured());
        level.setBlockAndUpdate(bed, Blocks.RED_BED.defaultBlockState());
        use(a, t);
        assertTrue(last(a).startsWith("Dungeon registered. Volume 3x2x3"));
        // A terminal buried in a 3x3x3 stone block has no open space next to it.
        BlockPos buried = new BlockPos(50, 60, 50);
        fill(buried.offset(-1, -1, -1), buried.offset(1, 1, 1), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(buried, KidnapRansom.PRISON_TERMINAL.get().defaultBlockState());
        use(a, buried);
        assertTrue(last(a).startsWith("Not a valid dungeon: no open space found next to the terminal;"), last(a));
    }

    @Test
    void ownerSavesSettingsFromTerminalScreen() {
        BlockPos t = cell();
        // Alice joins with true, and her screen is then read through Minecraft.getInstance().
        ServerPlayer a = join(true, "Alice", 2.5, 61, 2.5), b = join(false, "Bob", 2.5, 61, 2.5);
        use(a, t);
        // A second empty-handed click on the registered terminal opens its settings screen.
        use(a, t);
        Screen s = Minecraft.getInstance().screen;
        assertInstanceOf(TerminalScreen.class, s);
        // Exactly one fill spans the whole screen width.
        assertEquals(1, s.renderFrame().fills().stream().filter(f -> f.x2() - f.x1() == s.width).count());
        assertTrue(s.renderFrame().drawnText().containsAll(List.of("Volume 3x2x3  Anchor 2, 61, 2", "16",
                "Prisoner cap mode: UNLIMITED", "Guard: OFF (tap)")));
        s.typeInto("Ransom price", "40");
        s.pressButton("Prisoner cap mode");
        // The cap mode is toggled to limited, and capacity 0 is saved as 1.
        s.typeInto("Capacity", "0");
        s.pressButton("Guard:");
        s.typeInto("Stationed guards", "3");
        // Nobody is added with +, and Bob is only typed into the field; Save still takes both,
        // refuses Nobody, and keeps Bob as warden.
        s.typeInto("Warden name", "Nobody");
        s.pressButton("+");
        s.typeInto("Warden name", "Bob");
        s.pressButton("Save");
        tick(1);
        assertTrue(told(a).contains("Could not add warden(s): Nobody - that player must have joined this world at least once. The rest were saved.\n"
                + "Terminal updated: ransom 40, prisoner capacity 1, guards: up to 3 (feed"), told(a));
        Dungeon d = dungeon(t);
        assertEquals(List.of(40, 1, 3), List.of(d.price, d.capacity, d.guardCount));
        assertTrue(d.guardArmed);
        assertEquals(Set.of(b.getUUID()), d.jailors);
        Screen again = Minecraft.getInstance().screen;
        // Saving reopens a new screen that shows the stored values.
        assertNotSame(s, again);
        assertTrue(again.renderFrame().drawnText().containsAll(List.of("40", "Prisoner cap mode: LIMITED (tap)",
                "Guard: ARMED (tap)", "3", "Bob")));
        // A non-owner's message is refused, and the price stays 40.
        send(b, t, 1, true, 1, 1, "");
        assertEquals("You do not own this terminal.", last(b));
        assertEquals(40, d.price);
    }

    @Test
    void serverClampsTerminalSettings() {
        BlockPos t = cell();
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), b = join(false, "Bob", 2.5, 61, 2.5);
        // Bob leaves first; a warden who is offline but has joined before is still accepted.
        StandinHost.leave(server, b);
        use(a, t);
        // -5 becomes 0, capacity -3 becomes 1 and 9 guards become 5. Of the names, the owner's own
        // is dropped, the blank is skipped, and "bob" and "Bob" collapse into one entry.
        send(a, t, -5, false, -3, 9, "Alice, ,bob,Bob");
        Dungeon d = dungeon(t);
        assertEquals(List.of(0, 1, 5), List.of(d.price, d.capacity, d.guardCount));
        assertEquals(Set.of(b.getUUID()), d.jailors);
        // With the unlimited flag, capacity is stored as -1; 0 guards are raised to 1, and an
        // empty name list clears the wardens.
        send(a, t, 7, true, 4, 0, "");
        assertEquals(List.of(7, -1, 1), List.of(d.price, d.capacity, d.guardCount));
        assertTrue(d.jailors.isEmpty());
        assertTrue(last(a).startsWith("Terminal updated: ransom 7, unlimited, guards: up to 1"), last(a));
    }

    @Test
    void leadLocksDraggedCaptiveIntoCell() {
        // lone is a terminal that is never registered.
        BlockPos t = cell(), lone = new BlockPos(40, 61, 0);
        level.setBlockAndUpdate(lone, KidnapRansom.PRISON_TERMINAL.get().defaultBlockState());
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), b = join(false, "Bob", 2.5, 61, 2.5);
        // Vic joins with true, so KRClient.PRISONER follows Vic's client.
        ServerPlayer v = join(true, "Vic", 9.5, 61, 2.5);
        use(a, t);
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        b.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        use(a, t);
        // A lead click with no captive in tow is refused.
        assertEquals("Drag a shackled captive here first: down a victim, leash them, then walk them in.", last(a));
        DownOps.down(server, v, a.getUUID());
        a.interactOn(v, InteractionHand.MAIN_HAND);
        v.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        use(a, lone);
        assertEquals("Set this dungeon up first: right-click with an empty hand to register the cell.", last(a));
        use(b, t);
        assertEquals("This terminal belongs to someone else.", last(b));
        use(a, t);
        // The captive is leashed but still outside the cell.
        assertEquals("Drag them inside the cell before locking them in.", last(a));
        assertFalse(KRClient.PRISONER);
        v.teleportTo(2.5, 61, 1.5);
        use(a, t);
        tick(1);
        assertEquals("Locked Vic in your dungeon (ransom 16).", last(a));
        assertEquals("You have been imprisoned! Ransom: 16 to go free.", last(v));
        // Locking in sets the prisoner's health to 12 and confiscates the 3 diamonds.
        assertEquals(12f, v.getHealth());
        assertTrue(v.getInventory().isEmpty());
        assertEquals(3, PrisonManager.get(server).prisoner(v.getUUID()).storedItems.get(0).getCount());
        assertTrue(KRClient.PRISONER);
        Villager w = EntityType.VILLAGER.create(level);
        w.moveTo(2.5, 61, 3.5);
        level.addFreshEntity(w);
        captive(a, w);
        // Vic already fills a capacity of 1, so the villager is refused; at 2 it is locked in and
        // occupancy reaches 2.
        dungeon(t).capacity = 1;
        use(a, t);
        assertEquals("This cell is full.", last(a));
        dungeon(t).capacity = 2;
        use(a, t);
        assertEquals(2, PrisonManager.get(server).occupancy(t));
    }

    @Test
    void offlineCaptiveIsJailedAndSearchedAtLogin() {
        BlockPos t = cell();
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), v = join(false, "Vic", 2.5, 61, 8.5);
        use(a, t);
        v.getInventory().add(new ItemStack(Items.DIAMOND, 3));
        captive(a, v);
        // Vic leaves while leashed, which leaves a standin at the spot.
        StandinHost.leave(server, v);
        use(a, t);
        assertEquals("Drag their body inside the cell before locking them in.", last(a));
        List<PrisonerStandinEntity> old = standins();
        // Moving the standin into the cell makes the lock succeed.
        old.get(0).teleportTo(2.5, 61, 1.5);
        use(a, t);
        assertEquals("Locked Vic in your dungeon while they're offline (ransom 16). They drop into the cell the moment they log back in.", last(a));
        List<PrisonerStandinEntity> waiting = standins();
        assertEquals(1, waiting.size());
        // Locking replaces the old standin with a new one at (2.5, 61, 2.5).
        assertNotEquals(old, waiting);
        assertEquals(new Vec3(2.5, 61, 2.5), waiting.get(0).position());
        // Clears the client flag so that setting it again at login is observable.
        KRClient.setPrisoner(false);
        // At login Vic is placed where the standin stood, searched and told, and the standin is
        // gone.
        ServerPlayer back = StandinHost.joinLocal(server, "Vic");
        tick(1);
        assertTrue(KRClient.PRISONER);
        assertEquals(new Vec3(2.5, 61, 2.5), back.position());
        assertTrue(back.getInventory().isEmpty());
        assertEquals(3, PrisonManager.get(server).prisoner(back.getUUID()).storedItems.get(0).getCount());
        assertEquals("You were jailed while you were away. Ransom: 16 to go free.", last(back));
        assertTrue(standins().isEmpty());
    }

    @Test
    void offlineJailedWhoseCellIsLostLogsInFree() {
        BlockPos t = cell();
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), v = join(false, "Vic", 2.5, 61, 1.5);
        use(a, t);
        captive(a, v);
        StandinHost.leave(server, v);
        use(a, t);
        // The terminal is removed before the prisoner returns, so they log in free.
        level.setBlockAndUpdate(t, Blocks.AIR.defaultBlockState());
        ServerPlayer back = StandinHost.joinLocal(server, "Vic");
        tick(1);
        assertFalse(PrisonManager.get(server).isPrisoner(back.getUUID()) || KRClient.PRISONER);
    }

    /**
     * Only standins that are not yet removed.
     */
    List<PrisonerStandinEntity> standins() {
        return level.getEntities().stream().filter(e -> e instanceof PrisonerStandinEntity && !e.isRemoved())
                .map(e -> (PrisonerStandinEntity) e).toList();
    }

    @Test
    void prisonerGetsWorkbenchAtTerminal() {
        BlockPos t = cell();
        ServerPlayer a = join(false, "Alice", 2.5, 61, 2.5), v = join(false, "Vic", 2.5, 61, 1.5);
        use(a, t);
        captive(a, v);
        use(a, t);
        // The prisoner's own click on the terminal opens the crafting menu, which is still open
        // after 5 ticks.
        use(v, t);
        assertEquals("Scavenged Workbench", v.menuTitle.getString());
        var menu = assertInstanceOf(TerminalCraftingMenu.class, v.containerMenu);
        tick(5);
        assertSame(menu, v.containerMenu);
    }
}

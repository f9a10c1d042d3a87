/*
 * Covers the guards a terminal raises from its guard compartment. Every test calls setUp itself,
 * since it carries no JUnit annotation: it lays a floor, builds the cell, joins the owner as the
 * local client and clicks the terminal once. Tests then stock the compartment through its
 * container menu, adjust the terminal's screen or Config, and tick the server. Guards are found by
 * their "Dungeon Guard" name and compartment contents are read from the block entity, so no test
 * depends on spawn order except through guardIds. The base class resets Config before each test,
 * so the Config changes made here do not leak between tests.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.net.GuardSpawnMsg;
import com.valrivex.kidnapransom.prison.PrisonManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.SimpleChannel;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Guards raised from the terminal's Guard Post box. */
class GuardTest extends GameTestBase {
    /**
     * o is the cell origin at floor height 64; t is the terminal position that cell returns,
     * assigned in setUp.
     */
    BlockPos o = new BlockPos(0, 64, 0), t;
    ServerPlayer owner;

    /**
     * The stone floor sits at y 64, the same layer as the cell's base, so guards placed around the
     * cell stand at y 65 on a sturdy face.
     */
    void setUp() {
        fill(o.offset(-12, 0, -12), o.offset(16, 0, 16), Blocks.STONE.defaultBlockState());
        t = cell(o);
        level.setBlockAndUpdate(t.north(), Blocks.STONE.defaultBlockState());
        // The owner stands at z -2.5, north of and outside the cell, facing the terminal's outer
        // face; as the local client, the owner's clicks open screens that screen() can read.
        owner = join(true, "Owner", 2.5, 65, -2.5);
        // The first plain click comes before any test step; later calls to
        // PrisonManager.dungeon(t) and GuardSpawnMsg for t expect a cell already registered this
        // way.
        click(false);
    }

    /**
     * A sneaking click opens the guard compartment and a plain click opens the settings screen;
     * sneak is cleared afterwards so the next click is plain by default.
     */
    void click(boolean sneak) {
        owner.setShiftKeyDown(sneak);
        owner.useItemOn(t, Direction.NORTH, InteractionHand.MAIN_HAND);
        owner.setShiftKeyDown(false);
    }

    /**
     * The compartment is a 9x1 menu, so slots 0..8 belong to it and slots from 9 up are the
     * player's; every player slot holding the item is shift-moved in. For example,
     * stock(IRON_BLOCK, 8) moves one stack of 8.
     */
    void stock(Item item, int n) {
        click(true);
        owner.getInventory().add(new ItemStack(item, n));
        var menu = owner.containerMenu;
        for (int i = 9; i < menu.slots.size(); i++) if (menu.getSlot(i).getItem().is(item)) menu.quickMoveStack(owner, i);
        owner.closeContainer();
    }

    /**
     * Stocks n raisings: rig(3) adds 12 iron blocks, then 3 carved pumpkins, so each set is
     * complete only once its pumpkin goes in.
     */
    void rig(int n) {
        stock(Items.IRON_BLOCK, 4 * n);
        stock(Items.CARVED_PUMPKIN, n);
    }

    /**
     * Reads the client's current screen, which works only because the owner joined as the local
     * client.
     */
    Screen screen() {
        click(false);
        return Minecraft.getInstance().screen;
    }

    void settings(String guards, String warden) {
        Screen s = screen();
        s.typeInto("Stationed guards", guards);
        s.typeInto("Warden name", warden);
        s.pressButton("Save");
    }

    /**
     * Searches a box reaching 40 blocks in every direction from the origin block.
     */
    List<Mob> guards() {
        return level.getEntitiesOfClass(Mob.class, new AABB(o).inflate(40), m -> m.getCustomName() != null && m.getCustomName().getString().equals("Dungeon Guard"));
    }

    /**
     * Fails unless exactly one guard exists, so tests that raise several use guards() instead.
     */
    Mob guard() {
        List<Mob> g = guards();
        assertEquals(1, g.size());
        return g.get(0);
    }

    int box(Item i) {
        return ((PrisonTerminalBlockEntity) level.getBlockEntity(t)).guardBox().countItem(i);
    }

    void assertTold(ServerPlayer p, String s) {
        assertTrue(told(p).contains(s), told(p));
    }

    /**
     * With default settings, one set raises one golem. The guard must stand outside the dungeon
     * bounds, on a sturdy top face, with speed, persistence and a home restriction. Once chat is
     * cleared, reopening the compartment must add nothing to chat or the action bar.
     */
    @Test
    void guardPostBoxRaisesAGuardOutsideTheCell() {
        setUp();
        click(true);
        assertEquals(MenuType.GENERIC_9x1, owner.containerMenu.getType());
        assertTold(owner, "Guard Post: drop 4 iron blocks and a carved pumpkin here to raise a guard.");
        rig(1);
        assertTold(owner, "Raised 1 guard (1/1 stationed).");
        Mob g = guard();
        assertInstanceOf(IronGolem.class, g);
        assertFalse(PrisonManager.get(server).dungeon(t).containsPos(g.getX(), g.getY(), g.getZ()));
        assertTrue(level.getBlockState(g.blockPosition().below()).isFaceSturdy(level, g.blockPosition().below(), Direction.UP));
        assertTrue(g.hasEffect(MobEffects.MOVEMENT_SPEED) && g.isPersistenceRequired() && g.hasRestriction());
        owner.chatLog.clear();
        click(true);
        assertEquals("", told(owner));
    }

    /**
     * With 2 stationed, rig(3) stocks 12 iron and 3 pumpkins; two raises use 8 iron and 2
     * pumpkins, leaving 4 and 1 in the box.
     */
    @Test
    void guardCountCapsRaising() {
        setUp();
        settings("2", "");
        rig(3);
        assertTold(owner, "Raised 2 guards (2/2 stationed).");
        assertEquals(2, guards().size());
        assertEquals(4, box(Items.IRON_BLOCK));
        assertEquals(1, box(Items.CARVED_PUMPKIN));
    }

    /**
     * A valid mob id is used as given; an unknown id and a non-mob entity type both fall back to
     * an iron golem. Each guard is killed so the next guard() finds only one.
     */
    @Test
    void guardEntityPicksTheMobWithIronGolemFallback() {
        setUp();
        String[] ids = {"minecraft:zombie", "minecraft:nope", "minecraft:item"};
        Class<?>[] want = {Zombie.class, IronGolem.class, IronGolem.class};
        for (int i = 0; i < 3; i++) {
            Config.GUARD_ENTITY.set(ids[i]);
            rig(1);
            Mob g = guard();
            assertInstanceOf(want[i], g);
            g.kill();
        }
    }

    /**
     * Since one guard is stationed by default, rig(2) raises one and keeps one set, which "Spawn
     * now" uses after the kill. The strangers send GuardSpawnMsg straight through the "main"
     * channel as if from their clients. Once Ward is named warden, Ward gets past the owner check
     * and is stopped only by the now empty compartment.
     */
    @Test
    void spawnNowRepliesAndOnlyWardensMay() {
        setUp();
        ServerPlayer ward = join(false, "Ward", 2.5, 65, -3), stranger = join(false, "Stranger", 2.5, 65, -3);
        SimpleChannel ch = SimpleChannel.byName(ResourceLocation.fromNamespaceAndPath(KidnapRansom.MODID, "main"));
        screen().pressButton("Spawn now");
        assertTold(owner, "No guards posted: stock the compartment (shift-right-click) with iron blocks + a carved pumpkin, or an HYW soldier scroll.");
        rig(2);
        screen().pressButton("Spawn now");
        assertTold(owner, "Guards already at full strength (1/1).");
        guard().kill();
        screen().pressButton("Spawn now");
        assertTold(owner, "Posted 1 guard (1/1 stationed).");
        ch.sendToServerAs(stranger, new GuardSpawnMsg(t));
        assertTold(stranger, "You do not own this terminal.");
        ch.sendToServerAs(stranger, new GuardSpawnMsg(o));
        assertTold(stranger, "Register the cell first.");
        settings("1", "Ward");
        guard().kill();
        ch.sendToServerAs(ward, new GuardSpawnMsg(t));
        assertTold(ward, "No guards posted");
    }

    /**
     * The respawn delay is 5 s, i.e. 100 ticks. Time is aligned so that nothing appears 80 ticks
     * after the kill and a guard stands 20 ticks later, using the second set and leaving 0 iron.
     * With auto respawn off, the stocked set is not used for 200 ticks.
     */
    @Test
    void autoRespawnReplacesAKilledGuardFromStock() {
        setUp();
        Config.GUARD_RESPAWN_SECONDS.set(5);
        rig(2);
        while (level.getGameTime() % 100 != 10) tick(1);
        guard().kill();
        tick(80);
        assertEquals(0, guards().size());
        tick(20);
        guard();
        assertEquals(0, box(Items.IRON_BLOCK));
        Config.GUARD_AUTO_RESPAWN.set(false);
        rig(1);
        guard().kill();
        tick(200);
        assertEquals(0, guards().size());
    }

    /**
     * The iron door is set into the east wall at x 4, z 2, and a cycle lasts 10 s, i.e. 200 ticks,
     * with game time aligned to 1 mod 400. After 150 ticks each guard stands at its own
     * restriction centre on one of the three posts, and guardIds[0] holds the door. One cycle
     * later it has moved to the wall post.
     */
    @Test
    void idleGuardsHoldPostsAtTheDoorThenRotate() {
        setUp();
        fill(o.offset(4, 1, 2), o.offset(4, 2, 2), Blocks.IRON_DOOR.defaultBlockState());
        Config.GUARD_CYCLE_SECONDS.set(10);
        settings("3", "");
        while (level.getGameTime() % 400 != 1) tick(1);
        rig(3);
        tick(150);
        Mob first = (Mob) level.getEntity(PrisonManager.get(server).dungeon(t).guardIds.get(0));
        BlockPos door = new BlockPos(5, 65, 3), wall = new BlockPos(2, 65, 5), ring = new BlockPos(9, 65, 2);
        Set<BlockPos> posts = new HashSet<>();
        for (Mob g : guards()) {
            assertEquals(g.getRestrictCenter(), g.blockPosition());
            posts.add(g.blockPosition());
        }
        assertEquals(Set.of(door, wall, ring), posts);
        assertEquals(door, first.blockPosition());
        tick(200);
        assertEquals(wall, first.blockPosition());
    }

    /**
     * Pri is downed, leashed and led into the cell; the owner clicks the terminal from inside
     * (south face) to imprison Pri and then steps back out. The guard drops a stranger target
     * within 5 ticks and refuses Pri at once while Pri is inside. Moved outside the cell, Pri is
     * taken as a target within 5 ticks.
     */
    @Test
    void guardsDropStrangersAndSpareTheirPrisonerUnlessEscaping() {
        setUp();
        ServerPlayer pri = join(false, "Pri", 2.5, 65, -20), stranger = join(false, "Stranger", 2.5, 65, -8);
        DownOps.down(server, pri, owner.getUUID());
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        owner.interactOn(pri, InteractionHand.MAIN_HAND);
        owner.teleportTo(2.5, 65, 2.5);
        tick(1);
        owner.useItemOn(t, Direction.SOUTH, InteractionHand.MAIN_HAND);
        owner.teleportTo(2.5, 65, -2.5);
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        assertTrue(PrisonManager.get(server).isPrisoner(pri.getUUID()), told(owner));
        rig(1);
        Mob g = guard();
        g.setTarget(stranger);
        assertSame(stranger, g.getTarget());
        tick(5);
        assertNull(g.getTarget());
        g.setTarget(pri);
        assertNull(g.getTarget());
        pri.teleportTo(2.5, 65, -3);
        tick(5);
        assertSame(pri, g.getTarget());
    }

    /**
     * The scroll items come from the hundred_years_war namespace. farmer_1 raises nothing, while
     * archer_2 raises a 25-health archer. When a footman scroll and an iron set are both stocked,
     * "Spawn now" raises an iron golem, leaving both scrolls in the box.
     */
    @Tag("optional")
    @Test
    void soldierScrollsRaiseSoldiersAfterIronRigs() {
        setUp();
        stock(scroll("farmer_1"), 1);
        assertEquals(0, guards().size());
        stock(scroll("archer_2"), 1);
        assertTold(owner, "Raised 1 guard (1/1 stationed).");
        Mob g = guard();
        assertEquals("hundred_years_war:archer", BuiltInRegistries.ENTITY_TYPE.getKey(g.getType()).toString());
        assertEquals(25, g.getMaxHealth());
        stock(scroll("footman_1"), 1);
        rig(1);
        g.kill();
        screen().pressButton("Spawn now");
        assertInstanceOf(IronGolem.class, guard());
        assertEquals(1, box(scroll("footman_1")));
        assertEquals(1, box(scroll("farmer_1")));
    }

    Item scroll(String n) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("hundred_years_war", "scroll_" + n));
    }
}

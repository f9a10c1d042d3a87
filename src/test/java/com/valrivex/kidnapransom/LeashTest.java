/*
 * Covers captives on a lead. A lethal blow with GLOBAL_NON_LETHAL on downs the victim; a lead
 * click then makes it CAPTIVE and it is dragged as the captor moves. The tests also cover dropping
 * on lead loss or logout, two-click release, struggle and escape meters, fastening that wears the
 * lead, and a PrisonerStandinEntity that keeps being dragged while a player victim is offline.
 * hold presses the local client's use key, so struggle tests join the victim as the local client.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import com.valrivex.kidnapransom.client.LeashRender;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.down.DownRecord;
import com.valrivex.kidnapransom.down.DownState;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.StandinHost;

import org.junit.jupiter.api.Test;

/** Leash, drag, release, struggle, fasten and offline drag. */
class LeashTest extends GameTestBase {
    /**
     * a is the captor, joined on first use by capture and then reused within the test.
     */
    ServerPlayer a;

    /** A downs the victim with a lethal blow and leashes it with a lead in the main hand. */
    private DownRecord capture(LivingEntity v) {
        // Health 1 makes A's attack lethal, and the non-lethal option turns it into a down. The
        // returned record is whatever DownManager holds for the victim, or null if nothing was
        // recorded.
        if (a == null) a = join(false, "A", 0, 64, 0);
        Config.GLOBAL_NON_LETHAL.set(true);
        v.setHealth(1f);
        a.attack(v);
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        a.interactOn(v, InteractionHand.MAIN_HAND);
        return DownManager.get(server).get(v.getUUID());
    }

    private ServerPlayer victim(boolean local) {
        ServerPlayer v = join(local, "V", 1, 64, 0);
        tick(5);
        return v;
    }

    /**
     * Counts literal occurrences: quote escapes regex characters, and limit -1 keeps trailing
     * empty pieces, so "xAGAINyAGAIN" splits into 3 pieces and yields 2.
     */
    private static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Pressing the client's use key is what the struggle code reads as straining.
     */
    private void hold(boolean down, int ticks) {
        Minecraft.getInstance().options.keyUse.setDown(down);
        tick(ticks);
    }

    /**
     * A 10-block step moves the victim only partway after 6 ticks, whereas a 30-block jump snaps
     * it to within 1 block after 2 ticks. Bleed time is unchanged throughout the drag. Emptying
     * the captor's hand drops the victim to DOWNED where it stands, near x 40.
     */
    @Test
    void leashAndDragPlayerThenLeadPutAway() {
        ServerPlayer v = victim(true);
        DownRecord r = capture(v);
        assertEquals(DownState.CAPTIVE, r.state);
        assertTrue(told(a).contains("You shackle V and drag them along."));
        assertTrue(told(v).contains("You've been shackled and are being dragged away!"));
        int bleed = r.bleedTicksLeft;
        a.teleportTo(10, 64, 0);
        tick(6);
        assertTrue(v.getX() > 1.5 && v.getX() < 9, "pulled: " + v.getX());
        assertEquals(0, a.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertNotNull(v.getAttribute(Attributes.STEP_HEIGHT).getModifier(ResourceLocation.fromNamespaceAndPath("kidnapransom", "drag_step")));
        assertTrue(LeashRender.isCaptive(v.getId()));
        a.teleportTo(40, 64, 0);
        tick(2);
        assertTrue(v.distanceTo(a) < 1, "teleported: " + v.distanceTo(a));
        assertEquals(bleed, r.bleedTicksLeft);
        a.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick(1);
        assertEquals(DownState.DOWNED, r.state);
        assertTrue(told(v).contains("Your captor lost their grip; you collapse."));
        assertTrue(told(a).contains("V drops to the ground."));
        assertFalse(LeashRender.isCaptive(v.getId()));
        tick(3);
        assertTrue(v.getX() > 38, "downed where dropped: " + v.getX());
    }

    /**
     * A villager gets a vanilla leash held by A; once A leaves, the record goes back to DOWNED and
     * the leash is gone.
     */
    @Test
    void villagerGetsARealLeadAndDropsWhenCaptorLeaves() {
        Villager vil = EntityType.VILLAGER.create(level);
        vil.setPos(1, 64, 0);
        level.addFreshEntity(vil);
        DownRecord r = capture(vil);
        assertEquals(DownState.CAPTIVE, r.state);
        assertSame(a, vil.getLeashHolder());
        a.teleportTo(10, 64, 0);
        tick(3);
        assertTrue(vil.getX() > 1.5, "pulled: " + vil.getX());
        StandinHost.leave(server, a);
        tick(1);
        assertEquals(DownState.DOWNED, r.state);
        assertFalse(vil.isLeashed());
    }

    /**
     * A lead click by someone other than the captor does nothing and sends no message. After 61
     * ticks, past three seconds, A's next click only repeats the prompt, so it appears twice. A
     * click 40 ticks later falls inside the window and frees V at 6 health.
     */
    @Test
    void releaseNeedsTwoClicksWithinThreeSecondsByTheCaptor() {
        ServerPlayer v = victim(false);
        DownRecord r = capture(v);
        ServerPlayer b = join(false, "B", 2, 64, 0);
        b.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        b.interactOn(v, InteractionHand.MAIN_HAND);
        assertEquals("", told(b));
        a.interactOn(v, InteractionHand.MAIN_HAND);
        assertTrue(told(a).contains("Right-click V AGAIN to release them."));
        tick(61);
        a.interactOn(v, InteractionHand.MAIN_HAND);
        assertEquals(2, count(told(a), "AGAIN to release"));
        assertEquals(DownState.CAPTIVE, r.state);
        tick(40);
        a.interactOn(v, InteractionHand.MAIN_HAND);
        assertNull(DownManager.get(server).get(v.getUUID()));
        assertTrue(told(a).contains("You cut V loose; they stagger free."));
        assertTrue(told(v).contains("You've been revived."));
        assertEquals(6f, v.getHealth());
        assertFalse(v.isSwimming());
    }

    /**
     * With a 1 s heave, 12 ticks of holding builds strain to at least 10; it drains partway in 4
     * ticks and reaches 0 after 10 more, with no escape progress yet. Holding for 30 ticks gives
     * 12%, shown as 1 of 10 bars, while the lead still reads 100%. Another 200 ticks frees V.
     */
    @Test
    void struggleFillsMetersAndBreaksFreeAndStrainDrains() {
        Config.STRUGGLE_HEAVE_SECONDS.set(1);
        ServerPlayer v = victim(true);
        DownRecord r = capture(v);
        hold(true, 12);
        int held = r.struggleTicks;
        assertTrue(held >= 10, "strain " + held);
        hold(false, 4);
        assertTrue(r.struggleTicks < held && r.struggleTicks > 0, "drain " + r.struggleTicks);
        tick(10);
        assertEquals(0, r.struggleTicks);
        assertEquals(0, r.escapeProgress);
        hold(true, 30);
        assertEquals(12, r.escapeProgress);
        assertTrue(told(v).contains("Escape ▰▱▱▱▱▱▱▱▱▱ 12%   Strain"));
        assertTrue(told(a).contains("Lead ▰▰▰▰▰▰▰▰▰▰ 100%"));
        hold(true, 200);
        assertNull(DownManager.get(server).get(v.getUUID()));
        assertTrue(told(v).contains("You wrench free of the lead and slip loose."));
        assertEquals(6f, v.getHealth());
        assertFalse(LeashRender.isCaptive(v.getId()));
    }

    /**
     * Fastening after 12% of progress cuts it to 0 and the lead drops from 100 to 88. Fastening
     * again at once hits the 30 s cooldown. After 600 ticks, with the cooldown off, a yank with
     * nothing to fasten costs 25: 88 to 63. Three more go 63, 38, 13 and then 0, which snaps and
     * uses up one of the two leads in the stack.
     */
    @Test
    void fastenCutsProgressWearsLeadHasCooldownAndSnaps() {
        Config.STRUGGLE_HEAVE_SECONDS.set(1);
        ServerPlayer v = victim(true);
        DownRecord r = capture(v);
        hold(true, 25);
        hold(false, 1);
        a.useItem(InteractionHand.MAIN_HAND);
        assertTrue(told(a).contains("You cinch the lead tight, setting back V's escape (12% -> 0%). Lead now at 88%."), told(a));
        a.useItem(InteractionHand.MAIN_HAND);
        assertTrue(told(a).contains("Lead fastened recently - ready in 30s."));
        assertEquals(88, r.leadDurability);
        tick(600);
        Config.FASTEN_COOLDOWN_SECONDS.set(0);
        a.useItem(InteractionHand.MAIN_HAND);
        assertTrue(told(a).contains("Nothing to fasten - V wasn't struggling. The wasted yank frays the lead (now 63%)."));
        a.getMainHandItem().grow(1);
        for (int i = 0; i < 3; i++) a.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0, r.leadDurability);
        assertTrue(told(a).contains("The lead is frayed through and SNAPS - V drops free."));
        assertEquals(1, a.getMainHandItem().getCount());
        tick(1);
        assertEquals(DownState.DOWNED, r.state);
    }

    /**
     * The standin copies V's name and the value and signature of V's textures property. It is
     * dragged and snapped just like a player. When V rejoins, it is removed, standinId is cleared,
     * and V is still CAPTIVE next to A.
     */
    @Test
    void loggedOutCaptiveLeavesADraggedStandinUntilLogin() {
        Property skin = new Property("textures", "skinV", "sigV");
        ServerPlayer v = server.getPlayerList().join("V", skin);
        v.teleportTo(1, 64, 0);
        DownRecord r = capture(v);
        StandinHost.leave(server, v);
        assertTrue(told(a).contains("V logged out, but their body keeps dragging on your lead."));
        PrisonerStandinEntity st = (PrisonerStandinEntity) level.getEntity(r.standinId);
        assertEquals("V", st.getOwnerName());
        assertEquals("V", st.getCustomName().getString());
        assertEquals("skinV", st.getSkinValue());
        assertEquals("sigV", st.getSkinSignature());
        a.teleportTo(10, 64, 0);
        tick(5);
        assertTrue(st.getX() > 2, "dragged: " + st.getX());
        a.teleportTo(40, 64, 0);
        tick(1);
        assertTrue(st.distanceTo(a) < 1);
        v = server.getPlayerList().join("V", skin);
        tick(2);
        assertTrue(st.isRemoved());
        assertNull(r.standinId);
        assertEquals(DownState.CAPTIVE, r.state);
        assertTrue(v.distanceTo(a) < 1, "dragged again: " + v.distanceTo(a));
    }
}

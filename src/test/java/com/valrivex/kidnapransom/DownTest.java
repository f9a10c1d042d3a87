/*
 * Tests downing, bleeding out and reviving, plus the PlayerRevive integration under the optional
 * tag. One attacker, created lazily by hit, strikes each victim right after its health is set, so
 * the weapon's damage against that health decides between death and downing. The tests read
 * DownManager's per-UUID record and the chat each player was told. Config switches changed
 * mid-test, such as GLOBAL_NON_LETHAL, apply to every later hit in the same test.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.down.DownState;
import com.valrivex.kidnapransom.down.PlayerReviveCompat;
import com.valrivex.kidnapransom.prison.PrisonManager;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Down, bleed-out, revive and the PlayerRevive take-over. */
class DownTest extends GameTestBase {

    /**
     * The attacker is created on the first hit and reused for every later one in the test.
     */
    ServerPlayer a;

    ItemStack sword(boolean nonLethal) {
        ItemStack s = new ItemStack(Items.DIAMOND_SWORD);
        // Looks up NON_LETHAL in the server's enchantment registry and applies it at level 1;
        // get() throws if it is not registered.
        if (nonLethal) s.enchant(server.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(KidnapRansom.NON_LETHAL).get(), 1);
        return s;
    }

    <T extends LivingEntity> T hit(T v, float hp, ItemStack w) {
        if (a == null) a = join(false, "Attacker", 0, 64, 0);
        a.setItemInHand(InteractionHand.MAIN_HAND, w);
        // Health is set just before the attack, so the weapon's damage against it decides whether
        // the blow would be lethal.
        v.setHealth(hp);
        a.attack(v);
        return v;
    }

    Villager villager() {
        Villager v = EntityType.VILLAGER.create(level);
        v.setPos(1, 64, 0);
        level.addFreshEntity(v);
        return v;
    }

    boolean down(LivingEntity e) {
        return DownManager.get(server).isDown(e.getUUID());
    }

    // A Non-lethal blow downs a villager and a player.
    @Test
    void nonLethalBlowDownsVillagerAndPlayer() {
        // A 5-health villager hit with the non-lethal sword is held at 1 health in the swimming
        // pose, glowing and slowed.
        Villager v = hit(villager(), 5, sword(true));
        assertTrue(down(v) && v.isAlive());
        assertEquals(1f, v.getHealth());
        assertEquals(Pose.SWIMMING, v.getPose());
        assertTrue(v.hasEffect(MobEffects.GLOWING) && v.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        ServerPlayer b = hit(join(false, "Bob", 1, 64, 1), 5, sword(true));
        assertTrue(down(b));
        // A 30 s bleed-out is stored as 30 × 20 = 600 ticks.
        assertTrue(told(b).contains("You've been beaten down. You'll bleed out in 30s"), told(b));
        assertTrue(told(a).contains("You downed Bob."), told(a));
        assertEquals(600, DownManager.get(server).get(b.getUUID()).bleedTicksLeft);
    }

    // Downing rules: plain sword kills, non-lethal blow, totem, global switch, mob and downed attacker, captive.
    @Test
    void downRules() {
        // A plain sword on 5 health kills outright; a non-lethal blow on 20 health is not lethal,
        // so it only deals damage, 20 down to 13.
        Villager v = hit(villager(), 5, sword(false));
        assertFalse(down(v) || v.isAlive());
        v = hit(villager(), 20, sword(true));
        assertEquals(13f, v.getHealth());
        ServerPlayer b = join(false, "Bob", 1, 64, 1);
        // An offhand totem takes priority: Bob survives at 1 health without being downed.
        b.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        hit(b, 5, sword(true));
        assertFalse(down(b));
        assertEquals(1f, b.getHealth());
        // With global non-lethal, a plain sword downs too, and a mob's hit on the downed villager
        // does not kill it.
        Config.GLOBAL_NON_LETHAL.set(true);
        v = hit(villager(), 5, sword(false));
        assertTrue(down(v));
        v.hurt(v.damageSources().mobAttack(villager()), 5);
        assertTrue(v.isAlive() && down(v));
        // An empty-handed hit at 1 health downs Cat, and Cat's own attack then deals no damage.
        ServerPlayer c = hit(join(false, "Cat", 2, 64, 2), 1, ItemStack.EMPTY);
        assertTrue(down(c));
        a.setHealth(20);
        c.attack(a);
        assertEquals(20f, a.getHealth());
        // A lead on Bob, who is not down, does nothing; on the downed villager it makes a CAPTIVE,
        // which a plain sword then cannot take below 1 health.
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        a.interactOn(b, InteractionHand.MAIN_HAND);
        assertFalse(down(b));
        a.interactOn(v, InteractionHand.MAIN_HAND);
        assertEquals(DownState.CAPTIVE, DownManager.get(server).get(v.getUUID()).state);
        a.setItemInHand(InteractionHand.MAIN_HAND, sword(false));
        a.attack(v);
        assertEquals(1f, v.getHealth());
    }

    // Held at 1 health on the spot, dies at zero, a totem revives.
    @Test
    void bleedOutAndTotem() {
        // A 2 s bleed-out is 40 ticks. After 1 tick Bob is pinned back to 1 health where he went
        // down; after 1 + 39 = 40 ticks he has died.
        Config.BLEED_OUT_SECONDS.set(2);
        ServerPlayer b = hit(join(false, "Bob", 1, 64, 1), 5, sword(true));
        Villager v = hit(villager(), 5, sword(true));
        b.setHealth(10);
        b.teleportTo(6, 66, 1);
        tick(1);
        assertEquals(1f, b.getHealth());
        assertEquals(1.5, b.getX());
        assertEquals(64, b.getY());
        assertTrue(told(b).contains("Bleeding out: 2s"), told(b));
        // With a totem in hand, the villager is revived instead of dying and stands again.
        v.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        tick(39);
        assertFalse(b.isAlive() || down(b));
        assertTrue(v.isAlive() && !down(v));
        assertEquals(Pose.STANDING, v.getPose());
    }

    // Held use key on the body through the client; too far does nothing; immune after.
    @Test
    void reviveThroughClient() {
        // Revive takes 1 s. From 6 blocks away, 30 ticks of holding use do nothing; from 2 blocks
        // away, 10 + 10 = 20 ticks complete it with HEAL_ON_REVIVE health.
        Config.REVIVE_SECONDS.set(1.0);
        ServerPlayer b = hit(join(false, "Bob", 1, 64, 1), 5, sword(true));
        ServerPlayer r = join(true, "Medic", 7, 64, 1);
        Minecraft mc = Minecraft.getInstance();
        // Aiming the client's crosshair at Bob and holding use is the input the revive reads.
        mc.crosshairPickEntity = b;
        mc.options.keyUse.setDown(true);
        tick(30);
        assertTrue(down(b));
        r.teleportTo(3, 64, 1);
        tick(10);
        assertTrue(told(r).contains("Reviving Bob"), told(r));
        assertTrue(down(b));
        tick(10);
        mc.options.keyUse.setDown(false);
        assertFalse(down(b));
        assertEquals(Config.HEAL_ON_REVIVE.get().floatValue(), b.getHealth());
        assertEquals(Pose.STANDING, b.getPose());
        assertTrue(told(r).contains("You revived Bob."), told(r));
        assertTrue(told(b).contains("You've been revived."), told(b));
        // After a revive Bob is immune: even under global non-lethal a new hit neither downs nor
        // kills him, and the attacker is told about the cooldown.
        Config.GLOBAL_NON_LETHAL.set(true);
        hit(b, 5, sword(true));
        assertTrue(b.isAlive() && !down(b));
        assertTrue(told(a).contains("Cannot take them down - downing is on cooldown."), told(a));
    }

    // A player PlayerRevive bleeds out is taken over and leashed.
    @Test
    @Tag("optional")
    void playerReviveBleederIsTakenOver() {
        // Under PlayerRevive a plain-sword hit at 5 health leaves Bob alive and not down; a lead
        // then takes him over as a CAPTIVE at 1 health.
        ServerPlayer b = hit(join(false, "Bob", 1, 64, 1), 5, sword(false));
        assertTrue(b.isAlive() && !down(b));
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        a.interactOn(b, InteractionHand.MAIN_HAND);
        assertEquals(DownState.CAPTIVE, DownManager.get(server).get(b.getUUID()).state);
        assertEquals(1f, b.getHealth());
        assertTrue(told(a).contains("You shackle Bob"), told(a));
        assertTrue(told(b).contains("You've been shackled"), told(b));
    }

    // Take-over rules: the take-over downs only whom a lethal blow would down.
    @Test
    @Tag("optional")
    void playerReviveKeepsWhomTheDowningRulesSpare() {
        // Cat is given prison immunity and player capture is switched off before Bob is leashed,
        // so neither is taken over and both remain bleeding under PlayerRevive.
        ServerPlayer b = hit(join(false, "Bob", 1, 64, 1), 5, sword(false)), c = hit(join(false, "Cat", 2, 64, 2), 5, sword(false));
        PrisonManager.get(server).grantImmunity(c.getUUID());
        a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        a.interactOn(c, InteractionHand.MAIN_HAND);
        Config.CAPTURE_PLAYERS.set(false);
        a.interactOn(b, InteractionHand.MAIN_HAND);
        assertFalse(down(b) || down(c));
        assertTrue(PlayerReviveCompat.isBleeding(b) && PlayerReviveCompat.isBleeding(c));
    }
}

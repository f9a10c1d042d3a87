package com.valrivex.kidnapransom.down;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.LeashVisualMsg;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;
import com.valrivex.kidnapransom.util.KRHud;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Lifecycle + per-tick behavior of downed and captive subjects.
 *
 *   DOWNED  --[captor right-clicks with a lead]-->      CAPTIVE  (dragged by the lead)
 *   DOWNED  --[bleed-out timer expires]-->              dead (or revived if holding a totem)
 *   CAPTIVE --[captor releases / captive struggles free]--> free
 *   CAPTIVE --[captor lost / lead put away]-->          back to DOWNED
 *   DOWNED/CAPTIVE --[revived / imprisoned / died]-->   record removed
 */
public final class DownOps {
    private DownOps() {}

    /** Whether {@code e} holds a totem of undying in either hand. */
    public static boolean hasTotem(LivingEntity e) {
        return e.getItemInHand(InteractionHand.MAIN_HAND).is(Items.TOTEM_OF_UNDYING)
                || e.getItemInHand(InteractionHand.OFF_HAND).is(Items.TOTEM_OF_UNDYING);
    }

    /**
     * Consume one totem from {@code e}'s hands, if any, and play the vanilla totem effect.
     * Returns whether one was popped.
     */
    public static boolean popTotem(LivingEntity e) {
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = e.getItemInHand(h);
            if (s.is(Items.TOTEM_OF_UNDYING)) {
                s.shrink(1);
                if (e.level() instanceof ServerLevel sl) {
                    sl.broadcastEntityEvent(e, EntityEvent.TALISMAN_ACTIVATE); // the vanilla totem-pop particle burst
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isDownable(LivingEntity victim) {
        if (victim instanceof Player) return Config.CAPTURE_PLAYERS.get();
        if (victim instanceof Villager) return Config.CAPTURE_VILLAGERS.get();
        return false;
    }

    /** Full takedown: mark downed, drop to 1 health, force the pose, start the bleed-out timer. */
    public static void down(MinecraftServer server, LivingEntity victim, UUID downedBy) {
        DownManager m = DownManager.get(server);
        DownRecord r = new DownRecord(victim.getUUID());
        r.state = DownState.DOWNED;
        r.isPlayer = victim instanceof Player;
        r.displayName = victim.getName().getString();
        r.downedBy = downedBy;
        r.bleedTicksLeft = Config.bleedOutTicks();
        r.originDim = victim.level().dimension();
        r.originPos = victim.blockPosition();
        m.put(r);
        // One health point is the floor; tick() pulls health back to it every tick until the
        // record is removed.
        victim.setHealth(1.0f);
        // A downed subject can't stay mounted.
        victim.stopRiding();
        applyDownLook(victim);
        if (victim instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal(
                    "You've been beaten down. You'll bleed out in " + Config.BLEED_OUT_SECONDS.get()
                            + "s unless someone revives you, or your captor leashes you."
            ).withStyle(ChatFormatting.RED));
        }
        // downedBy may be null, or the attacker may be offline; either way no attacker message is
        // sent.
        ServerPlayer attacker = downedBy != null ? server.getPlayerList().getPlayer(downedBy) : null;
        if (attacker != null) {
            attacker.sendSystemMessage(Component.literal(
                    "You downed " + r.displayName + ". Right-click them with a lead to drag them off, "
                            + "or hit them again to finish them."
            ).withStyle(ChatFormatting.GOLD));
        }
    }

    /** downed -> captive: a player leashes the downed subject with a vanilla lead. */
    public static boolean leash(MinecraftServer server, LivingEntity target, ServerPlayer holder) {
        DownManager m = DownManager.get(server);
        DownRecord r = m.get(target.getUUID());
        // Only a DOWNED subject can be leashed, so a captive already held by someone cannot be
        // taken by a second player.
        if (r == null || r.state != DownState.DOWNED) return false;
        r.state = DownState.CAPTIVE;
        r.leashHolder = holder.getUUID();
        // Durability is a percentage shown on the captor's action bar; fasten() wears it toward 0.
        r.leadDurability = 100;          // fresh tether; frays with each fasten
        m.setDirty();
        setLeashVisual(target, holder);
        holder.sendSystemMessage(Component.literal(
                "You shackle " + r.displayName + " and drag them along. Right-click your Prison Terminal to lock them in."
        ).withStyle(ChatFormatting.GOLD));
        if (target instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal(
                    "You've been shackled and are being dragged away!"
            ).withStyle(ChatFormatting.RED));
        }
        return true;
    }

    /** captive -> free: the captor unleashes. Returns true if a release happened. */
    public static boolean release(MinecraftServer server, LivingEntity target, ServerPlayer holder) {
        DownManager m = DownManager.get(server);
        DownRecord r = m.get(target.getUUID());
        if (r == null || r.state != DownState.CAPTIVE) return false;
        // If leashHolder is null, equals returns false, so nobody can release.
        if (!holder.getUUID().equals(r.leashHolder)) return false; // only the captor can release
        revive(server, target, r); // revive clears the lead rope via clearDownLook -> clearLeashVisual
        holder.sendSystemMessage(Component.literal(
                "You cut " + r.displayName + " loose; they stagger free."
        ).withStyle(ChatFormatting.YELLOW));
        return true;
    }

    /** downed/captive -> alive. Strips the down state, heals to the configured amount, grants immunity. */
    public static void revive(MinecraftServer server, LivingEntity e, DownRecord r) {
        DownManager m = DownManager.get(server);
        clearDownLook(e);
        // Healing is capped at max health; with a configured 30 and a max of 20, the subject gets
        // 20.
        e.setHealth((float) Math.min(e.getMaxHealth(), Config.HEAL_ON_REVIVE.get()));
        m.remove(r.entityId);
        PrisonManager.get(server).grantImmunity(r.entityId);
        if (e instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal("You've been revived.").withStyle(ChatFormatting.GREEN));
        }
    }

    /** Imprison path: clears the down state and the tracker record but does NOT grant immunity. */
    public static void imprison(MinecraftServer server, LivingEntity e) {
        DownManager m = DownManager.get(server);
        clearDownLook(e);
        m.remove(e.getUUID());
    }

    /** Death while downed: drop the record. */
    public static void onDeath(MinecraftServer server, LivingEntity e) {
        DownManager m = DownManager.get(server);
        // Deaths of entities with no record do nothing.
        if (m.get(e.getUUID()) != null) {
            clearDownLook(e);
            m.remove(e.getUUID());
        }
    }

    /** Downed pose: swimming + glow + slowness + no jumping. Short effects, reapplied each tick while downed. */
    public static void applyDownLook(LivingEntity e) {
        e.setSwimming(true);
        e.setPose(Pose.SWIMMING);
        // The hitbox only follows the swimming pose after the dimensions are refreshed.
        e.refreshDimensions();
        // Effects last EFFECT_REFRESH ticks and are reapplied every tick, so they fade about a
        // second after ticking stops. These are hidden, with no icon.
        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, EFFECT_REFRESH, 255, false, false, false));
        // A negative amplifier lowers jump power instead of raising it.
        e.addEffect(new MobEffectInstance(MobEffects.JUMP, EFFECT_REFRESH, -10, false, false, false));
        // Glowing is the only down effect whose icon is shown.
        e.addEffect(new MobEffectInstance(MobEffects.GLOWING, EFFECT_REFRESH, 0, false, false, true));
    }

    /** Pose for the standin: upright, still glowing, no slowdown. */
    public static void applyStandinLook(LivingEntity e) {
        e.setSwimming(false);
        e.setPose(Pose.STANDING);
        // Pitch is levelled so the standin looks straight ahead.
        e.setXRot(0f);
        e.refreshDimensions();
        e.addEffect(new MobEffectInstance(MobEffects.GLOWING, EFFECT_REFRESH, 0, false, false, true));
    }

    /** Strip every down effect, reset pose, drop the drag step and the leash visual. */
    private static void clearDownLook(LivingEntity e) {
        e.setSwimming(false);
        e.setPose(Pose.STANDING);
        e.refreshDimensions();
        e.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        e.removeEffect(MobEffects.JUMP);
        e.removeEffect(MobEffects.GLOWING);
        setDragStep(e, false);
        clearLeashVisual(e);
    }

    /**
     * Show the captor–captive tether. Players and standins get a {@link LeashVisualMsg}
     * (sent every fifth tick); any other mob gets a real vanilla lead. Safe to call every tick.
     */
    private static void setLeashVisual(LivingEntity target, ServerPlayer holder) {
        if (target instanceof PrisonerStandinEntity || target instanceof ServerPlayer) {
            // Called every tick while captive, but the packet goes out only on every fifth tick of
            // the target. The first rope can appear up to four ticks after leashing.
            if (target.tickCount % 5 == 0) {
                Network.toTrackingAndSelf(target, new LeashVisualMsg(target.getId(), holder.getId()));
            }
        } else if (target instanceof Mob mob && mob.getLeashHolder() != holder) {
            mob.setLeashedTo(holder, true);
        }
    }

    /** Remove whatever {@link #setLeashVisual} put on the captive (a mob's lead is dropped without an item). */
    private static void clearLeashVisual(LivingEntity target) {
        if (target instanceof PrisonerStandinEntity || target instanceof ServerPlayer) {
            // A holder id of -1 tells clients to stop drawing the tether.
            Network.toTrackingAndSelf(target, new LeashVisualMsg(target.getId(), -1));
        } else if (target instanceof Mob mob && mob.isLeashed()) {
            // The lead is dropped with an update sent to clients and no lead item left behind.
            mob.dropLeash(true, false);
        }
    }

    /**
     * 20 ticks is one second.
     */
    private static final int EFFECT_REFRESH = 20;
    private static final ResourceLocation DRAG_STEP_ID = ResourceLocation.fromNamespaceAndPath("kidnapransom", "drag_step");
    // Extra step height while being dragged, so the captive climbs full blocks instead of
    // snagging on them. Transient -> never saved.
    private static final AttributeModifier DRAG_STEP =
            new AttributeModifier(DRAG_STEP_ID, 0.6D, AttributeModifier.Operation.ADD_VALUE);

    private static void setDragStep(LivingEntity e, boolean on) {
        AttributeInstance inst = e.getAttribute(Attributes.STEP_HEIGHT);
        // Entities without a step-height attribute get no drag step.
        if (inst == null) return;
        // The presence check makes this idempotent; vanilla rejects a second modifier with the
        // same id.
        boolean has = inst.getModifier(DRAG_STEP_ID) != null;
        if (on && !has) inst.addTransientModifier(DRAG_STEP);
        else if (!on && has) inst.removeModifier(DRAG_STEP_ID);
    }

    /**
     * Struggle system: while captive, the victim's held right-click fills an escape meter;
     * the captor fastens the lead to set it back.
     *
     * @return true if the captive escaped this tick (caller bails — the record is gone).
     */
    private static boolean tickStruggle(MinecraftServer server, DownRecord r,
            ServerPlayer captive, ServerPlayer holder) {
        // Struggle timing always uses the overworld clock, so lastStruggleTick and fastenReadyAt
        // must be stamped from that same clock.
        long now = server.overworld().getGameTime();
        // The two-tick window keeps a held right-click counting even if its input arrives with a
        // small gap.
        boolean struggling = now - r.lastStruggleTick <= 2; // struggled within the last two ticks
        // At least 1, so the strain percentage never divides by zero.
        int heaveTicks = Math.max(1, Config.struggleHeaveTicks());
        if (struggling) {
            // One heave per heaveTicks of struggling. With 10 ticks per heave and a gain of 15,
            // seven heaves (70 ticks) reach the 100 cap.
            if (++r.struggleTicks >= heaveTicks) {
                r.struggleTicks = 0;
                r.escapeProgress = Math.min(100,
                        r.escapeProgress + Config.STRUGGLE_GAIN.get());
                DownManager.get(server).setDirty(); // at most one save per heave
                // Occasional strain sound, rolled independently per heave.
                if (captive.getRandom().nextDouble() < Config.STRUGGLE_SOUND_CHANCE.get()) {
                    playLeashSound(captive);
                }
                if (r.escapeProgress >= 100) {
                    struggleFree(server, captive, r, holder);
                    return true;
                }
            }
        } else if (r.struggleTicks > 0) {
            // Strain drains two ticks per idle tick; 8 ticks of strain are gone after 4 idle
            // ticks.
            r.struggleTicks = Math.max(0, r.struggleTicks - 2); // decays when not struggling
        }
        // Action bars for both sides.
        int strainPct = Math.min(100, r.struggleTicks * 100 / heaveTicks);
        var capLine = KRHud.meter("Escape", r.escapeProgress, KRHud.GOOD, KRHud.GOOD)
                .append(Component.literal("   "))
                .append(KRHud.meter("Strain", strainPct, KRHud.EFFORT, KRHud.EFFORT));
        if (!struggling) {
            capLine.append(Component.literal("   hold right-click").withStyle(KRHud.HINT));
        }
        KRHud.actionBar(captive, capLine);
        // Rounds up to whole seconds: 21 ticks left shows 2s. Elapsed cooldowns clamp to 0.
        long cd = Math.max(0L, (r.fastenReadyAt - now + 19) / 20);
        var holdLine = KRHud.meter("Lead", r.leadDurability, KRHud.LABEL, KRHud.grade(r.leadDurability))
                .append(KRHud.sep())
                .append(Component.literal("fasten ").withStyle(KRHud.HINT))
                .append(Component.literal(cd > 0 ? "(" + cd + "s)" : "right-click air")
                        .withStyle(cd > 0 ? KRHud.HINT : KRHud.KEY))
                .append(Component.literal("   release ").withStyle(KRHud.HINT))
                .append(Component.literal("right-click x2").withStyle(KRHud.KEY));
        KRHud.actionBar(holder, holdLine);
        return false;
    }

    /** The captive wrenches free: clears the down state and heals, message says escape. */
    private static void struggleFree(MinecraftServer server, ServerPlayer captive, DownRecord r, ServerPlayer holder) {
        clearLeashVisual(captive); // cuts the tether rope
        setDragStep(captive, false);
        clearDownLook(captive);
        captive.setHealth((float) Math.min(captive.getMaxHealth(), Config.HEAL_ON_REVIVE.get()));
        DownManager.get(server).remove(r.entityId);
        // No immunity grant: this is an escape, not a release.
        captive.sendSystemMessage(Component.literal("You wrench free of the lead and slip loose.")
                .withStyle(ChatFormatting.GREEN));
    }

    /**
     * The captor fastens the lead on their captive: sets back the escape meter and wears the
     * lead — by the "wasted" amount when the captive wasn't struggling. Has a cooldown.
     * Returns whether the click was consumed.
     */
    public static boolean fasten(MinecraftServer server, ServerPlayer holder) {
        // With struggling off, the click is left unconsumed for other handlers.
        if (!Config.STRUGGLE_ENABLED.get()) return false;
        DownManager m = DownManager.get(server);
        DownRecord r = null;
        // Only the first CAPTIVE record held by this player, in map order, is fastened.
        for (DownRecord rec : m.records().values()) {
            if (rec.state == DownState.CAPTIVE && holder.getUUID().equals(rec.leashHolder)) {
                r = rec;
                break;
            }
        }
        if (r == null) return false;
        long now = server.overworld().getGameTime();
        if (now < r.fastenReadyAt) {
            long cd = (r.fastenReadyAt - now + 19) / 20;
            KRHud.actionBar(holder, Component.literal("Lead fastened recently - ready in " + cd + "s.")
                    .withStyle(KRHud.HINT));
            return true; // swallow the click while on cooldown
        }
        int before = r.escapeProgress;
        // Any leftover escape progress counts as a real fasten, even if the captive has stopped
        // struggling.
        boolean wasStruggling = before > 0;
        r.escapeProgress = Math.max(0, r.escapeProgress - Config.FASTEN_REDUCTION.get());
        // Multiplied as long so a large cooldown in seconds cannot overflow int.
        r.fastenReadyAt = now + Config.FASTEN_COOLDOWN_SECONDS.get() * 20L;
        int wear = wasStruggling
                ? Config.FASTEN_WEAR_REAL.get()
                : Config.FASTEN_WEAR_WASTED.get();
        r.leadDurability = Math.max(0, r.leadDurability - wear);
        m.setDirty();
        playLeashSound(holder);
        if (r.leadDurability <= 0) {
            // The captor loses their grip, so the next tickCaptive drops the captive to DOWNED
            // where it is.
            r.leashHolder = null;
            // The lead snaps: one lead is used up from whichever hand holds it.
            if (holder.getMainHandItem().is(Items.LEAD)) {
                holder.getMainHandItem().shrink(1);
            } else if (holder.getOffhandItem().is(Items.LEAD)) {
                holder.getOffhandItem().shrink(1);
            }
            holder.sendSystemMessage(Component.literal(
                    "The lead is frayed through and SNAPS - " + r.displayName + " drops free."
            ).withStyle(KRHud.DANGER));
            return true;
        }
        if (!wasStruggling) {
            holder.sendSystemMessage(Component.literal(
                    "Nothing to fasten - " + r.displayName + " wasn't struggling. "
                            + "The wasted yank frays the lead (now " + r.leadDurability + "%)."
            ).withStyle(KRHud.HINT));
        } else {
            holder.sendSystemMessage(Component.literal(
                    "You cinch the lead tight, setting back " + r.displayName + "'s escape ("
                            + before + "% -> " + r.escapeProgress + "%). "
                            + "Lead now at " + r.leadDurability + "%."
            ).withStyle(KRHud.LABEL));
        }
        return true;
    }

    private static void playLeashSound(LivingEntity e) {
        if (!(e.level() instanceof ServerLevel sl)) return;
        sl.playSound(null, e.getX(), e.getY(), e.getZ(),
                SoundEvents.LEASH_KNOT_BREAK, SoundSource.PLAYERS, 1.0f,
                0.8f + e.getRandom().nextFloat() * 0.4f);
    }

    private static void bleedOutDeath(LivingEntity e) {
        clearDownLook(e);
        // popTotem has just found no totem in hand, so this blow kills.
        e.hurt(e.damageSources().genericKill(), Float.MAX_VALUE);
    }

    /**
     * Spawn a {@link PrisonerStandinEntity} at {@code captive}'s position, copying the
     * player's skin, and bind it to the record. Does nothing if one is already bound.
     */
    public static void spawnDragStandin(MinecraftServer server, DownRecord r, LivingEntity captive) {
        // A record has at most one standin.
        if (r.standinId != null) return;
        if (!(captive.level() instanceof ServerLevel sl)) return;
        // create can return null, for example if the entity type is disabled; then no standin is
        // bound.
        PrisonerStandinEntity st = KidnapRansom.PRISONER_STANDIN.get().create(sl);
        if (st == null) return;
        st.moveTo(captive.getX(), captive.getY(), captive.getZ(), captive.getYRot(), 0f);
        st.setOwner(r.entityId, r.displayName);
        if (captive instanceof ServerPlayer sp) st.captureSkinFrom(sp.getGameProfile());
        st.setGlowingTag(true);
        sl.addFreshEntity(st);
        // The standin pose is set only after the entity is added to the level.
        applyStandinLook(st);
        r.standinId = st.getUUID();
        DownManager.get(server).setDirty();
    }

    /** Remove a standin, dropping its lead first if it has one. Null-safe. */
    public static void safeDiscardStandin(LivingEntity standin) {
        if (standin == null) return;
        if (standin instanceof Mob mob && mob.isLeashed()) mob.dropLeash(true, false);
        standin.discard();
    }

    /** Per-server-tick upkeep for every downed or captive subject. */
    public static void tick(MinecraftServer server) {
        DownManager m = DownManager.get(server);
        if (m.records().isEmpty()) return;
        // Iterate over a copy, because revive, death and escape remove records mid-loop.
        for (DownRecord r : new ArrayList<>(m.records().values())) {
            LivingEntity e = PrisonOps.findEntity(server, r.entityId);
            if (e == null) {
                // Captive not loaded (offline / in transit): keep dragging its standin if there is one.
                if (r.state == DownState.CAPTIVE) {
                    LivingEntity proxy = r.standinId != null ? PrisonOps.findEntity(server, r.standinId) : null;
                    if (proxy instanceof PrisonerStandinEntity) {
                        applyStandinLook(proxy);
                        tickCaptive(server, m, r, proxy);
                        // tickCaptive can turn the record back to DOWNED when the captor is gone
                        // or has put the lead away.
                        if (r.state == DownState.DOWNED) {
                            // The captor lost their grip: the standin is no longer needed.
                            safeDiscardStandin(proxy);
                            r.standinId = null;
                            m.setDirty();
                        }
                        continue;
                    }
                    ServerPlayer holder = server.getPlayerList().getPlayer(r.leashHolder);
                    if (holder != null) {
                        KRHud.actionBar(holder, Component.literal(
                                "Still dragging " + r.displayName + " (offline)"
                        ).withStyle(KRHud.HINT));
                    }
                }
                continue; // dimension transit / offline - safe
            }
            // The real entity is back: drop the standin before the usual tick logic runs.
            if (r.standinId != null) {
                // The standin may already be unloaded; findEntity then gives null and the discard
                // is skipped.
                safeDiscardStandin(PrisonOps.findEntity(server, r.standinId));
                r.standinId = null;
                m.setDirty();
            }
            applyDownLook(e);
            // Regeneration and healing are undone every tick.
            if (e.getHealth() > 1.0f) e.setHealth(1.0f); // keep them at 1 health until revived
            if (r.state == DownState.CAPTIVE) {
                tickCaptive(server, m, r, e);
            } else {
                tickDowned(server, m, r, e);
            }
        }
    }

    /** DOWNED upkeep: hold them where they went down and run the bleed-out timer. */
    private static void tickDowned(MinecraftServer server, DownManager m, DownRecord r, LivingEntity e) {
        setDragStep(e, false);
        restrain(e);
        Vec3 v = e.getDeltaMovement();
        // Horizontal motion is zeroed and only downward speed is kept. hurtMarked makes the server
        // send the new velocity to the client.
        e.setDeltaMovement(0.0, Math.min(0.0, v.y), 0.0); // no horizontal movement, falling still allowed
        e.hurtMarked = true;
        if (r.originPos != null) {
            double cx = r.originPos.getX() + 0.5, cz = r.originPos.getZ() + 0.5;
            double dx = e.getX() - cx, dz = e.getZ() - cz;
            // Squared distance over 4 means more than two blocks from the centre of the origin
            // block.
            boolean drifted = dx * dx + dz * dz > 4.0;
            boolean rose = e.getY() - r.originPos.getY() > 1.0;
            // Moved more than two blocks or lifted: put them back over the spot they went down.
            if ((drifted || rose) && e.level() instanceof ServerLevel sl) {
                // Only a rise resets the height. Drift keeps the current Y, so a subject falling
                // off a ledge keeps falling.
                PrisonOps.teleport(e, sl, cx, rose ? r.originPos.getY() : e.getY(), cz);
            }
        }
        if (e instanceof ServerPlayer sp) {
            // Rounds up to seconds: 1 to 20 ticks left shows 1s.
            int secs = Math.max(0, (r.bleedTicksLeft + 19) / 20);
            KRHud.actionBar(sp, Component.literal("Bleeding out: " + secs + "s").withStyle(KRHud.DANGER));
        }
        // Decrement then test: a timer of N ticks ends on the Nth tick. A value of 1 or less ends
        // on the first tick.
        if (--r.bleedTicksLeft <= 0) {
            m.setDirty();
            // A totem revives through revive(), so the subject also gets immunity and the record
            // is removed.
            if (popTotem(e)) {
                revive(server, e, r);
            } else {
                bleedOutDeath(e);
            }
            return;
        }
        m.setDirty();
    }

    /** Keep a downed or captive subject from riding or rising; gravity still applies. */
    private static void restrain(LivingEntity e) {
        // With immobilizing off, riding and upward motion are allowed. tickDowned still zeroes
        // horizontal motion.
        if (!Config.IMMOBILIZE_DOWNED.get()) return;
        if (e.isPassenger()) e.stopRiding();
        Vec3 v = e.getDeltaMovement();   // kill any upward motion, keep gravity so it falls
        if (v.y > 0) {
            e.setDeltaMovement(v.x, 0.0, v.z);
            e.hurtMarked = true;
        }
    }

    /**
     * CAPTIVE upkeep. If the captor is gone, dead, or (when configured) has put the lead away,
     * the captive falls back to DOWNED where they are. Otherwise keep the tether shown, slow the
     * captor, run the struggle, and pull the captive toward the captor.
     */
    private static void tickCaptive(MinecraftServer server, DownManager m, DownRecord r, LivingEntity e) {
        ServerPlayer holder = r.leashHolder != null ? server.getPlayerList().getPlayer(r.leashHolder) : null;
        // An offline or dead captor both count as lost.
        boolean lost = holder == null || !holder.isAlive();
        // Only checked when the captor is present and alive.
        boolean leadAway = !lost && Config.LEASH_BREAKS_WHEN_LEAD_PUT_AWAY.get()
                && !holder.getMainHandItem().is(Items.LEAD) && !holder.getOffhandItem().is(Items.LEAD);
        if (lost || leadAway) {
            setDragStep(e, false);
            clearLeashVisual(e); // cuts the tether rope
            r.state = DownState.DOWNED;
            r.leashHolder = null;
            // The spot they were dropped at becomes the new origin.
            r.originDim = e.level().dimension();
            // Without a new origin, tickDowned would teleport the subject back to where they were
            // first downed.
            r.originPos = e.blockPosition();
            m.setDirty();
            if (e instanceof ServerPlayer sp) {
                sp.sendSystemMessage(Component.literal(
                        "Your captor lost their grip; you collapse.").withStyle(ChatFormatting.RED));
            }
            // The captor is only told when they put the lead away, not when they died.
            if (holder != null && leadAway) {
                holder.sendSystemMessage(Component.literal(
                        r.displayName + " drops to the ground.").withStyle(ChatFormatting.YELLOW));
            }
            return;
        }
        setDragStep(e, true); // lets the captive climb full blocks while dragged
        setLeashVisual(e, holder);
        int dragSlow = Config.DRAG_SLOWNESS_LEVEL.get();
        // Level 0 disables the captor slowdown; level N maps to amplifier N-1.
        if (dragSlow > 0) {
            holder.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    EFFECT_REFRESH, dragSlow - 1, false, false, true));
        }
        // A standin skips restraint and the struggle; dragStandin moves it by setting its position
        // directly.
        if (e instanceof PrisonerStandinEntity) {
            dragStandin(e, holder);
            return;
        }
        restrain(e);
        // Only player captives can struggle. On an escape the record is gone, so the rest of the
        // tick is skipped.
        if (Config.STRUGGLE_ENABLED.get() && e instanceof ServerPlayer captive
                && tickStruggle(server, r, captive, holder)) return;
        // Too far: teleport to the captor. Past the pull distance: nudge horizontally toward them.
        double dist = e.distanceTo(holder);
        // Beyond the teleport distance the captive is placed on the captor. Between the pull start
        // and that distance it is pushed at 0.35 blocks per tick.
        if (dist > Config.LEASH_TELEPORT_DIST.get() && holder.level() instanceof ServerLevel sl) {
            PrisonOps.teleport(e, sl, holder.getX(), holder.getY(), holder.getZ());
        } else if (dist > Config.LEASH_PULL_START.get()) {
            Vec3 dir = holder.position().subtract(e.position());
            double hx = dir.x, hz = dir.z, len = Math.sqrt(hx * hx + hz * hz);
            if (len > 0.001) {
                double speed = 0.35;
                double yVel = e.getDeltaMovement().y;
                // Pushing into a wall while on the ground: give a jump so they climb over.
                if (e.horizontalCollision && e.onGround() && yVel <= 0) yVel = 0.42;
                e.setDeltaMovement(hx / len * speed, yVel, hz / len * speed);
                e.hurtMarked = true;
            }
        }
        // Faster than 0.3 upward, for example at the start of a jump, the captive is reeled in at
        // 0.9 so it is not left behind below.
        if (holder.getDeltaMovement().y > 0.3) {
            // Captor is rising quickly: reel the captive in harder horizontally.
            Vec3 to = holder.position().subtract(e.position());
            double flat = Math.sqrt(to.x * to.x + to.z * to.z);
            if (flat > 1.2) {
                double reel = 0.9;
                double yVel = e.getDeltaMovement().y;
                if (e.horizontalCollision && e.onGround() && yVel <= 0) yVel = 0.42;
                e.setDeltaMovement(to.x / flat * reel, yVel, to.z / flat * reel);
                e.hurtMarked = true;
            }
        }
    }

    /**
     * Standin follow: face the captor, teleport if too far, otherwise step toward the captor
     * once past the pull distance, placing it on the ground at the new column.
     */
    private static void dragStandin(LivingEntity e, ServerPlayer holder) {
        if (!(e.level() instanceof ServerLevel sl)) return;
        double dx = holder.getX() - e.getX(), dz = holder.getZ() - e.getZ();
        // Converts atan2 to Minecraft yaw, where 0 faces +Z. A captor straight along +Z gives
        // atan2(1,0)=90, so the yaw is 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        e.setYRot(yaw); e.setYHeadRot(yaw); e.setYBodyRot(yaw); e.setXRot(0f);
        double dist = e.distanceTo(holder);
        if (dist > Config.LEASH_TELEPORT_DIST.get()) {
            PrisonOps.teleport(e, sl, holder.getX(), holder.getY(), holder.getZ());
            return;
        }
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat <= Config.LEASH_PULL_START.get() || flat < 0.001) return;
        // The step is at most 0.45 per tick and never past the pull distance. With a pull start of
        // 2 and a flat distance of 2.2, the step is 0.2.
        double step = Math.min(0.45, flat - Config.LEASH_PULL_START.get());
        if (step <= 0) return;
        double nx = e.getX() + dx / flat * step;
        double nz = e.getZ() + dz / flat * step;
        e.setPos(nx, standinGroundY(sl, nx, e.getY(), nz), nz);
    }

    /** First free block above a solid one, scanning down six blocks from two above the guess. */
    private static double standinGroundY(ServerLevel level, double x, double yGuess, double z) {
        // Scans from the guess plus 2 down to the guess minus 3.
        var p = new BlockPos.MutableBlockPos(Mth.floor(x), Mth.floor(yGuess) + 2, Mth.floor(z));
        for (int i = 0; i < 6; i++) {
            boolean airHere = level.getBlockState(p).getCollisionShape(level, p).isEmpty();
            boolean solidBelow = !level.getBlockState(p.below()).getCollisionShape(level, p.below()).isEmpty();
            // Returns the whole-block Y, so the standin stands on the top face of the solid block
            // below.
            if (airHere && solidBelow) return p.getY();
            p.move(0, -1, 0);
        }
        // With no ground in range, the standin keeps its height and can hang in the air.
        return yGuess; // nothing found: keep the current height
    }
}

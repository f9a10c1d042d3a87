package com.valrivex.kidnapransom.event;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.down.DownRecord;
import com.valrivex.kidnapransom.down.DownState;
import com.valrivex.kidnapransom.down.PlayerReviveCompat;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.util.KRHud;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gameplay-event glue for the Down layer. Each handler is a thin shim over
 * {@link DownOps}, which holds the down/leash/release/revive operations.
 */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class DownEvents {

    private DownEvents() {}

    // --- damage gate (downing signal + global non-lethal + captive immunity)

    @SubscribeEvent
    public static void onIncomingDamage(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Handled on the server only; client copies of the event are ignored.
        if (!(victim.level() instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        DownManager dm = DownManager.get(server);

        // A downed attacker cannot deal damage.
        if (event.getSource().getEntity() instanceof LivingEntity src && dm.isDown(src.getUUID())) {
            event.setCanceled(true);
            return;
        }

        // A downed victim: the kill command goes through; captives and
        // non-player damage are cancelled. A lethal player hit is only
        // cancelled when a totem pops, which revives the victim.
        if (dm.isDown(victim.getUUID())) {
            if (event.getSource().is(DamageTypes.GENERIC_KILL)) {
                return; // operator kill — let it through
            }
            DownRecord dr = dm.get(victim.getUUID());
            boolean fromPlayer = event.getSource().getEntity() instanceof Player;
            // Captives take no damage at all, and while down only players can hurt anyone. A
            // non-lethal player hit passes through (see the plain return below). A lethal one with
            // no totem is not cancelled, so the downed victim dies.
            if ((dr != null && dr.state == DownState.CAPTIVE) || !fromPlayer) {
                event.setCanceled(true);
                return;
            }
            // When popTotem reports true, the hit is cancelled and the victim is revived from the
            // record.
            if (victim.getHealth() - event.getAmount() <= 0.0f && DownOps.popTotem(victim)) {
                event.setCanceled(true);
                if (dr != null) DownOps.revive(server, victim, dr);
                return;
            }
            return;
        }

        // Prisoners without an active down are never downed here.
        if (PrisonManager.get(server).isPrisoner(victim.getUUID())) {
            return;
        }

        // Player hitting a living entity
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)) return;

        if (!DownOps.isDownable(victim)) return;

        // Immune victims cannot be downed. With the global non-lethal rule
        // on, a lethal hit on an immune victim without a totem is cancelled.
        if (PrisonManager.get(server).hasImmunity(victim.getUUID())) {
            // Only lethal hits with no totem are cancelled. Non-lethal hits land, and with global
            // non-lethal off an immune victim can be killed.
            if (Config.GLOBAL_NON_LETHAL.get()
                    && victim.getHealth() - event.getAmount() <= 0.0f
                    && !DownOps.hasTotem(victim)) {
                event.setCanceled(true);
                KRHud.actionBar(attacker, Component.literal("Cannot take them down - downing is on cooldown.")
                        .withStyle(KRHud.EFFORT));
            }
            return;
        }

        // With global non-lethal off, downing needs a main-hand weapon whose NON_LETHAL level is
        // at least 1. A missing weapon or enchantment means normal damage.
        if (!Config.GLOBAL_NON_LETHAL.get()) {
            // Global non-lethal is off — fall back to per-weapon non-lethal
            // enchantment gate. Weapons without the enchant deal normal damage.
            ItemStack weapon = attacker.getMainHandItem();
            if (weapon.isEmpty()) return;
            Optional<Holder.Reference<Enchantment>> ench = level.registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolder(KidnapRansom.NON_LETHAL);
            if (ench.isEmpty()) return;
            if (EnchantmentHelper.getItemEnchantmentLevel(ench.get(), weapon) <= 0) return;
        }

        // Example: 6 health taking 6.0 counts as lethal; 6 health taking 5.5 does not, so the hit
        // lands normally.
        boolean wouldBeLethal = victim.getHealth() - event.getAmount() <= 0.0f;
        if (!wouldBeLethal) return;

        // Totem of Undying: if the victim holds a totem, they cheat
        // death, so there is nothing to down.
        if (DownOps.hasTotem(victim)) return;

        // The lethal hit is cancelled so the victim survives and is downed instead, credited to
        // the attacker.
        event.setCanceled(true);
        DownOps.down(server, victim, attacker.getUUID());
    }

    // --- Interactions --------------------------------------------------

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide) return;
        // The interact event fires once per hand; main hand only keeps one action per click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer holder)) return;
        if (!event.getItemStack().is(Items.LEAD)) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        MinecraftServer server = holder.getServer();
        if (server == null) return;
        DownRecord r = DownManager.get(server).get(target.getUUID());
        if (r == null) {
            // A player PlayerRevive is bleeding out is taken over, downed and then leashed below,
            // under the rules a lethal blow follows before a player is downed.
            PrisonManager pm = PrisonManager.get(server);
            if (!(target instanceof Player p) || !DownOps.isDownable(p) || pm.isPrisoner(p.getUUID())
                    || pm.hasImmunity(p.getUUID()) || !PlayerReviveCompat.takeOver(p)) return;
            DownOps.down(server, target, holder.getUUID());
            r = DownManager.get(server).get(target.getUUID());
        }

        boolean handled = false;
        if (r.state == DownState.DOWNED) {
            handled = DownOps.leash(server, target, holder);
        } else if (r.state == DownState.CAPTIVE
                && holder.getUUID().equals(r.leashHolder)) {
            // Two-step release: first right-click "arms" a 60-tick
            // (~3 second) release window and prompts on the action bar.
            // A second right-click within that window releases the captive.
            long now = server.overworld().getGameTime();
            // Strict comparison: armed at tick 100, a click at 159 releases and one at 160 re-arms
            // instead.
            if (r.releaseArmedUntil > now) {
                handled = DownOps.release(server, target, holder);
            } else {
                r.releaseArmedUntil = now + 60L;
                KRHud.actionBar(holder, Component.literal(
                        "Right-click " + r.displayName + " AGAIN to release them.")
                        .withStyle(KRHud.EFFORT));
                // Arming counts as handled, so the click is consumed.
                handled = true;
            }
        }
        if (handled) {
            // Cancelling keeps vanilla lead handling from also running on the target.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide) return;
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!event.getItemStack().is(Items.LEAD)) return;
        if (!(event.getEntity() instanceof ServerPlayer holder)) return;
        MinecraftServer server = holder.getServer();
        if (server == null) return;

        boolean handled = DownOps.fasten(server, holder);
        if (handled) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /** Records a struggle attempt by a captive player. */
    public static void strugglePulse(MinecraftServer server, ServerPlayer player) {
        DownRecord r = DownManager.get(server).get(player.getUUID());
        if (r == null || r.state != DownState.CAPTIVE) return;
        // Only captives are stamped; other states are ignored.
        r.lastStruggleTick = server.overworld().getGameTime();
    }

    // --- Rescue / Revive ticking --------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        DownOps.tick(server);
        if (REVIVERS.isEmpty()) return;
        // Drop revive progress that has not been pulsed for more than two ticks.
        REVIVERS.entrySet().removeIf(e -> ++e.getValue().idle > 2);
    }

    /**
     * Per-tick pulse from the reviver, evaluated server-side. Progress
     * accumulates; at full it triggers revive().
     */
    public static void pulse(MinecraftServer server, ServerPlayer reviver, int targetEntityId) {
        // Must have an empty main hand to revive.
        if (!reviver.getMainHandItem().isEmpty()) return;
        if (!(reviver.level() instanceof ServerLevel level)) return;

        var target = level.getEntity(targetEntityId);
        if (!(target instanceof LivingEntity living)) return;

        DownManager dm = DownManager.get(server);
        DownRecord r = dm.get(living.getUUID());
        if (r == null) return;
        // A player cannot revive themselves.
        if (reviver.getUUID().equals(living.getUUID())) return;
        if (reviver.distanceTo(living) > 4.0) return; // too far away

        Revive rv = REVIVERS.computeIfAbsent(reviver.getUUID(), k -> new Revive());
        // Switching to a different target restarts progress from zero.
        if (!living.getUUID().equals(rv.target)) {
            rv.target = living.getUUID();
            rv.ticks = 0;
        }
        rv.ticks++;
        rv.idle = 0;

        int need = Config.reviveTicks();
        // The long product avoids int overflow, and progress is capped at 100. Example: need 100,
        // ticks 37, gives 37%.
        int pct = Math.min(100, (int) (rv.ticks * 100L / need));
        KRHud.actionBar(reviver, Component.literal("Reviving " + r.displayName + " ")
                .withStyle(KRHud.GOOD)
                .append(Component.literal(KRHud.bar(pct) + " " + pct + "%").withStyle(KRHud.GOOD)));

        if (rv.ticks >= need) {
            DownOps.revive(server, living, r);
            reviver.sendSystemMessage(Component.literal("You revived " + r.displayName + ".")
                    .withStyle(ChatFormatting.GREEN));
            // Removing the entry makes the next pulse start a fresh count.
            REVIVERS.remove(reviver.getUUID());
        }
    }

    private static final class Revive {
        UUID target;
        int ticks;
        int idle;
    }
    /**
     * In memory only; holds at most one revive in progress per reviver UUID.
     */
    private static final Map<UUID, Revive> REVIVERS = new HashMap<>();

    // --- death, logout, respawn ----------------------------------------

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        DownOps.onDeath(level.getServer(), event.getEntity());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.getServer();
        if (server == null) return;
        // A reviver who logs out loses any partial progress.
        REVIVERS.remove(sp.getUUID());
        DownManager dm = DownManager.get(server);
        DownRecord r = dm.get(sp.getUUID());
        if (r == null || r.state != DownState.CAPTIVE) return;
        if (r.leashHolder == null) return;

        // Spawn a stand-in body so the dragger keeps "dragging a
        // body" even while the captive is offline.
        DownOps.spawnDragStandin(server, r, sp);
        ServerPlayer holder = server.getPlayerList().getPlayer(r.leashHolder);
        // The holder is told only if online.
        if (holder != null) {
            holder.sendSystemMessage(Component.literal(
                    r.displayName + " logged out, but their body keeps dragging on your lead. " +
                    "Haul them to your Prison Terminal to lock them in, or they resume the moment they return.")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.getServer();
        if (server == null) return;
        // Respawning clears the player's immunity.
        PrisonManager.get(server).clearImmunity(sp.getUUID());
    }
}

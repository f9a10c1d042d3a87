package com.valrivex.kidnapransom.event;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.PrisonerFlagMsg;
import com.valrivex.kidnapransom.prison.ColonyCompat;
import com.valrivex.kidnapransom.prison.Dungeon;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;
import com.valrivex.kidnapransom.prison.Prisoner;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Core engine hooks: execution on death, escape detection, bounce-back
 * enforcement, login persistence, and return of belongings on respawn.
 */
@Mod.EventBusSubscriber(modid = "kidnapransom")
public final class KREvents {
    private KREvents() {}

    /**
     * Shared by both five-tick cadences in onServerTick; it advances once per server tick, so
     * guard upkeep and the prisoner pass land on the same ticks.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide) return;
        if (!(victim.level() instanceof ServerLevel level)) return;
        MinecraftServer server = level.getServer();
        PrisonManager m = PrisonManager.get(server);

        // Deaths of anything not held as a prisoner are left alone.
        Prisoner p = m.prisoner(victim.getUUID());
        if (p == null) return;

        DamageSource src = event.getSource();
        Entity killer = src.getEntity();
        // A projectile kill can leave the causing entity null, so the shooter is recovered from
        // the projectile; failing that, the direct entity counts as the killer.
        if (killer == null && src.getDirectEntity() instanceof Projectile pr) killer = pr.getOwner();
        if (killer == null) killer = src.getDirectEntity();
        Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;

        // Killed by one of the dungeon's armed guards, or killed while escaping with an
        // armed guard nearby: drag them back into the cell instead of letting them die.
        boolean guardKill = killer != null && d != null && d.guardArmed && d.guardIds.contains(killer.getUUID());
        // While escaping, any death within 24 blocks of an armed guard counts as a guard kill,
        // whoever dealt it.
        if (!guardKill && d != null && d.guardArmed && p.escaping
                && PrisonOps.guardNear(level, d, victim.position(), 24.0)) {
            guardKill = true;
        }
        if (guardKill) {
            // The death is cancelled and health refilled, so the prisoner goes back to the cell
            // alive.
            event.setCanceled(true);
            victim.setHealth(victim.getMaxHealth());
            ServerLevel dl = server.getLevel(d.dimension);
            // Falls back to the level of death when the dungeon's dimension is not loaded.
            if (dl == null) dl = level;
            // Without an anchor the prisoner is revived where they fell, but is still no longer
            // escaping.
            if (d.anchor != null) {
                PrisonOps.teleport(victim, dl, d.anchor.getX() + 0.5, d.anchor.getY(), d.anchor.getZ() + 0.5);
            }
            p.escaping = false;
            PrisonOps.standDown(dl, d);
            notifyCaptor(server, p, p.displayName + " was dragged back into the cell by the guard.");
            return;
        }

        // Warden (captor, dungeon owner or jailor) killed their prisoner.
        if (killer instanceof ServerPlayer kp && d != null
                && (kp.getUUID().equals(p.captor) || kp.getUUID().equals(d.owner)
                    || d.jailors.contains(kp.getUUID()))) {
            ServerLevel dl = server.getLevel(d.dimension);
            if (dl == null) dl = level;

            // If the prisoner was mid-escape, this death is not an execution: survive
            // it and put them back into the cell.
            if (p.escaping) {
                event.setCanceled(true);
                victim.setHealth(victim.getMaxHealth());
                if (d.anchor != null) {
                    PrisonOps.teleport(victim, dl, d.anchor.getX() + 0.5, d.anchor.getY(), d.anchor.getZ() + 0.5);
                }
                p.escaping = false;
                PrisonOps.standDown(dl, d);
                notifyCaptor(server, p, p.displayName + " was beaten back into the cell by a warden.");
                return;
            }

            // Execution: follow the configured belongings policy.
            if (p.isPlayer && !p.storedItems.isEmpty()) {
                if (Config.EXECUTE_ITEMS_TO_CHEST.get()) {
                    BlockPos where = d.anchor != null ? d.anchor : d.terminal;
                    PrisonOps.stashInChest(dl, where, p.storedItems);
                    notifyCaptor(server, p, "You executed " + p.displayName + "; their belongings are stashed in a chest in the cell.");
                } else {
                    // Keyed by the prisoner's entity id; onRespawnReturnItems reads it back by the
                    // respawning player's UUID.
                    m.stashReturn(p.entityId, p.storedItems); // return on respawn
                    notifyCaptor(server, p, "You executed " + p.displayName + "; their belongings return to them.");
                }
            } else {
                notifyCaptor(server, p, "You executed " + p.displayName + ".");
            }
            // Passes false here; the non-warden death path passes true in chest item mode only.
            PrisonOps.free(server, p, false);
            PrisonOps.standDown(dl, d);
            return;
        }

        // Any other death: clean up. The kit is kept for onRespawnReturnItems, as at an execution,
        // since the dying player's inventory would drop it; chest item mode keeps its chest at the
        // origin.
        notifyCaptor(server, p, p.displayName + " died; you lose the prisoner.");
        boolean chest = Config.chestMode();
        if (p.isPlayer && !chest) m.stashReturn(p.entityId, p.storedItems); // return on respawn
        PrisonOps.free(server, p, chest);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.getServer() == null) return;
        PrisonManager m = PrisonManager.get(sp.getServer());
        Prisoner p = m.prisoner(sp.getUUID());

        // The player is back: despawn any leftover standin.
        if (p != null && p.standinId != null) {
            PrisonOps.despawnStandin(sp.getServer(), p.standinId);
            p.standinId = null;
            m.setDirty();
        }

        // Queued placement into the cell. Runs before the packet below.
        if (p != null && p.placeInCellOnLogin && !p.freedPendingReturn) {
            Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
            if (d != null && d.configured()) {
                PrisonOps.placeBoundPrisonerInCell(sp.getServer(), sp, p, d);
            } else {
                m.removePrisoner(sp.getUUID()); // nowhere sane to put them
            }
        }
        // The flag follows the record as it stands after the placement step above.
        p = m.prisoner(sp.getUUID());
        Network.toClient(sp, new PrisonerFlagMsg(p != null && !p.freedPendingReturn));
    }

    /**
     * A prisoner who logs out leaves a glowing standin at their logout spot, carrying
     * their name and skin, so wardens can still find and execute them while offline.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.getServer() == null) return;
        PrisonManager m = PrisonManager.get(sp.getServer());
        Prisoner p = m.prisoner(sp.getUUID());
        // No standin for freed prisoners, and never a second one while one is recorded.
        if (p == null || p.freedPendingReturn || p.standinId != null) return;

        if (sp.level() instanceof ServerLevel level) {
            PrisonerStandinEntity e = KidnapRansom.PRISONER_STANDIN.get().create(level);
            if (e == null) return;
            // Keeps the player's yaw; pitch is always level.
            e.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), 0.0f);
            e.setOwner(sp.getUUID(), sp.getGameProfile().getName());
            e.captureSkinFrom(sp.getGameProfile());
            e.setGlowingTag(true);
            level.addFreshEntity(e);
            // Recording the standin's UUID lets the next login despawn it and lets onAttackStandin
            // reject stale standins.
            p.standinId = e.getUUID();
            m.setDirty();
        }
    }

    /** Gives back belongings stashed at execution when the player respawns. */
    @SubscribeEvent
    public static void onRespawnReturnItems(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.getServer();
        if (server == null) return;
        PrisonManager m = PrisonManager.get(server);
        List<ItemStack> owed = m.takeReturn(sp.getUUID());
        // A null or empty list means nothing is owed.
        if (owed == null || owed.isEmpty()) return;
        for (ItemStack st : owed) {
            if (st == null || st.isEmpty()) continue;
            // Whatever does not fit in the inventory is dropped at the player.
            if (!sp.getInventory().add(st)) sp.drop(st, false);
        }
        sp.sendSystemMessage(Component.literal("Your belongings were returned after your execution.")
                .withStyle(ChatFormatting.GREEN));
    }

    /**
     * Stops a dungeon's own guards from targeting one of its prisoners unless that
     * prisoner is escaping.
     */
    @SubscribeEvent
    public static void onGuardTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof net.minecraft.world.entity.Mob guard)) return;
        LivingEntity target = event.getNewTarget();
        if (target == null) return;
        if (guard.level().isClientSide) return;
        MinecraftServer server = guard.getServer();
        if (server == null) return;
        PrisonManager m = PrisonManager.get(server);
        Prisoner p = m.prisoner(target.getUUID());
        // Escaping prisoners stay targetable, so armed guards can chase them.
        if (p == null || p.escaping) return; // escaping prisoners can be pursued
        Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
        if (d != null && d.guardIds.contains(guard.getUUID())) {
            event.setCanceled(true);
        }
    }

    /**
     * Attacks on an offline prisoner's standin: a warden executes the prisoner,
     * anyone else is turned away.
     */
    @SubscribeEvent
    public static void onAttackStandin(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer striker)) return;
        if (!(event.getTarget() instanceof PrisonerStandinEntity e)) return;
        MinecraftServer server = striker.getServer();
        if (server == null) return;
        PrisonManager m = PrisonManager.get(server);
        java.util.UUID owner = e.getOwnerUUID();
        Prisoner p = owner != null ? m.prisoner(owner) : null;
        // A standin that no longer matches its prisoner's record is not intercepted, and the
        // attack goes ahead as usual.
        if (p == null || p.standinId == null || !p.standinId.equals(e.getUUID())) return;
        // Every matching hit is cancelled, wardens' included, so the standin never takes damage;
        // wardens execute through executeOffline.
        event.setCanceled(true);
        Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
        // The captor, the dungeon owner and its jailors count as wardens.
        boolean warden = striker.getUUID().equals(p.captor)
                || (d != null && (striker.getUUID().equals(d.owner)
                    || d.jailors.contains(striker.getUUID())));
        if (!warden) {
            com.valrivex.kidnapransom.util.KRHud.actionBar(striker,
                Component.literal("Only a warden can execute this prisoner.")
                    .withStyle(com.valrivex.kidnapransom.util.KRHud.DANGER));
            return;
        }
        PrisonOps.executeOffline(server, p, d, striker);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so the counter advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        PrisonManager m = PrisonManager.get(server);

        // Dungeon guards are maintained regardless of prisoners (run before the
        // empty-check).
        if (++tickCounter % 5 == 0) {
            for (Dungeon d : m.dungeons().values()) {
                if (d.guardIds.isEmpty() || !d.configured()) continue;
                ServerLevel dl = server.getLevel(d.dimension);
                if (dl != null) PrisonOps.maintainGuards(dl, d, null, false);
            }
        }

        if (m.prisoners().isEmpty()) return;

        // Prisoners are processed every 5 ticks.
        if (tickCounter % 5 != 0) return;
        // Cell items are absorbed once per cell per pass, even when several prisoners share it.
        java.util.HashSet<BlockPos> absorbed = new java.util.HashSet<>();

        // Iterates a copy, because prisoners are removed inside the loop.
        for (Prisoner p : new java.util.ArrayList<>(m.prisoners().values())) {
            LivingEntity e = PrisonOps.findEntity(server, p.entityId);
            // Offline or unloaded prisoners wait; their pending flags are handled once the entity
            // is found.
            if (e == null) continue; // offline or unloaded

            // Ransom paid while the prisoner was away: send them home, return belongings
            // and set them free.
            if (p.freedPendingReturn) {
                ServerLevel home = server.getLevel(p.originDim);
                if (home != null && p.originPos != null) {
                    BlockPos safe = PrisonOps.safeReturnPos(home, p.originPos);
                    PrisonOps.teleport(e, home, safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5);
                }
                if (e instanceof ServerPlayer rp) {
                    PrisonOps.returnItems(rp, p);
                    PrisonOps.stripNooses(rp);
                    PrisonOps.grantReleaseGrace(rp);
                    rp.sendSystemMessage(Component.literal("Your ransom was paid while you were away; you are free.")
                        .withStyle(ChatFormatting.GREEN));
                    Network.toClient(rp, new PrisonerFlagMsg(false));
                }
                m.removePrisoner(p.entityId);
                continue;
            }

            // Execution queued while the prisoner was away: carry it out now.
            if (p.executePendingDeath) {
                if (e instanceof ServerPlayer ep) {
                    Network.toClient(ep, new PrisonerFlagMsg(false));
                    ep.sendSystemMessage(Component.literal("You were executed while you were away.")
                        .withStyle(ChatFormatting.RED));
                }
                // The record is removed before the kill, so onDeath finds no prisoner and does not
                // cancel this death.
                m.removePrisoner(p.entityId);
                e.hurt(e.damageSources().genericKill(), Float.MAX_VALUE);
                continue;
            }

            Dungeon d = p.dungeonTerminal != null ? m.dungeon(p.dungeonTerminal) : null;
            if (d == null || !d.configured()) continue;

            // Counts in steps of 5 to match the pass interval.
            p.servedTicks += 5;
            // servedTicks moves in steps of 5, so the remainder below 5 comes up once every 600
            // ticks, about 30 s at 20 ticks per second.
            if (p.servedTicks % 600 < 5) m.setDirty(); // ~30s persistence cadence, not every pass

            // Keep the prisoner glowing so they can be seen.
            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 20, 0, false, false, true));

            // Configured mining fatigue for prisoners.
            int mf = Config.PRISONER_MINING_FATIGUE.get();
            // Amplifier is the level minus one, so a setting of 1 gives Mining Fatigue I; 0 or
            // less turns it off.
            if (mf > 0) e.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 20, mf - 1, false, false, false));

            ServerLevel dl = server.getLevel(d.dimension);

            // Outside the cell (by 1 block of padding) a sudden jump or a dimension change
            // counts as a teleport and is bounced back into the cell.
            boolean inside = e.level().dimension().equals(d.dimension)
                && d.containsPadded(e.getX(), e.getY(), e.getZ(), 1);
            if (Config.PREVENT_PRISONER_TELEPORT.get() && !inside) {
                // On a bounce the rest of this prisoner's pass is skipped; bounceTeleport has
                // already reset the last position.
                if (bounceTeleport(server, p, d, e, e.level().dimension().equals(d.dimension))) continue;
            }
            // The position is recorded on every pass that is not bounced; the next pass measures
            // jumps from here, 5 ticks later.
            p.lastX = e.getX();
            p.lastY = e.getY();
            p.lastZ = e.getZ();
            p.lastDim = e.level().dimension();
            p.lastPosSet = true;

            if (inside) {
                // Safely inside — stand the guard back down.
                if (p.escaping) {
                    p.escaping = false;
                    if (dl != null) PrisonOps.standDown(dl, d);
                }
            } else {
                handleEscape(server, p, d, e);
            }

            // Feeding: absorb food lying in the cell, then feed the prisoner from the
            // terminal's food box.
            if (dl != null) {
                // Keyed by terminal: the HashSet add fails for the second prisoner sharing a cell.
                if (absorbed.add(d.terminal)) absorbCellItems(dl, d);
                // Only players are fed.
                if (e instanceof ServerPlayer pp) feedPrisoner(dl, d, p, pp);
            }

            // Ensure guards are present and correctly assigned.
            if (dl != null) {
                // The last argument is true only for a prisoner inside and not escaping.
                PrisonOps.maintainGuards(dl, d, e, inside && !p.escaping);
            }
        }
    }

    /** Moves food items lying loose in the cell into the terminal's food box. */
    private static void absorbCellItems(ServerLevel level, Dungeon d) {
        if (!Config.AUTO_FEED.get()) return;
        if (!(level.getBlockEntity(d.terminal) instanceof PrisonTerminalBlockEntity be)) return;
        SimpleContainer box = be.foodBox();
        for (ItemEntity ie : level.getEntitiesOfClass(ItemEntity.class, d.volumeAABB())) {
            ItemStack st = ie.getItem();
            // Only stacks with food properties are taken.
            if (st.isEmpty() || !st.has(DataComponents.FOOD)) continue;
            // A partial fit shrinks the loose stack to the leftover instead of removing it.
            ItemStack leftover = box.addItem(st);
            if (leftover.isEmpty()) ie.discard();
            else ie.setItem(leftover);
            // Marked changed on every stack handled, even when nothing fit.
            be.setChanged();
        }
    }

    /** Per-prisoner feed delay: one food item from the box keeps the prisoner's food bar
     *  full for a number of ticks proportional to its value. */
    private static void feedPrisoner(ServerLevel level, Dungeon d, Prisoner p, ServerPlayer player) {
        if (!Config.AUTO_FEED.get()) return;
        if (p.feedTicks > 0) {
            // Counts down 5 per call, because it runs once per 5-tick pass; the food bar is held
            // full until it runs out.
            p.feedTicks -= 5;
            if (player.getFoodData().getFoodLevel() < 20) player.getFoodData().setFoodLevel(20);
            return;
        }
        if (!(level.getBlockEntity(d.terminal) instanceof PrisonTerminalBlockEntity be)) return;
        SimpleContainer box = be.foodBox();
        for (int i = 0; i < box.getContainerSize(); i++) {
            ItemStack st = box.getItem(i);
            if (st.isEmpty()) continue;
            FoodProperties fp = st.get(DataComponents.FOOD);
            if (fp == null) continue;
            // Takes one item from the first food slot only.
            st.shrink(1);
            be.setChanged();
            player.getFoodData().setFoodLevel(20);
            // For example, nutrition 4 and saturation modifier 0.3 give a saturation of 4 × 0.3 × 2 =
            // 2.4, and 2.4 × 25 = 60 ticks, which is 12 passes. The floor is 20 ticks.
            p.feedTicks = Math.max(20, (int) Math.round(fp.saturation() * 25.0));
            return;
        }
    }

    /**
     * Bounces a prisoner back into the cell when they changed dimension or jumped further
     * than the configured distance since the last pass.
     *
     * <p>Returns true iff it bounced.
     */
    private static boolean bounceTeleport(MinecraftServer server, Prisoner p, Dungeon d,
            LivingEntity e, boolean sameDim) {
        boolean teleported;
        if (!sameDim) {
            // Any change of dimension counts as a teleport, whatever the distance.
            teleported = true;                                          // cross-level hop
        } else if (!p.lastPosSet || !d.dimension.equals(p.lastDim)) {
            // Without a baseline in the dungeon's dimension nothing can be measured, so no bounce
            // this pass.
            teleported = false;
        } else {
            double thr = Config.TELEPORT_JUMP_BLOCKS.get();             // horizontal distance or upward rise
            double dx = e.getX() - p.lastX, dz = e.getZ() - p.lastZ, dy = e.getY() - p.lastY;
            // Horizontal distance is compared squared. Only upward rises count, so falls never
            // trigger. With a threshold of 8, moving 6 on x and 6 on z gives 72 > 64, which
            // bounces.
            teleported = (dx * dx + dz * dz) > (thr * thr) || dy > thr;
        }
        if (!teleported) return false;
        ServerLevel dl = server.getLevel(d.dimension);
        // Returning false lets the caller go on with normal escape handling.
        if (dl == null || d.anchor == null) return false; // nowhere safe — fail open this pass
        double ax = d.anchor.getX() + 0.5, ay = d.anchor.getY(), az = d.anchor.getZ() + 0.5;
        PrisonOps.teleport(e, dl, ax, ay, az);
        p.escaping = false;
        PrisonOps.standDown(dl, d);
        if (e instanceof ServerPlayer sp) {
            com.valrivex.kidnapransom.util.KRHud.actionBar(sp,
                Component.literal("There is no teleporting out of this cell.").withStyle(com.valrivex.kidnapransom.util.KRHud.DANGER));
        }
        notifyCaptor(server, p, p.displayName + " tried to teleport out and was snapped back into the cell.");
        // Re-anchor to the settled position so the next pass doesn't re-trip on the same deltas.
        p.lastX = ax; p.lastY = ay; p.lastZ = az; p.lastDim = d.dimension; p.lastPosSet = true;
        return true;
    }

    private static void handleEscape(MinecraftServer server, Prisoner p, Dungeon d, LivingEntity escapee) {
        ServerLevel dl = server.getLevel(d.dimension);
        // Measured from the terminal block's centre and kept squared, to compare against the
        // squared escape distance.
        double distSqr = escapee.distanceToSqr(d.terminal.getX() + 0.5, d.terminal.getY() + 0.5, d.terminal.getZ() + 0.5);
        double esc = Config.ESCAPE_DISTANCE.get();

        // The colony compatibility layer decides the escape when it has a verdict (-1 means
        // none); otherwise the distance from the terminal does.
        int colonyState = dl != null ? ColonyCompat.escapeState(dl, d.terminal, escapee.blockPosition()) : -1;
        // Squares the setting, so a distance of 32 escapes at distSqr ≥ 1024. A colony state other
        // than -1 or 1 means not escaped.
        boolean escaped = colonyState == -1 ? distSqr >= esc * esc : colonyState == 1;
        if (escaped) {
            if (dl != null) PrisonOps.standDown(dl, d);
            p.escaping = false;
            notifyCaptor(server, p, p.displayName + " has ESCAPED the dungeon!");
            PrisonOps.free(server, p, true);
            PrisonOps.grantReleaseGrace(escapee);
            return;
        }

        // Set on every pass spent outside the cell; the inside branch clears it.
        p.escaping = true;
        if (d.guardArmed && dl != null) PrisonOps.pursue(dl, d, escapee);
    }

    private static void notifyCaptor(MinecraftServer server, Prisoner p, String msg) {
        // Without a captor, or with the captor offline, the message is dropped.
        if (p.captor == null) return;
        ServerPlayer captor = server.getPlayerList().getPlayer(p.captor);
        if (captor != null) captor.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.YELLOW));
    }
}

package com.valrivex.kidnapransom.prison;

import com.valrivex.kidnapransom.Config;
import com.valrivex.kidnapransom.KidnapRansom;
import com.valrivex.kidnapransom.down.DownManager;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.down.DownRecord;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.net.Network;
import com.valrivex.kidnapransom.net.PrisonerFlagMsg;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * All gameplay actions against {@code Prisoner} records and their live entities. Bridges
 * {@code PrisonManager} and real {@code LivingEntity}s (players by uuid, others by entity
 * lookup).
 */
public final class PrisonOps {

    private PrisonOps() {}

    /** Upper bound on guards per dungeon. */
    public static final int MAX_GUARDS = 5;

    // ---------- binding & returning ----------

    /**
     * Bind {@code captive} to a dungeon. Players have their inventory and Curio slots
     * confiscated into storage; the origin is taken from the {@code DownRecord} if it has one,
     * else from the captive's current position.
     * Heals the prisoner per {@code heal-on-imprison}.
     */
    public static void bindPrisoner(MinecraftServer server, LivingEntity captive, ServerPlayer captor,
                                    Dungeon target, DownRecord record) {
        PrisonManager m = PrisonManager.get(server);
        Prisoner p = new Prisoner(captive.getUUID());
        p.displayName = captive.getName().getString();
        p.isPlayer = captive instanceof Player;
        p.dungeonTerminal = target.terminal;
        p.captor = captor.getUUID();
        // origin: prefer the DownRecord, otherwise wherever they are right now
        p.originDim = record != null && record.originDim != null ? record.originDim : captive.level().dimension();
        p.originPos = record != null && record.originPos != null ? record.originPos : captive.blockPosition();

        handleItemsOnBind(server, captive, p, target);
        m.addPrisoner(p);

        // hand the captive over from the down state to the prison
        DownOps.imprison(server, captive);

        captive.setHealth((float) Math.min(captive.getMaxHealth(), Config.HEAL_ON_IMPRISON.get()));

        if (captive instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.literal(
                    "You have been imprisoned! Ransom: " + target.price + " to go free.")
                    .withStyle(ChatFormatting.RED));
            Network.toClient(sp, new PrisonerFlagMsg(true));
        }

        captor.sendSystemMessage(Component.literal(
                "Locked " + p.displayName + " in your dungeon (ransom " + target.price + ").")
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * Imprison an offline player from their DownRecord. The prisoner entry keeps the player's
     * uuid and is flagged to be placed in the cell on their next login; a standin wearing their
     * skin is put in the cell meanwhile.
     */
    public static void bindPrisonerOffline(MinecraftServer server, DownRecord r, ServerPlayer captor, Dungeon d) {
        PrisonManager m = PrisonManager.get(server);
        Prisoner p = new Prisoner(r.entityId);
        p.displayName = r.displayName;
        p.isPlayer = true;
        p.dungeonTerminal = d.terminal;
        p.captor = captor.getUUID();
        p.originDim = r.originDim != null ? r.originDim : captor.level().dimension();
        p.originPos = r.originPos != null ? r.originPos : captor.blockPosition();
        p.placeInCellOnLogin = true;
        m.addPrisoner(p);
        DownManager.get(server).remove(r.entityId);
        // copy the skin from the old standin, then discard it
        String skinVal = "";
        String skinSig = "";
        if (r.standinId != null) {
            LivingEntity old = findEntity(server, r.standinId);
            if (old instanceof PrisonerStandinEntity ps) {
                skinVal = ps.getSkinValue();
                skinSig = ps.getSkinSignature();
            }
            DownOps.safeDiscardStandin(old);
        }
        // put a fresh standin in the cell right away so the offline view shows the prisoner
        ServerLevel dl = server.getLevel(d.dimension);
        if (dl != null) {
            BlockPos at = d.anchor != null ? d.anchor : d.terminal.above();
            PrisonerStandinEntity st = KidnapRansom.PRISONER_STANDIN.get().create(dl);
            if (st != null) {
                st.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
                st.setOwner(r.entityId, r.displayName);
                st.setSkin(skinVal, skinSig);
                st.setGlowingTag(true);
                dl.addFreshEntity(st);
                p.standinId = st.getUUID();
            }
        }
        m.setDirty();
        captor.sendSystemMessage(Component.literal(
                "Locked " + p.displayName + " in your dungeon while they're offline (ransom "
                        + d.price + "). They drop into the cell the moment they log back in.")
                .withStyle(ChatFormatting.GOLD));
    }

    /** Finish an offline arrest; runs at login when {@code placeInCellOnLogin} is set. */
    public static void placeBoundPrisonerInCell(MinecraftServer server, ServerPlayer sp, Prisoner p, Dungeon d) {
        ServerLevel dl = server.getLevel(d.dimension);
        BlockPos at = d.anchor != null ? d.anchor : d.terminal.above();
        if (dl != null) teleport(sp, dl, at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        handleItemsOnBind(server, sp, p, d);
        sp.setHealth((float) Math.min(sp.getMaxHealth(), Config.HEAL_ON_IMPRISON.get()));
        p.placeInCellOnLogin = false;
        PrisonManager.get(server).setDirty();
        sp.sendSystemMessage(Component.literal(
                "You were jailed while you were away. Ransom: " + d.price + " to go free.")
                .withStyle(ChatFormatting.RED));
    }

    /**
     * Player items on bind: clear the inventory and Curio slots, storing everything in
     * {@code p.storedItems}. Non-players keep what they have.
     */
    private static void handleItemsOnBind(MinecraftServer server, LivingEntity victim, Prisoner p, Dungeon target) {
        if (!(victim instanceof ServerPlayer sp)) return;
        net.minecraft.world.entity.player.Inventory inv = sp.getInventory();
        List<ItemStack> snapshot = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack st = inv.getItem(i);
            if (!st.isEmpty()) snapshot.add(st.copy());
        }
        inv.clearContent();
        snapshot.addAll(CuriosCompat.confiscate(sp));
        p.storedItems.addAll(snapshot);
    }

    /**
     * Hand stored items back to a player being freed. In {@link Config#chestMode()} the items
     * are put into chests placed at {@code p.originPos}; otherwise (or if the origin is not
     * available) they go back into the player's Curio slots and inventory.
     */
    public static void returnItems(ServerPlayer player, Prisoner p) {
        if (p.storedItems.isEmpty()) return;
        if (Config.chestMode()) {
            MinecraftServer server = player.getServer();
            ServerLevel ol = server != null ? server.getLevel(p.originDim) : null;
            if (ol != null && p.originPos != null) {
                stashInChest(ol, p.originPos, new ArrayList<>(p.storedItems));
                player.sendSystemMessage(Component.literal(
                        "Your confiscated belongings are stashed in a chest where you were captured.")
                        .withStyle(ChatFormatting.GOLD));
                p.storedItems.clear();
                return;
            }
        }
        // inline (or origin unavailable): try Curios first, then the main inventory
        handBackToInventory(player, p);
    }

    private static void handBackToInventory(ServerPlayer player, Prisoner p) {
        for (ItemStack st : p.storedItems) {
            if (st == null || st.isEmpty()) continue;
            if (CuriosCompat.tryEquip(player, st)) continue;
            if (!player.getInventory().add(st)) player.drop(st, false);
        }
        p.storedItems.clear();
    }

    /**
     * Release a prisoner: optionally return their items, remove the prisoner entry, grant
     * immunity, despawn the standin, and for an online player strip nooses and clear the
     * client's prisoner flag.
     */
    public static void free(MinecraftServer server, Prisoner p, boolean returnItems) {
        PrisonManager m = PrisonManager.get(server);
        if (returnItems && p.isPlayer && !p.storedItems.isEmpty()) {
            // prefer the live player if online
            ServerPlayer sp = server.getPlayerList().getPlayer(p.entityId);
            if (sp != null) returnItems(sp, p);
            else {
                // offline player's items can't be handed over; in chest mode stash them at the origin,
                // otherwise park them in the manager for return on respawn
                if (Config.chestMode()) {
                    ServerLevel ol = server.getLevel(p.originDim);
                    if (ol != null && p.originPos != null) {
                        stashInChest(ol, p.originPos, new ArrayList<>(p.storedItems));
                        p.storedItems.clear();
                    }
                }
                m.stashReturn(p.entityId, p.storedItems);
            }
        }
        m.removePrisoner(p.entityId);
        m.grantImmunity(p.entityId);
        despawnStandin(server, p.standinId);
        p.standinId = null;

        // strip any nooses left in the player's inventory
        ServerPlayer online = server.getPlayerList().getPlayer(p.entityId);
        if (online != null) {
            stripNooses(online);
            Network.toClient(online, new PrisonerFlagMsg(false));
        }
    }

    // ---------- noose & standin helpers ----------

    public static void stripNooses(ServerPlayer sp) {
        net.minecraft.world.entity.player.Inventory inv = sp.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).getItem() == KidnapRansom.NOOSE.get()) inv.setItem(i, ItemStack.EMPTY);
        }
    }

    public static void despawnStandin(MinecraftServer server, @Nullable UUID standinId) {
        if (standinId == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(standinId) instanceof PrisonerStandinEntity st) { st.discard(); return; }
        }
    }

    // ---------- ransom: return to origin ----------

    /**
     * Ransom paid: teleport the prisoner to a safe spot near their origin, free them with their
     * items and grant release grace. If they can't be reached now, mark them for return later.
     */
    public static void ransomFree(MinecraftServer server, Prisoner p) {
        LivingEntity victim = findEntity(server, p.entityId);
        ServerLevel home = server.getLevel(p.originDim);
        if (victim != null && home != null && p.originPos != null) {
            BlockPos safe = safeReturnPos(home, p.originPos);
            teleport(victim, home, safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5);
            free(server, p, /*returnItems=*/true);
            grantReleaseGrace(victim);
        } else {
            // offline player will be handled in the login hook: nothing to do synchronously
            despawnStandin(server, p.standinId);
            p.standinId = null;
            p.freedPendingReturn = true;
            PrisonManager.get(server).grantImmunity(p.entityId);
            PrisonManager.get(server).setDirty();
        }
    }

    /** Timed resistance and fire resistance for newly released prisoners, plus a full heal. */
    public static void grantReleaseGrace(LivingEntity e) {
        int secs = Config.RELEASE_RESISTANCE_SECONDS.get();
        if (secs <= 0) return;
        int ticks = secs * 20;
        e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, ticks, 4, false, false, true));
        e.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, ticks, 0, false, false, true));
        e.setHealth(e.getMaxHealth());
    }

    // ---------- in-absentia execution ----------

    /** Kill flow for an offline player prisoner; player's items go to chest/return. */
    public static void executeOffline(MinecraftServer server, Prisoner p, @Nullable Dungeon d, ServerPlayer warden) {
        PrisonManager m = PrisonManager.get(server);
        ServerLevel dl = d != null ? server.getLevel(d.dimension) : null;
        if (p.isPlayer && !p.storedItems.isEmpty()) {
            if (Config.EXECUTE_ITEMS_TO_CHEST.get() && d != null && dl != null) {
                BlockPos where = d.anchor != null ? d.anchor : d.terminal;
                stashInChest(dl, where, new ArrayList<>(p.storedItems));
                warden.sendSystemMessage(Component.literal("You executed " + p.displayName +
                        " in absentia; their belongings are stashed in a chest in the cell. They die on their next login.")
                        .withStyle(ChatFormatting.GOLD));
            } else {
                // park the items in the manager for return on next login
                m.stashReturn(p.entityId, new ArrayList<>(p.storedItems));
                warden.sendSystemMessage(Component.literal("You executed " + p.displayName +
                        " in absentia; their belongings return to them. They die on their next login.")
                        .withStyle(ChatFormatting.GOLD));
            }
        } else {
            warden.sendSystemMessage(Component.literal("You executed " + p.displayName +
                    " in absentia; they die on their next login.").withStyle(ChatFormatting.GOLD));
        }
        p.storedItems.clear();
        p.executePendingDeath = true;
        despawnStandin(server, p.standinId);
        p.standinId = null;
        m.grantImmunity(p.entityId);
        if (dl != null && d != null) standDown(dl, d);
        m.setDirty();
    }

    // ---------- safe release placement ----------

    /**
     * Find a safe standing spot near {@code origin}: needs a sturdy floor that isn't lava/magma
     * and two walk-through blocks. Starts at {@code origin} and searches outward in rings; if
     * nothing is found within the search radius, falls back to {@code origin}. Returns feet position.
     */
    public static BlockPos safeReturnPos(ServerLevel level, BlockPos origin) {
        for (int r = 0; r <= 8; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r > 0 && Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring shell only
                    BlockPos col = origin.offset(dx, 0, dz);
                    // scan a small vertical band: a couple up, a few down
                    for (int dy = 2; dy >= -3; dy--) {
                        BlockPos feet = col.offset(0, dy, 0);
                        if (safeStand(level, feet)) return feet;
                    }
                }
            }
        }
        return origin;
    }

    private static boolean safeStand(ServerLevel level, BlockPos feet) {
        if (feet.getY() <= level.getMinBuildHeight() + 1 || feet.getY() >= level.getMaxBuildHeight() - 2) return false;
        BlockPos below = feet.below();
        var ground = level.getBlockState(below);
        if (!ground.isFaceSturdy(level, below, net.minecraft.core.Direction.UP)) return false; // need a floor
        if (ground.is(Blocks.LAVA)
                || ground.is(Blocks.MAGMA_BLOCK)) return false;
        // both feet and head must be walk-through
        return level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
                && level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty();
    }

    // ---------- guards ----------

    /**
     * A guard post: the position to stand at, the outward yaw to face, and a priority
     * (LOWER = preferred).
     */
    public record GuardPost(BlockPos pos, float yaw, int priority) {}

    /** Fill the prison with guards when armed; only raises up to the cap.
     *  Delegates to the terminal block entity. */
    public static int topUpGuards(ServerLevel level, Dungeon d) {
        if (!d.guardArmed) return 0;
        if (level.getBlockEntity(d.terminal) instanceof com.valrivex.kidnapransom.block.PrisonTerminalBlockEntity be) {
            return be.raiseGuards(level, d);
        }
        return 0;
    }

    /**
     * Fallback owner UUID for HYW guards when the dungeon has no owner.
     */
    private static final UUID GUARD_OWNER = UUID.fromString("4b1d6a17-0000-4000-8000-00000d6e0e57");

    /**
     * Prune guard ids whose entity is gone or dead and return the live count. While the
     * terminal is unloaded the stored count is returned unchanged.
     */
    public static int liveGuardCount(ServerLevel level, Dungeon d) {
        if (!level.isLoaded(d.terminal)) return d.guardIds.size(); // unloaded: report believed-live
        d.guardIds.removeIf(id -> {
            Entity e = level.getEntity(id);
            return !(e instanceof net.minecraft.world.entity.Mob g && g.isAlive());
        });
        return d.guardIds.size();
    }

    /** Adopt any "Dungeon Guard" near this dungeon's volume that no dungeon tracks, up to the
     * guard cap; untracked guards beyond the cap are discarded. */
    private static void reconcileGuards(ServerLevel level, Dungeon d) {
        if (d.volMin == null || d.volMax == null) return;
        int cap = Math.min(MAX_GUARDS, Math.max(1, d.guardCount));
        PrisonManager m = PrisonManager.get(level.getServer());
        AABB box = d.volumeAABB().inflate(24);
        List<net.minecraft.world.entity.Mob> present = level.getEntitiesOfClass(
                net.minecraft.world.entity.Mob.class, box,
                g -> g.isAlive() && g.getCustomName() != null && "Dungeon Guard".equals(g.getCustomName().getString()));
        boolean changed = false;
        for (net.minecraft.world.entity.Mob g : present) {
            if (trackedBySomeDungeon(m, g.getUUID())) continue;
            if (d.guardIds.size() < cap) {
                d.guardIds.add(g.getUUID());              // adopt
                applyPatrol(level, d, g);
            } else {
                g.discard();                              // stray beyond cap
            }
            changed = true;
        }
        if (changed) m.setDirty();
    }

    private static boolean trackedBySomeDungeon(PrisonManager m, UUID id) {
        for (Dungeon dd : m.dungeons().values()) if (dd.guardIds.contains(id)) return true;
        return false;
    }

    /** Summon one guard of the configured type and place it on its patrol post. */
    public static void spawnGuard(ServerLevel level, Dungeon d, @Nullable LivingEntity target) {
        placeGuard(level, d, createGuardMob(level), target, 1);
    }

    /** Summon one guard of a specific type if it is a Mob; else discard it.
     * @param tier equipment level passed to HYW. */
    public static boolean spawnGuardOfType(ServerLevel level, Dungeon d, net.minecraft.world.entity.EntityType<?> type,
                                           @Nullable LivingEntity target, int tier) {
        Entity e = type.create(level);
        if (e instanceof net.minecraft.world.entity.Mob m) { placeGuard(level, d, m, target, tier); return true; }
        if (e != null) e.discard();
        return false;
    }

    /** Shared guard placement so every guard type gets the same patrol/persistence setup. */
    private static void placeGuard(ServerLevel level, Dungeon d, @Nullable net.minecraft.world.entity.Mob mob,
                                   @Nullable LivingEntity target, int tier) {
        if (mob == null) return;
        BlockPos at = guardSpawnPos(level, d, target, mob);
        mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0f, 0f);
        if (mob instanceof net.minecraft.world.entity.animal.IronGolem ig) ig.setPlayerCreated(true);
        mob.setPersistenceRequired();
        mob.setCustomName(Component.literal("Dungeon Guard"));
        mob.setCustomNameVisible(true);
        // let the mob run its normal spawn setup; failures are ignored
        try {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()),
                    net.minecraft.world.entity.MobSpawnType.MOB_SUMMONED, null);
        } catch (Exception ignored) {}
        if (target != null) mob.setTarget(target);
        level.addFreshEntity(mob);
        hywSetup(mob, tier, d.owner);
        applyGuardBuffs(mob);
        d.guardIds.add(mob.getUUID());
        applyPatrol(level, d, mob);
        PrisonManager.get(level.getServer()).setDirty();
    }

    /**
     * Initialize a guard for HYW mobs: owner, equipment tier and default equipment, no natural
     * despawn, and cleared forced targeting. No-ops on mobs that lack these methods.
     */
    private static void hywSetup(net.minecraft.world.entity.Mob g, int tier, @Nullable UUID owner) {
        invokeUuid(g, "setOwnerUUID", owner != null ? owner : GUARD_OWNER);
        invokeInt(g, "setEquipmentLevel", Math.max(1, tier));  // set BEFORE setDefaultEquipment
        invoke0(g, "setDefaultEquipment");
        invokeBool(g, "setCanNaturalDespawn", false);
        invokeBool(g, "setForceAttackTarget", false);
        invokeEntity(g, "setHywTarget", null);
    }

    /** Force-engage an HYW guard on the escapee: HYW target, force-attack flag and start-attacking flag. */
    private static void hywEngage(net.minecraft.world.entity.Mob g, LivingEntity escapee) {
        invokeEntity(g, "setHywTarget", escapee);
        invokeBool(g, "setForceAttackTarget", true);
        invokeBool(g, "setStartAttacking", true);
    }

    /** Reverse of {@link #hywEngage}: clear the HYW targeting locks. */
    private static void hywDisengage(net.minecraft.world.entity.Mob g) {
        invokeBool(g, "setForceAttackTarget", false);
        invokeEntity(g, "setHywTarget", null);
        invokeBool(g, "setStartAttacking", false);
    }

    /** Fully calm a guard: target, HYW locks and neutral-mob anger. */
    private static void calmGuard(net.minecraft.world.entity.Mob g) {
        g.setTarget(null);
        hywDisengage(g);
        if (g instanceof NeutralMob nm) nm.stopBeingAngry(); // neutral mobs drop their anger too
    }

    /** True while HYW is holding a hard forced-attack lock on this guard. */
    private static boolean isForceEngaged(net.minecraft.world.entity.Mob g) {
        Method m = find(g.getClass(), "isForceAttackTarget");
        if (m == null) return false;
        try {
            Object v = m.invoke(g);
            return v instanceof Boolean b && b;
        } catch (Throwable t) { return false; }
    }

    /** Refresh a short speed boost on the guard. */
    private static void applyGuardBuffs(net.minecraft.world.entity.Mob g) {
        g.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 1, true, false, false));
    }

    // ---------- HYW control via reflection ----------
    // HYW is optional; its guard methods are reached by name so a missing/renamed method
    // silently no-ops instead of crashing.

    /** {@link Class#getDeclaredMethod} walking the class hierarchy, so protected methods declared
     * on a superclass are found too. Returns an accessible Method or null. */
    @Nullable
    private static Method find(Class<?> c, String name, Class<?>... params) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, params); m.setAccessible(true); return m;
            } catch (NoSuchMethodException ignored) {}
        }
        return null;
    }
    private static void invoke0(Object o, String name) {
        Method m = find(o.getClass(), name);
        if (m != null) try { m.invoke(o); } catch (Throwable ignored) {}
    }
    private static void invokeInt(Object o, String name, int v) {
        Method m = find(o.getClass(), name, int.class);
        if (m != null) try { m.invoke(o, v); } catch (Throwable ignored) {}
    }
    private static void invokeUuid(Object o, String name, UUID v) {
        Method m = find(o.getClass(), name, UUID.class);
        if (m != null) try { m.invoke(o, v); } catch (Throwable ignored) {}
    }
    private static void invokeBool(Object o, String name, boolean v) {
        Method m = find(o.getClass(), name, boolean.class);
        if (m != null) try { m.invoke(o, v); } catch (Throwable ignored) {}
    }
    private static void invokeEntity(Object o, String name, @Nullable LivingEntity v) {
        Method m = find(o.getClass(), name, LivingEntity.class);
        if (m != null) try { m.invoke(o, v); } catch (Throwable ignored) {}
    }
    private static void invokeBlockPos(Object o, String name, BlockPos v) {
        Method m = find(o.getClass(), name, BlockPos.class);
        if (m != null) try { m.invoke(o, v); } catch (Throwable ignored) {}
    }

    /** The configured guard type if it is a Mob; otherwise an iron golem. */
    @Nullable
    private static net.minecraft.world.entity.Mob createGuardMob(ServerLevel level) {
        Entity e = null;
        try {
            net.minecraft.resources.ResourceLocation id =
                    net.minecraft.resources.ResourceLocation.parse(Config.GUARD_ENTITY.get());
            if (net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                e = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.get(id).create(level);
            }
        } catch (Exception ignored) {}
        if (e instanceof net.minecraft.world.entity.Mob m) return m;
        if (e != null) e.discard();
        return net.minecraft.world.entity.EntityType.IRON_GOLEM.create(level);
    }

    /** Re-target the guards: null means all stand down; else pursue {@code target}. */
    public static void retargetGuards(ServerLevel level, Dungeon d, @Nullable LivingEntity target) {
        if (target == null) standDown(level, d);
        else pursue(level, d, target);
    }

    /** Send every live guard after the escapee: lift the home restriction, target them directly
     * (plus the HYW force flags), move the HYW home onto them and pathfind there. Dead or missing
     * guards are pruned first. */
    public static void pursue(ServerLevel level, Dungeon d, LivingEntity escapee) {
        liveGuardCount(level, d);
        BlockPos chase = escapee.blockPosition();
        for (UUID id : d.guardIds) {
            if (!(level.getEntity(id) instanceof net.minecraft.world.entity.Mob g) || !g.isAlive()) continue;
            if (g instanceof net.minecraft.world.entity.PathfinderMob pm) pm.clearRestriction(); // leave the patrol area
            g.setTarget(escapee);
            hywEngage(g, escapee);
            invokeBlockPos(g, "setHomePosition", chase);         // roam around the escapee, not the old post
            invokeBlockPos(g, "setCommandHomePosition", chase);
            g.getNavigation().moveTo(escapee, 1.3);            // pathfind onto them immediately
        }
    }

    /** How many ticks a detected post list is reused before the edge of the volume is rescanned. */
    private static final int POST_TTL = 200;

    public static GuardPost postFor(ServerLevel level, Dungeon d, int index, int total,
                                    net.minecraft.world.entity.Mob g) {
        List<GuardPost> weak = guardPosts(level, d);
        if (!weak.isEmpty()) {
            // rotate guards through the detected posts each cycle (modulo), so fewer posts
            // than guards still get covered; overflow guards take perimeter posts instead.
            long cycleTicks = Math.max(20, Config.GUARD_CYCLE_SECONDS.get() * 20L);
            long cycle = level.getGameTime() / cycleTicks;
            if (index < weak.size()) return weak.get(Math.floorMod(index + cycle, weak.size()));
            int extra = index - weak.size();
            int extraTotal = Math.max(1, total - weak.size());
            BlockPos p = perimeterPost(level, d, extra, extraTotal, g);
            return new GuardPost(p, yawAway(d, p), 9);
        }
        BlockPos p = perimeterPost(level, d, index, Math.max(1, total), g);
        return new GuardPost(p, yawAway(d, p), 9);
    }

    private static List<GuardPost> guardPosts(ServerLevel level, Dungeon d) {
        long now = level.getGameTime();
        if (d.postCache != null && now - d.postCacheTime >= 0 && now - d.postCacheTime < POST_TTL) {
            return d.postCache;
        }
        List<GuardPost> posts;
        try {
            posts = detectPosts(level, d);
        } catch (Exception e) {
            posts = new ArrayList<>(); // never wedge the guards over a weird world
        }
        d.postCache = posts;
        d.postCacheTime = now;
        return posts;
    }

    /** Posts beside each weak point in the shell, facing out, in priority order: iron door,
     * door/trapdoor, bars, thinnest wall, open top. */
    private static List<GuardPost> detectPosts(ServerLevel level, Dungeon d) {
        List<GuardPost> out = new ArrayList<>();
        if (d.volMin == null || d.volMax == null) return out;
        BlockPos min = d.volMin, max = d.volMax;
        long span = (long) (max.getX() - min.getX() + 3)
                * (max.getY() - min.getY() + 3) * (max.getZ() - min.getZ() + 3);
        if (span > 40_000) return out; // absurdly large volume: let the perimeter fallback run
        var seen = new java.util.HashSet<Long>();
        for (int x = min.getX() - 1; x <= max.getX() + 1; x++)
            for (int y = min.getY() - 1; y <= max.getY() + 1; y++)
                for (int z = min.getZ() - 1; z <= max.getZ() + 1; z++) {
                    BlockPos bp = new BlockPos(x, y, z);
                    if (d.contains(bp)) continue;
                    int pri = featurePriority(level.getBlockState(bp));
                    if (pri < 0) continue;
                    BlockPos post = postBesideFeature(level, d, bp, outwardDir(d, bp));
                    if (post != null && seen.add(post.asLong()))
                        out.add(new GuardPost(post, yawAway(d, post), pri));
                }
        // thinnest wall + open top as the weaker fallbacks
        GuardPost thin = thinnestWallPost(level, d);
        if (thin != null && seen.add(thin.pos().asLong())) out.add(thin);
        GuardPost top = topPost(level, d);
        if (top != null && seen.add(top.pos().asLong())) out.add(top);
        out.sort(java.util.Comparator.comparingInt(GuardPost::priority));
        return out;
    }

    /** Lower number = higher priority; -1 = not a weak point. */
    private static int featurePriority(net.minecraft.world.level.block.state.BlockState st) {
        if (st.is(Blocks.IRON_DOOR)
                || st.is(Blocks.IRON_TRAPDOOR)) return 0;
        if (st.getBlock() instanceof net.minecraft.world.level.block.DoorBlock) return 1;
        if (st.getBlock() instanceof net.minecraft.world.level.block.TrapDoorBlock) return 1;
        if (st.is(Blocks.IRON_BARS)) return 2;
        return -1;
    }

    /** Which face of a feature opens OUTWARD (where escapees try to go). */
    private static net.minecraft.core.Direction outwardDir(Dungeon d, BlockPos bp) {
        if (bp.getX() < d.volMin.getX()) return net.minecraft.core.Direction.WEST;
        if (bp.getX() > d.volMax.getX()) return net.minecraft.core.Direction.EAST;
        if (bp.getZ() < d.volMin.getZ()) return net.minecraft.core.Direction.NORTH;
        if (bp.getZ() > d.volMax.getZ()) return net.minecraft.core.Direction.SOUTH;
        if (bp.getY() > d.volMax.getY()) return net.minecraft.core.Direction.UP;
        return net.minecraft.core.Direction.DOWN;
    }

    /** A standable post just outside the feature, preferably offset a block to either side,
     * else straight out in front of it. */
    @Nullable
    private static BlockPos postBesideFeature(ServerLevel level, Dungeon d, BlockPos feature,
                                              net.minecraft.core.Direction out) {
        BlockPos front = feature.relative(out);
        for (net.minecraft.core.Direction lat : lateralDirs(out)) {
            BlockPos spot = standableNear(level, d, front.relative(lat));
            if (spot != null) return spot;
        }
        return standableNear(level, d, front);
    }

    private static net.minecraft.core.Direction[] lateralDirs(net.minecraft.core.Direction out) {
        if (out.getAxis().isVertical()) {
            return new net.minecraft.core.Direction[]{net.minecraft.core.Direction.NORTH,
                    net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.EAST,
                    net.minecraft.core.Direction.WEST};
        }
        net.minecraft.core.Direction cw = out.getClockWise();
        return new net.minecraft.core.Direction[]{cw, cw.getOpposite()};
    }

    /** A standable feet-position at pos or within a couple of blocks above/below it. */
    @Nullable
    private static BlockPos standableNear(ServerLevel level, Dungeon d, BlockPos around) {
        for (int dy = 0; dy <= 2; dy++) {
            BlockPos up = around.above(dy);
            if (!d.contains(up) && standable(level, up)) return up;
            if (dy > 0) {
                BlockPos dn = around.below(dy);
                if (!d.contains(dn) && standable(level, dn)) return dn;
            }
        }
        return null;
    }

    /** Feet position is valid: solid floor beneath, two walk-through air blocks. */
    private static boolean standable(ServerLevel level, BlockPos pos) {
        if (pos.getY() <= level.getMinBuildHeight() + 1 || pos.getY() >= level.getMaxBuildHeight() - 2) return false;
        BlockPos below = pos.below();
        if (!level.getBlockState(below).isFaceSturdy(level, below, net.minecraft.core.Direction.UP)) return false;
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty();
    }

    /** Yaw pointing from the volume center toward the post, so the guard faces away from the cell. */
    private static float yawAway(Dungeon d, BlockPos pos) {
        if (d.volMin == null || d.volMax == null) return 0;
        double cx = (d.volMin.getX() + d.volMax.getX()) / 2.0 + 0.5;
        double cz = (d.volMin.getZ() + d.volMax.getZ()) / 2.0 + 0.5;
        double dx = pos.getX() + 0.5 - cx, dz = pos.getZ() + 0.5 - cz;
        if (dx == 0 && dz == 0) return 0;
        return (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    }

    /** The thinnest solid wall along one of the four axes, with a post just outside it. */
    @Nullable
    private static GuardPost thinnestWallPost(ServerLevel level, Dungeon d) {
        int cx = (d.volMin.getX() + d.volMax.getX()) / 2;
        int cy = d.anchor != null ? d.anchor.getY() : (d.volMin.getY() + d.volMax.getY()) / 2;
        int cz = (d.volMin.getZ() + d.volMax.getZ()) / 2;
        net.minecraft.core.Direction best = null; int bestThick = Integer.MAX_VALUE;
        for (net.minecraft.core.Direction dir : new net.minecraft.core.Direction[]{
                net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.SOUTH,
                net.minecraft.core.Direction.EAST, net.minecraft.core.Direction.WEST}) {
            BlockPos p = dir == net.minecraft.core.Direction.WEST ? new BlockPos(d.volMin.getX() - 1, cy, cz)
                    : dir == net.minecraft.core.Direction.EAST ? new BlockPos(d.volMax.getX() + 1, cy, cz)
                    : dir == net.minecraft.core.Direction.NORTH ? new BlockPos(cx, cy, d.volMin.getZ() - 1)
                    : new BlockPos(cx, cy, d.volMax.getZ() + 1);
            int thick = 0;
            while (thick < 16 && !level.getBlockState(p).getCollisionShape(level, p).isEmpty()) {
                thick++; p = p.relative(dir);
            }
            if (thick > 0 && thick < bestThick) { bestThick = thick; best = dir; }
        }
        if (best == null) return null;
        BlockPos outside = best == net.minecraft.core.Direction.WEST ? new BlockPos(d.volMin.getX() - 1 - bestThick, cy, cz)
                : best == net.minecraft.core.Direction.EAST ? new BlockPos(d.volMax.getX() + 1 + bestThick, cy, cz)
                : best == net.minecraft.core.Direction.NORTH ? new BlockPos(cx, cy, d.volMin.getZ() - 1 - bestThick)
                : new BlockPos(cx, cy, d.volMax.getZ() + 1 + bestThick);
        BlockPos spot = standableNear(level, d, outside);
        return spot == null ? null : new GuardPost(spot, yawAway(d, spot), 3);
    }

    /** A post on the rim above an open-topped cell: the weakest fallback. */
    @Nullable
    private static GuardPost topPost(ServerLevel level, Dungeon d) {
        int cx = (d.volMin.getX() + d.volMax.getX()) / 2, cz = (d.volMin.getZ() + d.volMax.getZ()) / 2;
        BlockPos above = new BlockPos(cx, d.volMax.getY() + 1, cz);
        if (!level.getBlockState(above).getCollisionShape(level, above).isEmpty()) return null; // not open
        int topY = d.volMax.getY() + 1;
        for (BlockPos rim : new BlockPos[]{new BlockPos(d.volMin.getX() - 1, topY, cz), new BlockPos(d.volMax.getX() + 1, topY, cz),
                new BlockPos(cx, topY, d.volMin.getZ() - 1), new BlockPos(cx, topY, d.volMax.getZ() + 1)}) {
            if (!d.contains(rim) && standable(level, rim)) return new GuardPost(rim, yawAway(d, rim), 4);
        }
        return null;
    }

    /** Set the guard's HYW home to its post and walk it there, or teleport it if it is inside
     * the cell or far away. */
    private static void sendGuardHome(ServerLevel level, Dungeon d, net.minecraft.world.entity.Mob g, BlockPos post) {
        invokeBlockPos(g, "setHomePosition", post);
        invokeBlockPos(g, "setCommandHomePosition", post);
        boolean trappedInCell = d.containsPos(g.getX(), g.getY(), g.getZ());
        double dx = post.getX() + 0.5 - g.getX(), dz = post.getZ() + 0.5 - g.getZ();
        if (trappedInCell || dx * dx + dz * dz > 24 * 24) {
            teleport(g, level, post.getX() + 0.5, post.getY(), post.getZ() + 0.5); // can't path out of a cell / more than 24 blocks
        } else {
            g.getNavigation().moveTo(post.getX() + 0.5, post.getY(), post.getZ() + 0.5, 1.1);
        }
    }

    /**
     * Stand the guards down: clear their targets and send them back to their patrol posts.
     */
    public static void standDown(ServerLevel level, Dungeon d) {
        liveGuardCount(level, d);
        int n = d.guardIds.size();
        for (int i = 0; i < d.guardIds.size(); i++) {
            if (!(level.getEntity(d.guardIds.get(i)) instanceof net.minecraft.world.entity.Mob g) || !g.isAlive()) continue;
            calmGuard(g);
            g.getNavigation().stop();                     // cancel any ongoing pursuit
            sendGuardHome(level, d, g, postFor(level, d, i, n, g).pos());
            applyPatrol(level, d, g);                     // reset the leash
        }
        PrisonManager.get(level.getServer()).setDirty();
    }

    /** Clear any HYW command state the guard may have been given. */
    private static void resistControl(net.minecraft.world.entity.Mob g) {
        invoke0(g, "clearCommandedGoals");
        invokeBool(g, "setCommandHold", false);
    }

    /** Posts spread evenly around a circle outside the volume, its radius being half the
     * volume's width plus the configured patrol radius. */
    private static BlockPos perimeterPost(ServerLevel level, Dungeon d, int index, int total,
                                          net.minecraft.world.entity.Mob g) {
        if (d.volMin == null || d.volMax == null) {
            return guardSpawnPos(level, d, null, g);
        }
        int cx = (d.volMin.getX() + d.volMax.getX()) / 2;
        int cz = (d.volMin.getZ() + d.volMax.getZ()) / 2;
        int cy = d.anchor != null ? d.anchor.getY() : d.volMin.getY();
        int half = Math.max(d.volMax.getX() - d.volMin.getX(), d.volMax.getZ() - d.volMin.getZ()) / 2;
        double radius = half + Config.GUARD_PATROL_RADIUS.get();
        double ang = 2.0 * Math.PI * index / Math.max(1, total);
        int px = cx + (int) Math.round(radius * Math.cos(ang));
        int pz = cz + (int) Math.round(radius * Math.sin(ang));
        // fit a standable column near the ring post (scan small Y band), else fall back to spawn
        for (int dy = 0; dy <= 4; dy++) {
            BlockPos up = new BlockPos(px, cy + dy, pz);
            if (!d.contains(up) && mobFits(level, g, up)) return up;
            BlockPos dn = new BlockPos(px, cy - dy, pz);
            if (!d.contains(dn) && mobFits(level, g, dn)) return dn;
        }
        return guardSpawnPos(level, d, null, g);
    }

    /** Restrict a guard to its assigned post, set its HYW home there, and face it outward once
     * it has arrived. */
    private static void applyPatrol(ServerLevel level, Dungeon d, net.minecraft.world.entity.Mob g) {
        if (!(g instanceof net.minecraft.world.entity.PathfinderMob pm)) return;
        if (d.volMin == null || d.volMax == null) return;
        GuardPost gp = postFor(level, d, guardIndex(d, g), Math.max(1, d.guardIds.size()), g);
        int roam = Math.max(2, (int) Math.ceil(Config.GUARD_PATROL_RADIUS.get() / 2.0));
        pm.restrictTo(gp.pos(), roam);
        invokeBlockPos(g, "setHomePosition", gp.pos());
        invokeBlockPos(g, "setCommandHomePosition", gp.pos());
        if (g.getNavigation().isDone()
                && g.distanceToSqr(gp.pos().getX() + 0.5, gp.pos().getY(), gp.pos().getZ() + 0.5) <= 4.0) {
            g.setYRot(gp.yaw()); g.setYBodyRot(gp.yaw()); g.setYHeadRot(gp.yaw()); // FACE AWAY
        }
    }

    private static int guardIndex(Dungeon d, net.minecraft.world.entity.Mob g) {
        int i = d.guardIds.indexOf(g.getUUID());
        return i < 0 ? 0 : i;
    }

    /** Guard upkeep for a cell: periodic census and respawn, buffs, patrol posts, and dropping
     * targets that aren't prisoners or whose prisoner is back inside ({@code prisonerInside}). */
    public static void maintainGuards(ServerLevel level, Dungeon d, @Nullable LivingEntity prisoner,
                                      boolean prisonerInside) {
        if (!level.isLoaded(d.terminal)) return; // terminal unloaded: leave the guards alone
        // throttled census (~every 5 s): adopt strays, enforce the cap
        if (level.getGameTime() % 100 < 5) reconcileGuards(level, d);
        // periodic top-up of missing guards
        if (Config.GUARD_AUTO_RESPAWN.get() && d.guardArmed) {
            long interval = Math.max(20, Config.GUARD_RESPAWN_SECONDS.get() * 20L);
            if (level.getGameTime() % interval < 5) topUpGuards(level, d);
        }
        int n = d.guardIds.size();
        for (int i = 0; i < d.guardIds.size(); i++) {
            if (!(level.getEntity(d.guardIds.get(i)) instanceof net.minecraft.world.entity.Mob g) || !g.isAlive()) continue;
            applyGuardBuffs(g);                                    // re-assert (decays every 10s)
            // idle guards (no target, no HYW forced attack) are kept on their posts
            if (g.getTarget() == null && !isForceEngaged(g)) {
                resistControl(g);
                applyPatrol(level, d, g);
                // staggered settle (~every 4 s): walk back only if more than 2 blocks off the post
                if ((g.tickCount + i * 13) % 80 < 5) {
                    BlockPos post = postFor(level, d, i, Math.max(1, d.guardIds.size()), g).pos();
                    double dsq = g.distanceToSqr(post.getX() + 0.5, post.getY(), post.getZ() + 0.5);
                    if (dsq > 4.0) g.getNavigation().moveTo(post.getX() + 0.5, post.getY(), post.getZ() + 0.5, 0.9);
                }
            }
            LivingEntity tgt = g.getTarget();
            if (tgt == null) continue;
            if (!PrisonManager.get(level.getServer()).isPrisoner(tgt.getUUID())) {
                calmGuard(g);                                 // target isn't a prisoner: drop it
                g.getNavigation().stop();                      // stop the chase immediately
            } else if (prisonerInside && prisoner != null && tgt.getUUID().equals(prisoner.getUUID())) {
                calmGuard(g);                                 // prisoner is back in the cell: stand down
                g.getNavigation().stop();                      // stop chasing immediately
                if (d.containsPos(g.getX(), g.getY(), g.getZ())) {
                    GuardPost gp = postFor(level, d, i, n, g);
                    invokeBlockPos(g, "setHomePosition", gp.pos());
                    invokeBlockPos(g, "setCommandHomePosition", gp.pos());
                    teleport(g, level, gp.pos().getX() + 0.5, gp.pos().getY(), gp.pos().getZ() + 0.5);
                    applyPatrol(level, d, g);                  // reset the leash
                }
            }
        }
    }

    /** True while at least one live guard is within {@code radius} of {@code pos}. */
    public static boolean guardNear(ServerLevel level, Dungeon d, Vec3 pos, double radius) {
        double r2 = radius * radius;
        for (UUID id : d.guardIds) {
            if (level.getEntity(id) instanceof net.minecraft.world.entity.Mob g && g.isAlive()
                    && g.position().distanceToSqr(pos) <= r2) return true;
        }
        return false;
    }

    /** Spawn spot for a guard outside the cell, searched around the target if given, else the
     * anchor, else the terminal. */
    private static BlockPos guardSpawnPos(ServerLevel level, Dungeon d, @Nullable LivingEntity target, net.minecraft.world.entity.Mob mob) {
        BlockPos center = target != null ? target.blockPosition()
                : (d.anchor != null ? d.anchor : d.terminal);
        // Walk outward in rings looking for floor + clearance for THIS mob's bounding box.
        for (int r = 1; r <= 20; r++) {
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring shell only
                BlockPos feet = center.offset(dx, 0, dz);
                // never place a guard inside the volume
                if (d.contains(feet)) continue;
                if (mobFits(level, mob, feet)) return feet;
            }
        }
        // then closer rings with a few blocks of height variation
        for (int r = 1; r <= 8; r++) {
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring shell only
                BlockPos col = center.offset(dx, 0, dz);
                if (d.contains(col)) continue;
                for (int dy = 3; dy >= -3; dy--) {
                    BlockPos feet = col.offset(0, dy, 0);
                    if (!d.contains(feet) && mobFits(level, mob, feet)) return feet;
                }
            }
        }
        // fallback: a small scan column above the terminal
        BlockPos feet = d.terminal.above();
        for (int guard = 0; guard++ < 64 && feet.getY() < level.getMaxBuildHeight() - 3; feet = feet.above()) {
            if (mobFits(level, mob, feet)) return feet;
        }
        return feet;
    }

    /** True if {@code mob} can stand with feet at {@code feet}: sturdy floor below and its
     * bounding box collision-free, whatever the mob's size. */
    private static boolean mobFits(ServerLevel level, net.minecraft.world.entity.Mob mob, BlockPos feet) {
        if (feet.getY() <= level.getMinBuildHeight() + 1 || feet.getY() >= level.getMaxBuildHeight() - 3) return false;
        if (!level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), net.minecraft.core.Direction.UP)) {
            return false;
        }
        AABB box = mob.getDimensions(mob.getPose())
                .makeBoundingBox(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        return level.noCollision(mob, box);
    }

    // ---------- teleport ----------

    public static void teleport(LivingEntity e, ServerLevel level, double x, double y, double z) {
        if (e instanceof ServerPlayer sp) {
            sp.teleportTo(level, x, y, z, sp.getYRot(), sp.getXRot());
        } else if (e.level() != level) {
            e.changeDimension(new DimensionTransition(level, new Vec3(x, y, z),
                    Vec3.ZERO, e.getYRot(), e.getXRot(), DimensionTransition.DO_NOTHING));
        } else {
            e.teleportTo(x, y, z);
        }
    }

    // ---------- entity lookup ----------

    @Nullable
    public static LivingEntity findEntity(MinecraftServer server, UUID id) {
        ServerPlayer sp = server.getPlayerList().getPlayer(id);
        if (sp != null) return sp;
        for (ServerLevel level : server.getAllLevels()) {
            Entity ent = level.getEntity(id);
            if (ent instanceof LivingEntity le) return le;
        }
        return null;
    }

    public static boolean isCapturable(LivingEntity victim) {
        if (victim instanceof Player) return Config.CAPTURE_PLAYERS.get();
        if (victim instanceof Villager) return Config.CAPTURE_VILLAGERS.get();
        return false;
    }

    // ---------- chest helpers ----------

    /**
     * Place one or more chests at/near {@code pos} and fill them with {@code items}. Used when
     * returning items at the origin and for in-absentia execution. A search walks outward a
     * few blocks to find a replaceable block with a floor; if a chest can't be placed, the
     * remaining items drop at that spot instead.
     */
    public static void stashInChest(ServerLevel level, BlockPos pos, List<ItemStack> items) {
        spawnChests(level, pos, items);
    }

    /** Place enough single chests to hold {@code items} in a row starting at the first suitable
     * spot near {@code origin}, filling each. */
    private static void spawnChests(ServerLevel level, BlockPos origin, List<ItemStack> items) {
        if (items.isEmpty()) return;
        int needed = (items.size() + 26) / 27;        // 27 slots per single chest
        BlockPos place = findChestSpot(level, origin);
        int idx = 0;
        for (int c = 0; c < needed; c++) {
            BlockPos here = findChestSpot(level, place.offset(c, 0, 0));
            level.setBlock(here, Blocks.CHEST.defaultBlockState(), 3);
            if (!(level.getBlockEntity(here) instanceof ChestBlockEntity chest)) {
                // couldn't place a chest: drop the rest at this spot
                for (; idx < items.size(); idx++) {
                    Containers.dropItemStack(level, here.getX(), here.getY(), here.getZ(), items.get(idx));
                }
                return;
            }
            for (int slot = 0; slot < 27 && idx < items.size(); slot++, idx++) {
                chest.setItem(slot, items.get(idx));
            }
            chest.setChanged();
        }
    }

    /** First suitable block at/near {@code pos} for a chest, searching growing boxes around it;
     * falls back to {@code pos} itself if nothing nearby fits. */
    private static BlockPos findChestSpot(ServerLevel level, BlockPos pos) {
        if (suitable(level, pos)) return pos;
        for (int r = 1; r <= 3; r++) {
            for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) for (int dy = -1; dy <= 2; dy++) {
                BlockPos p = pos.offset(dx, dy, dz);
                if (suitable(level, p)) return p;
            }
        }
        return pos; // nothing suitable nearby
    }

    /** A clean place for one chest: replaceable or air, with sturdy ground beneath
     * (we don't build floating chests in the sky). */
    private static boolean suitable(ServerLevel level, BlockPos pos) {
        var here = level.getBlockState(pos);
        if (!(here.canBeReplaced() || here.isAir())) return false;
        var below = level.getBlockState(pos.below());
        return below.isFaceSturdy(level, pos.below(), net.minecraft.core.Direction.UP);
    }

}

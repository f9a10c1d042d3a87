package com.valrivex.kidnapransom.prison;

import com.valrivex.kidnapransom.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-global, persistent registry of every {@link Dungeon}, prisoner, pending item return, and
 * per-entity immunity. Attached to the overworld's saved-data storage so it survives restarts.
 */
public class PrisonManager extends SavedData {

    /**
     * This is the saved-data key; changing it leaves existing saved state unread.
     */
    private static final String DATA_NAME = "kidnapransom";

    /** All dungeons keyed by terminal position. */
    private final Map<BlockPos, Dungeon> dungeons = new LinkedHashMap<>();
    /** Active prisoners keyed by their entity UUID. */
    private final Map<UUID, Prisoner> prisoners = new LinkedHashMap<>();
    /** Per-entity immunity, epoch millis after which it expires. */
    private final Map<UUID, Long> immunity = new HashMap<>();
    /** Items waiting to be returned to a player. */
    private final Map<UUID, List<ItemStack>> pendingReturns = new HashMap<>();

    // ---- Persistence wiring ----------------------------------------------------------------

    public static PrisonManager get(MinecraftServer server) {
        // State always lives in overworld storage, whichever dimension the dungeons are in.
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PrisonManager::new, PrisonManager::load, null),
                DATA_NAME);
    }

    // ---- Dungeons --------------------------------------------------------------------------

    public Dungeon getOrCreateDungeon(BlockPos terminal) {
        // Keys are stored immutable, so a mutable position passed in cannot change a key after
        // insertion. Creating an entry here does not mark the data dirty.
        return dungeons.computeIfAbsent(terminal.immutable(), Dungeon::new);
    }

    @Nullable
    public Dungeon dungeon(BlockPos terminal) {
        return dungeons.get(terminal.immutable());
    }

    public void removeDungeon(BlockPos terminal) {
        dungeons.remove(terminal.immutable());
        setDirty();
    }

    /**
     * This returns the live map; changes made through it are not marked dirty here.
     */
    public Map<BlockPos, Dungeon> dungeons() {
        return dungeons;
    }

    /** Returns the configured dungeon whose cell contains {@code pos} in {@code dim}, or null. */
    @Nullable
    public Dungeon dungeonContaining(ResourceKey<Level> dim, BlockPos pos) {
        for (Dungeon d : dungeons.values()) {
            if (d.configured() && dim.equals(d.dimension) && d.contains(pos)) {
                return d;
            }
        }
        return null;
    }

    /** Live prisoner count assigned to a dungeon terminal. */
    public int occupancy(BlockPos terminal) {
        int n = 0;
        for (Prisoner p : prisoners.values()) {
            // Written as terminal.equals(...), so a prisoner with a null dungeonTerminal is simply
            // not counted.
            if (terminal.equals(p.dungeonTerminal)) n++;
        }
        return n;
    }

    /** True if the dungeon can take one more prisoner (unlimited capacity, or live count below it). */
    public boolean hasFreeSpace(Dungeon d) {
        // A negative capacity means unlimited; a capacity of 0 never has free space.
        if (d.capacity < 0) return true;
        return occupancy(d.terminal) < d.capacity;
    }

    /**
     * Walks {@code start} and its overflow chain and returns the first configured dungeon with free space, or
     * {@code null} when the whole chain is full. Cycle-guarded and length-capped so a self-referential or
     * long overflow loop can't hang the server.
     */
    @Nullable
    public Dungeon findOpenDungeon(@Nullable Dungeon start) {
        Dungeon cur = start;
        int guard = 0;
        Set<BlockPos> seen = new HashSet<>();
        // At most 64 dungeons are visited, so a longer chain returns null even if a later dungeon
        // has room. An unconfigured dungeon also ends the walk.
        while (cur != null && cur.configured() && guard++ < 64) {
            // Set.add returns false on a revisit, which means the overflow chain loops.
            if (!seen.add(cur.terminal)) return null; // cycle
            if (hasFreeSpace(cur)) return cur;
            // An overflow terminal that is missing from the map ends the chain.
            cur = cur.overflow != null ? dungeons.get(cur.overflow) : null;
        }
        return null;
    }

    /** The owner's first configured dungeon, or null when the owner has none. */
    @Nullable
    public Dungeon firstOwnedDungeon(UUID owner) {
        for (Dungeon d : dungeons.values()) {
            if (owner.equals(d.owner) && d.configured()) return d;
        }
        return null;
    }

    // ---- Prisoners -------------------------------------------------------------------------

    public Map<UUID, Prisoner> prisoners() {
        // This returns the live map; changes made through it are not marked dirty here.
        return prisoners;
    }

    @Nullable
    public Prisoner prisoner(UUID entity) {
        return prisoners.get(entity);
    }

    public boolean isPrisoner(UUID entity) {
        return prisoners.containsKey(entity);
    }

    public void addPrisoner(Prisoner p) {
        prisoners.put(p.entityId, p);
        setDirty();
    }

    public void removePrisoner(UUID entity) {
        prisoners.remove(entity);
        setDirty();
    }

    /** Prisoners currently imprisoned by the given captor. */
    public List<Prisoner> prisonersHeldBy(UUID captor) {
        List<Prisoner> out = new ArrayList<>();
        for (Prisoner p : prisoners.values()) {
            if (captor.equals(p.captor)) out.add(p);
        }
        return out;
    }

    // ---- Pending item returns --------------------------------------------------------------

    /** Stashes copies of the non-empty stacks for later return; nothing is stored if none remain. */
    public void stashReturn(UUID player, List<ItemStack> items) {
        List<ItemStack> copy = new ArrayList<>();
        // Stacks are copied, so later changes to the caller's stacks do not affect the stash.
        for (ItemStack st : items) if (st != null && !st.isEmpty()) copy.add(st.copy());
        if (!copy.isEmpty()) {
            // This replaces any earlier stash for the player rather than merging with it.
            pendingReturns.put(player, copy);
            setDirty();
        }
    }

    /** Removes and returns the player's stashed items, or null. */
    @Nullable
    public List<ItemStack> takeReturn(UUID player) {
        List<ItemStack> out = pendingReturns.remove(player);
        if (out != null) setDirty();
        return out;
    }

    // ---- Entity-bound immunity -------------------------------------------------------------

    /** Grants an entity abduction immunity for {@code KIDNAP_IMMUNITY_SECONDS}. */
    public void grantImmunity(UUID entity) {
        // Multiplying by 1000L keeps the arithmetic in long. Wall-clock millis make the expiry
        // survive restarts and count server downtime.
        long until = System.currentTimeMillis() + Config.KIDNAP_IMMUNITY_SECONDS.get() * 1000L;
        immunity.put(entity, until);
        setDirty();
    }

    /** Clears any pending immunity. */
    public void clearImmunity(UUID entity) {
        if (immunity.remove(entity) != null) setDirty();
    }

    public boolean hasImmunity(UUID entity) {
        Long until = immunity.get(entity);
        if (until == null) return false;
        // An expired entry is removed without marking dirty, so it can still appear in a save and
        // be dropped again on the next check.
        if (System.currentTimeMillis() >= until) {
            immunity.remove(entity);
            return false;
        }
        return true;
    }

    // ---- Serialization ---------------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag dl = new ListTag();
        for (Dungeon d : dungeons.values()) dl.add(d.save());
        tag.put("dungeons", dl);

        ListTag pl = new ListTag();
        for (Prisoner p : prisoners.values()) pl.add(p.save(provider));
        tag.put("prisoners", pl);

        ListTag il = new ListTag();
        for (Map.Entry<UUID, Long> e : immunity.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("id", e.getKey());
            c.putLong("until", e.getValue());
            il.add(c);
        }
        tag.put("immunity", il);

        ListTag rl = new ListTag();
        for (Map.Entry<UUID, List<ItemStack>> e : pendingReturns.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("id", e.getKey());
            ListTag items = new ListTag();
            for (ItemStack st : e.getValue()) {
                // Null and empty stacks are never written.
                if (st == null || st.isEmpty()) continue;
                items.add(st.save(provider, new CompoundTag()));
            }
            c.put("items", items);
            rl.add(c);
        }
        tag.put("pendingReturns", rl);

        return tag;
    }

    public static PrisonManager load(CompoundTag tag, HolderLookup.Provider provider) {
        PrisonManager m = new PrisonManager();

        // List entries of a type other than compound are not read.
        ListTag dl = tag.getList("dungeons", ListTag.TAG_COMPOUND);
        for (int i = 0; i < dl.size(); i++) {
            Dungeon d = Dungeon.load(dl.getCompound(i));
            // Dungeons are keyed by their saved terminal; a duplicate terminal overwrites the
            // earlier entry.
            m.dungeons.put(d.terminal, d);
        }

        ListTag pl = tag.getList("prisoners", ListTag.TAG_COMPOUND);
        for (int i = 0; i < pl.size(); i++) {
            Prisoner p = Prisoner.load(pl.getCompound(i), provider);
            m.prisoners.put(p.entityId, p);
        }

        ListTag il = tag.getList("immunity", ListTag.TAG_COMPOUND);
        for (int i = 0; i < il.size(); i++) {
            CompoundTag c = il.getCompound(i);
            // Expired entries are loaded as-is and cleared lazily by hasImmunity.
            m.immunity.put(c.getUUID("id"), c.getLong("until"));
        }

        ListTag rl = tag.getList("pendingReturns", ListTag.TAG_COMPOUND);
        for (int i = 0; i < rl.size(); i++) {
            CompoundTag c = rl.getCompound(i);
            List<ItemStack> items = new ArrayList<>();
            ListTag il2 = c.getList("items", ListTag.TAG_COMPOUND);
            for (int j = 0; j < il2.size(); j++) {
                // Stacks that fail to parse are dropped without notice.
                ItemStack.parse(provider, il2.getCompound(j)).ifPresent(items::add);
            }
            // A player whose items all failed to parse gets no pending-return entry.
            if (!items.isEmpty()) m.pendingReturns.put(c.getUUID("id"), items);
        }

        return m;
    }

    private static ListTag blockPosList(NonNullList<BlockPos> list) {
        ListTag t = new ListTag();
        for (BlockPos p : list) t.add(NbtUtils.writeBlockPos(p));
        return t;
    }
}

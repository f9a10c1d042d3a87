/*
 * Keeps one record per entity UUID for each downed or captive entity, stored as overworld saved
 * data so it survives restarts. get fetches the shared instance from the overworld's data storage,
 * using load when data exists and the empty constructor otherwise. put and remove mark the data
 * dirty, and save then writes the records as a list of compound tags. Edits made through records()
 * or to a record itself are saved only once something marks the data dirty.
 */
package com.valrivex.kidnapransom.down;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-side registry of all downed/captive entities, persisted in the overworld's saved data. */
public class DownManager extends SavedData {
    private static final String DATA_NAME = "kidnapransom_down";
    /**
     * Insertion order is kept, so save writes records in the order they were first put; re-putting
     * a UUID replaces the value in place.
     */
    private final Map<UUID, DownRecord> records = new LinkedHashMap<>();

    public static DownManager get(MinecraftServer server) {
        ServerLevel over = server.overworld();
        return over.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DownManager::new, DownManager::load, null), DATA_NAME);
    }

    public Map<UUID, DownRecord> records() { return records; }

    public @Nullable DownRecord get(UUID id) { return records.get(id); }
    public boolean isDown(UUID id) { return records.containsKey(id); }

    public void put(DownRecord r) { records.put(r.entityId, r); setDirty(); }
    /**
     * Marks dirty only when a record was actually removed, so removing an unknown UUID does not
     * trigger a save.
     */
    public void remove(UUID id) { if (records.remove(id) != null) setDirty(); }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider regs) {
        ListTag list = new ListTag();
        for (DownRecord r : records.values()) list.add(r.save());
        tag.put("records", list);
        return tag;
    }

    public static DownManager load(CompoundTag tag, HolderLookup.Provider regs) {
        DownManager m = new DownManager();
        // A missing key gives an empty list.
        ListTag list = tag.getList("records", ListTag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            DownRecord r = DownRecord.load(list.getCompound(i));
            // A later entry with the same entity UUID overwrites an earlier one.
            m.records.put(r.entityId, r);
        }
        return m;
    }
}

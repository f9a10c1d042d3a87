/*
 * Holds the saved record for one jailed entity: who it is, where it is held, who caught it, where
 * it came from, its tick counters and pending flags, and the items kept for it. save turns the
 * record into an NBT compound and load rebuilds it, so each key written in save must be read under
 * the same name in load. The fields marked transient are never written, so after a load they are
 * back at their defaults.
 */
package com.valrivex.kidnapransom.prison;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** One jailed entity plus deal state and everything we must hand back / drop. */
public class Prisoner {
    /**
     * save writes this with no null check and load reads it unconditionally, so build records with
     * the UUID constructor before they are saved.
     */
    public UUID entityId;
    public String displayName = "Prisoner";
    public boolean isPlayer;
    public BlockPos dungeonTerminal;
    public UUID captor;
    public ResourceKey<Level> originDim;
    public BlockPos originPos;
    public long immunityUntil = 0L;
    public int feedTicks = 0;
    public int servedTicks = 0;
    public boolean freedPendingReturn = false;
    public boolean executePendingDeath = false;
    public UUID standinId = null;      // stand-in entity filling the cell
    public boolean placeInCellOnLogin = false; // teleport into a cell when they next log in
    /**
     * None of these runtime-only fields are saved, so after a load escaping and lastPosSet are
     * false, lastDim is null and the coordinates are zero.
     */
    public transient boolean escaping = false;
    public transient boolean lastPosSet = false;
    public transient double lastX, lastY, lastZ;
    public transient ResourceKey<Level> lastDim = null;
    /**
     * The list itself is final; load fills it by appending rather than replacing it.
     */
    public final List<ItemStack> storedItems = new ArrayList<>(); // items held for this prisoner

    public Prisoner() {}
    public Prisoner(UUID id) { this.entityId = id; }

    public CompoundTag save(HolderLookup.Provider r) {
        CompoundTag t = new CompoundTag();
        t.putUUID("entity", entityId);
        t.putString("name", displayName);
        t.putBoolean("isPlayer", isPlayer);
        // Optional fields are written only when non-null, so load's presence checks leave them
        // null when they were never set.
        if (dungeonTerminal != null) t.put("dungeon", NbtUtils.writeBlockPos(dungeonTerminal));
        if (captor != null) t.putUUID("captor", captor);
        if (originDim != null) t.putString("originDim", originDim.location().toString());
        if (originPos != null) t.put("originPos", NbtUtils.writeBlockPos(originPos));
        t.putLong("immunityUntil", immunityUntil);
        t.putInt("feedTicks", feedTicks);
        t.putInt("servedTicks", servedTicks);
        t.putBoolean("freedPending", freedPendingReturn);
        t.putBoolean("executePending", executePendingDeath);
        t.putBoolean("placeInCell", placeInCellOnLogin);
        if (standinId != null) t.putUUID("standin", standinId);
        ListTag items = new ListTag();
        // Null and empty stacks are skipped, and the remaining stacks keep their list order.
        for (ItemStack st : storedItems) if (st != null && !st.isEmpty()) items.add(st.save(r, new CompoundTag()));
        t.put("items", items);
        return t;
    }

    public static Prisoner load(CompoundTag t, HolderLookup.Provider r) {
        Prisoner p = new Prisoner(t.getUUID("entity"));
        p.displayName = t.getString("name");
        p.isPlayer = t.getBoolean("isPlayer");
        NbtUtils.readBlockPos(t, "dungeon").ifPresent(v -> p.dungeonTerminal = v);
        if (t.hasUUID("captor")) p.captor = t.getUUID("captor");
        // The dimension is stored as its location string and rebuilt here into a dimension
        // registry key.
        if (t.contains("originDim")) p.originDim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("originDim")));
        NbtUtils.readBlockPos(t, "originPos").ifPresent(v -> p.originPos = v);
        // Absent numeric and boolean keys read back as 0 or false, which matches the field
        // defaults.
        p.immunityUntil = t.getLong("immunityUntil");
        p.feedTicks = t.getInt("feedTicks");
        p.servedTicks = t.getInt("servedTicks");
        p.freedPendingReturn = t.getBoolean("freedPending");
        p.executePendingDeath = t.getBoolean("executePending");
        p.placeInCellOnLogin = t.getBoolean("placeInCell");
        if (t.hasUUID("standin")) p.standinId = t.getUUID("standin");
        // Only compound entries in "items" are read.
        ListTag items = t.getList("items", ListTag.TAG_COMPOUND);
        // Entries that ItemStack.parse cannot decode are dropped, so storedItems may end up
        // shorter than the saved list.
        for (int i = 0; i < items.size(); i++) ItemStack.parse(r, items.getCompound(i)).ifPresent(p.storedItems::add);
        return p;
    }
}

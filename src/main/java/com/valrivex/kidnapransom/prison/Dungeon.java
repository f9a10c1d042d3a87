package com.valrivex.kidnapransom.prison;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * One terminal's dungeon: reserved volume, release anchor, ransom, capacity and
 * guard settings.
 */
public class Dungeon {

    public final BlockPos terminal;   // unique key (immutable)
    public ResourceKey<Level> dimension; // dimension of the terminal/volume
    public UUID owner;                // owner of this terminal; null = unclaimed

    public BlockPos volMin;           // reserved air volume (inclusive), null until set
    public BlockPos volMax;
    public BlockPos anchor;           // release point, null until set

    public int price = 16;            // ransom price
    /** Prisoner capacity of the cell. -1 = unlimited. */
    public int capacity = -1;
    /**
     * Null when no overflow position is set; it is saved only when present.
     */
    @Nullable
    public BlockPos overflow;         // optional overflow position

    /** Whether guards are posted for this cell. */
    public boolean guardArmed = false;
    /** Guards posted per guard point (at least 1). */
    public int guardCount = 1;
    /** Guard entity UUIDs belonging to this cell. */
    public final List<UUID> guardIds = new ArrayList<>();
    /** Warden player UUIDs. */
    public final Set<UUID> jailors = new HashSet<>();

    // --- guard-post scan cache — transient, never saved ---
    public transient List<PrisonOps.GuardPost> postCache = null;
    /**
     * Long.MIN_VALUE together with a null postCache means no scan has happened yet.
     */
    public transient long postCacheTime = Long.MIN_VALUE;

    public Dungeon(BlockPos terminal) {
        // Stored as an immutable copy because it is the unique key; a mutable position changing
        // later would move the key.
        this.terminal = terminal.immutable();
    }

    /**
     * The volume methods below that do not null-check (volumeAABB, contains, containsPos) expect
     * both corners to be set.
     */
    public boolean configured() {
        return volMin != null && volMax != null && anchor != null;
    }

    public AABB volumeAABB() {
        // The max corner gets +1 so the box covers the whole last block. Corners (0,0,0) and
        // (2,1,2) give a 3×2×3 box.
        return new AABB(volMin.getX(), volMin.getY(), volMin.getZ(),
                volMax.getX() + 1.0, volMax.getY() + 1.0, volMax.getZ() + 1.0);
    }

    /**
     * Inclusive block check that assumes volMin is at most volMax on every axis.
     */
    public boolean contains(BlockPos p) {
        return p.getX() >= volMin.getX() && p.getX() <= volMax.getX()
                && p.getY() >= volMin.getY() && p.getY() <= volMax.getY()
                && p.getZ() >= volMin.getZ() && p.getZ() <= volMax.getZ();
    }

    /** Floating-point containment within the volume. */
    public boolean containsPos(double x, double y, double z) {
        // The upper bound is exclusive at max+1. With volMax x of 2, x = 2.999 is inside but 3.0
        // is not.
        return x >= volMin.getX() && x < volMax.getX() + 1.0
                && y >= volMin.getY() && y < volMax.getY() + 1.0
                && z >= volMin.getZ() && z < volMax.getZ() + 1.0;
    }

    /** Containment with the volume grown by {@code pad} on every side; false if there is no volume. */
    public boolean containsPadded(double x, double y, double z, int pad) {
        // With pad 2 and x corners 0 and 4, x is accepted from -2 up to but not including 7.
        return volMin != null && volMax != null
                && x >= volMin.getX() - pad && x < volMax.getX() + 1.0 + pad
                && y >= volMin.getY() - pad && y < volMax.getY() + 1.0 + pad
                && z >= volMin.getZ() - pad && z < volMax.getZ() + 1.0 + pad;
    }

    /** Is this block inside the carved cell or within {@code pad} of it on any side? */
    public boolean near(BlockPos p, int pad) {
        return volMin != null && volMax != null
                && p.getX() >= volMin.getX() - pad && p.getX() <= volMax.getX() + pad
                && p.getY() >= volMin.getY() - pad && p.getY() <= volMax.getY() + pad
                && p.getZ() >= volMin.getZ() - pad && p.getZ() <= volMax.getZ() + pad;
    }

    /** Grow the carved volume so it contains {@code p}; no-op while there is no volume. */
    public void growToInclude(BlockPos p) {
        if (volMin == null || volMax == null) return;
        // Keeps volMin at or below volMax per axis. A point already inside leaves both corners
        // unchanged.
        volMin = new BlockPos(Math.min(volMin.getX(), p.getX()), Math.min(volMin.getY(), p.getY()),
                Math.min(volMin.getZ(), p.getZ()));
        volMax = new BlockPos(Math.max(volMax.getX(), p.getX()), Math.max(volMax.getY(), p.getY()),
                Math.max(volMax.getZ(), p.getZ()));
    }

    public String dimensionLabel() {
        return dimension != null ? dimension.location().toString() : "unknown";
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        // The terminal is always written; load falls back to BlockPos.ZERO if it is missing.
        t.put("terminal", NbtUtils.writeBlockPos(terminal));
        if (dimension != null) t.putString("dim", dimension.location().toString());
        if (owner != null) t.putUUID("owner", owner);
        if (volMin != null) t.put("volMin", NbtUtils.writeBlockPos(volMin));
        if (volMax != null) t.put("volMax", NbtUtils.writeBlockPos(volMax));
        if (anchor != null) t.put("anchor", NbtUtils.writeBlockPos(anchor));
        t.putInt("price", price);
        // Always written, including -1 for unlimited.
        t.putInt("capacity", capacity);
        if (overflow != null) t.put("overflow", NbtUtils.writeBlockPos(overflow));
        t.putBoolean("guardArmed", guardArmed);
        t.putInt("guardCount", guardCount);
        ListTag guards = new ListTag();
        for (UUID id : guardIds) {
            CompoundTag g = new CompoundTag();
            g.putUUID("id", id);
            guards.add(g);
        }
        t.put("guardIds", guards);
        ListTag jl = new ListTag();
        // Set iteration order is unspecified, so the saved warden order can vary; guardIds keep
        // their list order.
        for (UUID id : jailors) {
            CompoundTag j = new CompoundTag();
            j.putUUID("id", id);
            jl.add(j);
        }
        t.put("jailors", jl);
        return t;
    }

    public static Dungeon load(CompoundTag t) {
        Dungeon d = new Dungeon(NbtUtils.readBlockPos(t, "terminal").orElse(BlockPos.ZERO));
        if (t.contains("dim")) {
            d.dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("dim")));
        }
        if (t.hasUUID("owner")) d.owner = t.getUUID("owner");
        NbtUtils.readBlockPos(t, "volMin").ifPresent(p -> d.volMin = p);
        NbtUtils.readBlockPos(t, "volMax").ifPresent(p -> d.volMax = p);
        NbtUtils.readBlockPos(t, "anchor").ifPresent(p -> d.anchor = p);
        // A missing price reads as 0, not the field default of 16.
        d.price = t.getInt("price");
        // A missing capacity keeps the unlimited default of -1.
        d.capacity = t.contains("capacity") ? t.getInt("capacity") : -1;
        NbtUtils.readBlockPos(t, "overflow").ifPresent(p -> d.overflow = p);
        d.guardArmed = t.getBoolean("guardArmed");
        // Stored values below 1 are raised to 1; a missing key keeps the default of 1.
        if (t.contains("guardCount")) d.guardCount = Math.max(1, t.getInt("guardCount"));
        ListTag guards = t.getList("guardIds", ListTag.TAG_COMPOUND);
        for (int i = 0; i < guards.size(); i++) {
            CompoundTag g = guards.getCompound(i);
            // Entries without an id are skipped.
            if (g.hasUUID("id")) d.guardIds.add(g.getUUID("id"));
        }
        ListTag jl = t.getList("jailors", ListTag.TAG_COMPOUND);
        for (int i = 0; i < jl.size(); i++) {
            CompoundTag j = jl.getCompound(i);
            // Duplicate ids collapse into one entry in the set.
            if (j.hasUUID("id")) d.jailors.add(j.getUUID("id"));
        }
        return d;
    }
}

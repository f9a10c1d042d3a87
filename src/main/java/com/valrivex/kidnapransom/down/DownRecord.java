package com.valrivex.kidnapransom.down;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * In-memory + persisted data for one downed/captive entity.
 */
public class DownRecord {
    public UUID entityId;            // the downed entity's uuid
    public DownState state = DownState.DOWNED;
    public boolean isPlayer;
    public String displayName = "Victim";
    public @Nullable UUID downedBy;  // who knocked them down
    public int bleedTicksLeft;
    public @Nullable UUID leashHolder; // who holds the leash (null = untethered)
    public @Nullable UUID standinId;
    public ResourceKey<Level> originDim;
    public BlockPos originPos;
    /** Escape progress; persisted. */
    public int escapeProgress = 0;
    /** Lead durability, starts at 100; persisted. */
    public int leadDurability = 100;

    // Transient (not persisted)
    public transient int struggleTicks = 0;
    /** Server tick of the last struggle pulse. */
    public transient long lastStruggleTick = 0;
    /** Server tick from which fastening is allowed. */
    public transient long fastenReadyAt = 0;
    /** Server tick until which a release is armed. */
    public transient long releaseArmedUntil = 0;

    public DownRecord() {}
    public DownRecord(UUID entityId) { this.entityId = entityId; }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        // The entity id is always written, unlike the optional ids below, which are skipped when
        // null.
        t.putUUID("entity", entityId);
        // The state is stored by constant name. Renaming a DownState constant makes old saves load
        // as DOWNED.
        t.putString("state", state.name());
        t.putBoolean("isPlayer", isPlayer);
        t.putString("name", displayName);
        if (downedBy != null) t.putUUID("downedBy", downedBy);
        t.putInt("bleed", bleedTicksLeft);
        if (leashHolder != null) t.putUUID("leash", leashHolder);
        if (standinId != null) t.putUUID("standin", standinId);
        // The dimension is stored as its resource location string and rebuilt as a dimension key
        // in load().
        if (originDim != null) t.putString("originDim", originDim.location().toString());
        if (originPos != null) t.put("originPos", NbtUtils.writeBlockPos(originPos));
        t.putInt("escapeProgress", escapeProgress);
        t.putInt("leadDurability", leadDurability);
        return t;
    }

    public static DownRecord load(CompoundTag t) {
        DownRecord r = new DownRecord(t.getUUID("entity"));
        try { r.state = DownState.valueOf(t.getString("state")); } catch (IllegalArgumentException ignored) { r.state = DownState.DOWNED; }
        r.isPlayer = t.getBoolean("isPlayer");
        // A record saved without a name loads as an empty string, not "Victim".
        r.displayName = t.getString("name");
        if (t.hasUUID("downedBy")) r.downedBy = t.getUUID("downedBy");
        // A missing bleed value loads as 0.
        r.bleedTicksLeft = t.getInt("bleed");
        if (t.hasUUID("leash")) r.leashHolder = t.getUUID("leash");
        if (t.hasUUID("standin")) r.standinId = t.getUUID("standin");
        if (t.contains("originDim")) r.originDim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(t.getString("originDim")));
        // When originPos is absent, it stays null.
        NbtUtils.readBlockPos(t, "originPos").ifPresent(b -> r.originPos = b);
        // A missing escapeProgress loads as 0.
        r.escapeProgress = t.getInt("escapeProgress");
        // Defaults to full when the tag is missing.
        r.leadDurability = t.contains("leadDurability") ? t.getInt("leadDurability") : 100;
        return r;
    }
}

package com.valrivex.kidnapransom.entity;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Stand-in body for a captive. It is a {@link PathfinderMob} with no AI
 * that never despawns and cannot be pushed. Its skin value/signature can be
 * taken from the captive's profile so the body wears the captive's face.
 */
public class PrisonerStandinEntity extends PathfinderMob {

    private static final EntityDataAccessor<String> OWNER_NAME =
            SynchedEntityData.defineId(PrisonerStandinEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_ID =
            SynchedEntityData.defineId(PrisonerStandinEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<String> SKIN_VALUE =
            SynchedEntityData.defineId(PrisonerStandinEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> SKIN_SIGNATURE =
            SynchedEntityData.defineId(PrisonerStandinEntity.class, EntityDataSerializers.STRING);

    public PrisonerStandinEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Persistence plus the false removeWhenFarAway below keep the body in the world until it
        // is killed outright.
        this.setPersistenceRequired();
        // With AI off no goals run, so the body stays where it was placed.
        this.setNoAi(true);
    }

    /**
     * Zero movement speed backs up the no-AI flag.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The defaults mean the name and skin getters never return null; only getOwnerUUID can,
        // when no owner is set.
        builder.define(OWNER_NAME, "");
        builder.define(OWNER_ID, Optional.empty());
        builder.define(SKIN_VALUE, "");
        builder.define(SKIN_SIGNATURE, "");
    }

    /** Apply a player skin; null parts are stored as empty strings. */
    public void setSkin(String value, String signature) {
        // Nulls become empty strings so synced data and the save tag always hold a string.
        this.entityData.set(SKIN_VALUE, value == null ? "" : value);
        this.entityData.set(SKIN_SIGNATURE, signature == null ? "" : signature);
    }

    public String getSkinValue() { return this.entityData.get(SKIN_VALUE); }
    public String getSkinSignature() { return this.entityData.get(SKIN_SIGNATURE); }

    /** Read captive's own "textures" property and apply it verbatim to this stand-in. */
    public void captureSkinFrom(GameProfile profile) {
        if (profile == null) return;
        Collection<Property> props =
                profile.getProperties().get("textures");
        // Only the first "textures" property is used; with none, the current skin is kept.
        if (props.isEmpty()) return;
        Property tex = props.iterator().next();
        this.setSkin(tex.value(), tex.signature());
    }

    public void setOwner(UUID victim, String victimName) {
        this.entityData.set(OWNER_ID, Optional.ofNullable(victim));
        this.entityData.set(OWNER_NAME, victimName == null ? "" : victimName);
        // OWNER_NAME keeps the raw value, which may be empty, while the visible name falls back to
        // "Prisoner".
        this.setCustomName(Component.literal(victimName == null || victimName.isEmpty() ? "Prisoner" : victimName));
        this.setCustomNameVisible(true);
    }

    public UUID getOwnerUUID() { return this.entityData.get(OWNER_ID).orElse(null); }
    public String getOwnerName() { return this.entityData.get(OWNER_NAME); }

    /** No goals whatsoever. */
    @Override
    protected void registerGoals() {
        // Intentionally empty — the stand-in only idles.
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false; // never despawn automatically
    }

    /**
     * Every other damage type is refused, so only the kill command or falling out of the world can
     * remove it.
     */
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Keep the prop from being trivially destroyed; still allow the
        // void / kill command so it can be cleaned up intentionally.
        return !source.is(DamageTypes.GENERIC_KILL)
                && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    // Owner and skin are persisted so the custom name and face survive reloads.
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        UUID owner = this.getOwnerUUID();
        // The UUID key is written only when an owner exists; reading checks hasUUID for the same
        // reason.
        if (owner != null) tag.putUUID("OwnerId", owner);
        tag.putString("OwnerName", this.getOwnerName());
        tag.putString("SkinValue", this.getSkinValue());
        tag.putString("SkinSig", this.getSkinSignature());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        UUID owner = tag.hasUUID("OwnerId") ? tag.getUUID("OwnerId") : null;
        // setOwner rewrites the custom name, overriding whatever super read. A missing OwnerName
        // reads as "", so the body shows "Prisoner".
        this.setOwner(owner, tag.getString("OwnerName"));
        this.setSkin(tag.getString("SkinValue"), tag.getString("SkinSig"));
    }
}

// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /**
     * Holds only the destroy flag; Minecraft's reasons also hold a save flag, which only
     * UNLOADED_TO_CHUNK sets.
     */
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean hurtMarked;
    public int tickCount;
    @Nullable private RemovalReason removalReason;
    private Pose pose = Pose.STANDING;
    private boolean swimming;
    private boolean shiftKeyDown;
    private boolean glowingTag;
    private boolean invulnerable;
    private boolean noGravity;
    @Nullable private Component customName;
    private boolean customNameVisible;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    /**
     * The base class defines nothing; Minecraft's Entity itself registers shared flags, air
     * supply, custom name, pose and more before the subclass hook runs.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Nullable
    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Gives a new instance on each call; Minecraft returns the level's shared DamageSources.
     */
    public DamageSources damageSources() {
        return new DamageSources();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public float getEyeHeight() {
        return dimensions.height() * 0.85f;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getEyePosition(float partialTick) {
        double ex = Mth.lerp(partialTick, xo, x);
        double ey = Mth.lerp(partialTick, yo, y) + getEyeHeight();
        double ez = Mth.lerp(partialTick, zo, z);
        return new Vec3(ex, ey, ez);
    }

    public Vec3 getLeashOffset(float partialTick) {
        return new Vec3(0.0, getEyeHeight(), getBbWidth() * 0.4f);
    }

    public Vec3 getRopeHoldPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y) + getEyeHeight() * 0.7,
                Mth.lerp(partialTick, zo, z));
    }

    public BlockPos blockPosition() {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    /**
     * Stores the old position only; Minecraft also keeps the old yaw and pitch.
     */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        double tx = relative.contains(RelativeMovement.X) ? this.x + x : x;
        double ty = relative.contains(RelativeMovement.Y) ? this.y + y : y;
        double tz = relative.contains(RelativeMovement.Z) ? this.z + z : z;
        float ty2 = relative.contains(RelativeMovement.Y_ROT) ? this.yRot + yRot : yRot;
        float tx2 = relative.contains(RelativeMovement.X_ROT) ? this.xRot + xRot : xRot;
        EntityTeleportEvent.TeleportCommand ev = new EntityTeleportEvent.TeleportCommand(this, tx, ty, tz);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        Entity moved = this;
        if (level != this.level) {
            moved = changeDimension(new DimensionTransition(level, new Vec3(ev.getTargetX(), ev.getTargetY(),
                    ev.getTargetZ()), Vec3.ZERO, ty2, tx2, DimensionTransition.DO_NOTHING));
        } else {
            stopRiding();
            moveTo(ev.getTargetX(), ev.getTargetY(), ev.getTargetZ(), ty2, tx2);
        }
        return moved != null;
    }

    protected boolean teleportWithEvent(EntityTeleportEvent ev) {
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        stopRiding();
        teleportTo(ev.getTargetX(), ev.getTargetY(), ev.getTargetZ());
        return true;
    }

    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        Level target = transition.newLevel();
        Vec3 pos = transition.pos();
        if (target == this.level) {
            teleportTo(pos.x, pos.y, pos.z);
            setYRot(transition.yRot());
            setXRot(transition.xRot());
            return this;
        }
        stopRiding();
        ejectPassengers();
        @SuppressWarnings("unchecked")
        Entity copy = ((EntityType<Entity>) type).create(target);
        if (copy == null) return null;
        CompoundTag tag = new CompoundTag();
        saveWithoutId(tag);
        copy.load(tag);
        copy.moveTo(pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        copy.setDeltaMovement(transition.speed());
        setRemoved(RemovalReason.CHANGED_DIMENSION);
        target.addFreshEntity(copy);
        return copy;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        // Clamps every pitch to -90..90; Minecraft's setXRot only rejects non-finite values and
        // leaves clamping to callers such as moveTo.
        this.xRot = Mth.clamp(xRot, -90.0f, 90.0f);
    }

    public void setYHeadRot(float rot) {
    }

    public void setYBodyRot(float rot) {
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean onGround() {
        return onGround;
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        this.dimensions = getDimensions(pose);
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowingTag = glowing;
    }

    public boolean isCurrentlyGlowing() {
        return glowingTag;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Tests two keys where Minecraft tests the bypasses-invulnerability tag, and skips its
        // creative-player, fire-immunity and fall-immunity cases.
        return isRemoved() || invulnerable && !source.is(DamageTypes.GENERIC_KILL)
                && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    protected Component getTypeName() {
        // Adds a fallback title-cased from the id path, so leash_knot gives Leash Knot; Minecraft
        // returns the bare description.
        ResourceLocation id = EntityType.getKey(type);
        String path = id != null ? id.getPath() : "entity";
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("_")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return Component.translatableWithFallback(type.getDescriptionId(), sb.toString());
    }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    public Component getDisplayName() {
        return getName();
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void setRemoved(RemovalReason reason) {
        // Only marks the entity and, for destroying reasons, unmounts it; Minecraft also notifies
        // the level callback and frees passengers whatever the reason.
        if (removalReason == null) removalReason = reason;
        if (reason.shouldDestroy()) {
            stopRiding();
            ejectPassengers();
        }
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void unsetRemoved() {
        removalReason = null;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /**
     * The force flag is ignored and no canRide or capacity check runs either way, whereas
     * Minecraft runs those checks unless force is set.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle) return false;
        if (vehicle == this || vehicle.isRemoved()) return false;
        for (Entity v = vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        positionRider();
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        if (!old.isRemoved() && MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, old, level, false))) return;
        this.vehicle = null;
        old.passengers.remove(this);
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    private void positionRider() {
        if (vehicle != null) setPos(vehicle.x, vehicle.y + vehicle.getBbHeight() * 0.75, vehicle.z);
    }

    public float distanceTo(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public void tick() {
        setOldPosAndRot();
        tickCount++;
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else {
                positionRider();
                return;
            }
        }
        // Minecraft's base tick moves nothing, but here motion is applied and then scaled by
        // 0.546, zeroing any axis whose scaled speed falls under 0.003: a speed of 0.005 becomes
        // 0.00273, so that axis stops.
        Vec3 m = deltaMovement;
        if (m.x != 0 || m.y != 0 || m.z != 0) {
            setPos(x + m.x, y + m.y, z + m.z);
            double f = 0.546;
            double nx = Math.abs(m.x * f) < 0.003 ? 0 : m.x * f;
            double ny = Math.abs(m.y * f) < 0.003 ? 0 : m.y * f;
            double nz = Math.abs(m.z * f) < 0.003 ? 0 : m.z * f;
            deltaMovement = new Vec3(nx, ny, nz);
        }
    }

    public boolean save(CompoundTag tag) {
        ResourceLocation id = EntityType.getKey(type);
        // Refuses any removed entity, while Minecraft still saves one removed with
        // UNLOADED_TO_CHUNK.
        if (id == null || isRemoved() || isPassenger()) return false;
        tag.putString("id", id.toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Uses separate PosX, MotionX and YRot-style keys and a plain-text CustomName, where
        // Minecraft writes Pos, Motion and Rotation lists and a JSON name, so the two formats
        // don't match.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (glowingTag) tag.putBoolean("Glowing", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"),
                tag.getFloat("YRot"), tag.getFloat("XRot"));
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        glowingTag = tag.getBoolean("Glowing");
        noGravity = tag.getBoolean("NoGravity");
        readAdditionalSaveData(tag);
        refreshDimensions();
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public String toString() {
        // Formats with the default locale and no level name, unlike Minecraft, which formats with
        // Locale.ROOT.
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}

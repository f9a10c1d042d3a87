// Stand-in for Minecraft's net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public static final int ATTACK_INTERVAL = 20;

    protected final PathNavigation navigation;
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0f;
    @Nullable private Entity leashHolder;
    @Nullable private UUID leashHolderId;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, @Nullable SpawnGroupData groupData) {
        return groupData;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    /**
     * An unchanged target returns before any LivingChangeTargetEvent is posted, unlike Forge's
     * Mob, which posts the event on every call, even for the same target.
     */
    public void setTarget(@Nullable LivingEntity newTarget) {
        if (newTarget == target) return;
        LivingChangeTargetEvent ev = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        this.target = ev.getNewTarget();
    }

    /**
     * Deals only the ATTACK_DAMAGE value, without the knockback, enchantment or fire bonuses that
     * Minecraft's doHurtTarget adds.
     */
    public boolean doHurtTarget(Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        return target.hurt(damageSources().mobAttack(this), damage);
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void restrictTo(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    public void clearRestriction() {
        this.restrictRadius = -1.0f;
    }

    public boolean hasRestriction() {
        return restrictRadius != -1.0f;
    }

    public BlockPos getRestrictCenter() {
        return restrictCenter;
    }

    public boolean canBeLeashed() {
        return !isLeashed();
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    @Nullable
    public Entity getLeashHolder() {
        return leashHolder;
    }

    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
        this.leashHolderId = holder.getUUID();
        stopRiding();
    }

    public void dropLeash(boolean broadcast, boolean dropItem) {
        if (leashHolder == null && leashHolderId == null) return;
        leashHolder = null;
        leashHolderId = null;
        if (dropItem && !level().isClientSide) {
            ItemEntity item = new ItemEntity(level(), getX(), getY() + 0.1, getZ(), new ItemStack(Items.LEAD));
            item.setDefaultPickUpDelay();
            level().addFreshEntity(item);
        }
    }

    /**
     * Past 6 blocks the mob is moved straight to the point 6 blocks from its holder (8 blocks away
     * gives f = 0.25, a 2-block move), whereas Minecraft's PathfinderMob pulls it by setting its
     * velocity.
     */
    protected void tickLeash() {
        if (leashHolder == null && leashHolderId != null && level() instanceof ServerLevel sl) {
            leashHolder = sl.getEntity(leashHolderId);
        }
        if (leashHolder == null) return;
        if (!leashHolder.isAlive() || leashHolder.level() != level()) {
            dropLeash(true, true);
            return;
        }
        float dist = distanceTo(leashHolder);
        if (dist > 10.0f) {
            dropLeash(true, true);
        } else if (dist > 6.0f) {
            double f = (dist - 6.0) / dist;
            setPos(getX() + (leashHolder.getX() - getX()) * f, getY() + (leashHolder.getY() - getY()) * f,
                    getZ() + (leashHolder.getZ() - getZ()) * f);
        }
    }

    /**
     * Here the mob chases its target and strikes every ATTACK_INTERVAL ticks without any goals,
     * unlike Minecraft, where a mob moves and attacks only through its registered goals.
     */
    @Override
    protected void aiStep() {
        super.aiStep();
        tickLeash();
        if (noAi) return;
        if (attackCooldown > 0) attackCooldown--;
        if (target != null && (!target.isAlive() || target.level() != level())) {
            setTarget(null);
        }
        if (target != null) {
            navigation.moveTo(target, 1.0);
            double reach = getBbWidth() / 2.0 + target.getBbWidth() / 2.0 + 1.0;
            if (distanceToSqr(target) <= reach * reach && attackCooldown <= 0
                    && getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
                attackCooldown = ATTACK_INTERVAL;
                doHurtTarget(target);
            }
        }
        navigation.tick();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (noAi) tag.putBoolean("NoAI", true);
        UUID holder = leashHolder != null ? leashHolder.getUUID() : leashHolderId;
        if (holder != null) tag.putUUID("Leash", holder);
        if (hasRestriction()) {
            tag.putInt("HomeX", restrictCenter.getX());
            tag.putInt("HomeY", restrictCenter.getY());
            tag.putInt("HomeZ", restrictCenter.getZ());
            tag.putFloat("HomeRadius", restrictRadius);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
        leashHolderId = tag.hasUUID("Leash") ? tag.getUUID("Leash") : null;
        if (tag.contains("HomeRadius")) {
            restrictTo(new BlockPos(tag.getInt("HomeX"), tag.getInt("HomeY"), tag.getInt("HomeZ")),
                    (int) tag.getFloat("HomeRadius"));
        }
    }
}

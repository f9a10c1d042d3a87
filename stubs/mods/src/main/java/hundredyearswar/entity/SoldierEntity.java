// Stand-in for Hundred Years War's soldier entity.
package hundredyearswar.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class SoldierEntity extends PathfinderMob {
    private static final ResourceLocation EQUIPMENT_HEALTH =
            ResourceLocation.fromNamespaceAndPath("hundred_years_war", "equipment_health");
    private static final ResourceLocation EQUIPMENT_DAMAGE =
            ResourceLocation.fromNamespaceAndPath("hundred_years_war", "equipment_damage");
    public static final double HEALTH_PER_LEVEL = 5.0;
    public static final double DAMAGE_PER_LEVEL = 1.0;
    private static final double HOME_RANGE_SQR = 8.0 * 8.0;

    private UUID ownerUUID;
    private int equipmentLevel = 1;
    private boolean canNaturalDespawn = true;
    private boolean forceAttackTarget;
    private boolean startAttacking;
    private LivingEntity hywTarget;
    private BlockPos homePosition;
    private BlockPos commandHomePosition;
    private boolean commandHold;

    public SoldierEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 3.0);
    }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID owner) { this.ownerUUID = owner; }

    public int getEquipmentLevel() { return equipmentLevel; }
    public void setEquipmentLevel(int level) { this.equipmentLevel = Math.max(1, level); }

    public void setDefaultEquipment() {
        applyEquipment();
        setHealth(getMaxHealth());
    }

    private void applyEquipment() {
        bonus(Attributes.MAX_HEALTH, EQUIPMENT_HEALTH, (equipmentLevel - 1) * HEALTH_PER_LEVEL);
        bonus(Attributes.ATTACK_DAMAGE, EQUIPMENT_DAMAGE, (equipmentLevel - 1) * DAMAGE_PER_LEVEL);
    }

    private void bonus(Holder<Attribute> attribute, ResourceLocation id, double amount) {
        AttributeInstance inst = getAttribute(attribute);
        if (inst == null) return;
        if (inst.getModifier(id) != null) inst.removeModifier(id);
        if (amount > 0) inst.addTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    public boolean canNaturalDespawn() { return canNaturalDespawn; }
    public void setCanNaturalDespawn(boolean can) { this.canNaturalDespawn = can; }

    public boolean isForceAttackTarget() { return forceAttackTarget; }
    public void setForceAttackTarget(boolean force) { this.forceAttackTarget = force; }

    public void setStartAttacking(boolean start) { this.startAttacking = start; }

    public void setHywTarget(LivingEntity target) { this.hywTarget = target; }

    public void setHomePosition(BlockPos pos) { this.homePosition = pos; }

    public void setCommandHomePosition(BlockPos pos) { this.commandHomePosition = pos; }

    public void setCommandHold(boolean hold) { this.commandHold = hold; }

    // Nothing in this stand-in gives soldiers commands, so there are none to clear.
    public void clearCommandedGoals() {}

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return canNaturalDespawn;
    }

    @Override
    public void tick() {
        super.tick();
        if (!isAlive()) return;
        if (hywTarget != null && !hywTarget.isAlive()) {
            hywTarget = null;
            forceAttackTarget = false;
            startAttacking = false;
        }
        if (forceAttackTarget && hywTarget != null) {
            if (startAttacking && getTarget() != hywTarget) setTarget(hywTarget);
            return;
        }
        if (commandHold) {
            getNavigation().stop();
            return;
        }
        BlockPos home = commandHomePosition != null ? commandHomePosition : homePosition;
        if (getTarget() == null && home != null && getNavigation().isDone()
                && distanceToSqr(home.getX() + 0.5, home.getY(), home.getZ() + 0.5) > HOME_RANGE_SQR) {
            getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, 1.0);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putInt("EquipmentLevel", equipmentLevel);
        tag.putBoolean("CanNaturalDespawn", canNaturalDespawn);
        tag.putBoolean("CommandHold", commandHold);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        if (tag.contains("EquipmentLevel")) equipmentLevel = Math.max(1, tag.getInt("EquipmentLevel"));
        if (tag.contains("CanNaturalDespawn")) canNaturalDespawn = tag.getBoolean("CanNaturalDespawn");
        commandHold = tag.getBoolean("CommandHold");
        applyEquipment();
    }
}

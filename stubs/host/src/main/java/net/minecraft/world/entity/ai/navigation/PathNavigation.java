// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    public static final double ARRIVE_DISTANCE = 0.5;

    protected final Mob mob;
    @Nullable private Vec3 goal;
    @Nullable private Entity goalEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always returns true and never checks that a path exists, whereas Minecraft returns false
     * when it finds no path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.goalEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.goalEntity = entity;
        this.goal = entity.position();
        this.speedModifier = speed;
        return true;
    }

    public void stop() {
        goal = null;
        goalEntity = null;
    }

    public boolean isDone() {
        return goal == null;
    }

    protected double stepLength() {
        return Math.min(1.0, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
    }

    /**
     * The mob moves in a straight line by setting its position, passing through blocks and
     * ignoring gravity, whereas Minecraft follows a block path and steers through move control.
     */
    public void tick() {
        if (goal == null) return;
        if (goalEntity != null) {
            if (goalEntity.isRemoved() || goalEntity.level() != mob.level()) {
                stop();
                return;
            }
            goal = goalEntity.position();
        }
        double dx = goal.x - mob.getX(), dy = goal.y - mob.getY(), dz = goal.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double arrive = goalEntity != null ? ARRIVE_DISTANCE + (mob.getBbWidth() + goalEntity.getBbWidth()) / 2.0
                : ARRIVE_DISTANCE;
        if (dist <= arrive) {
            if (goalEntity == null) stop();
            return;
        }
        double step = stepLength();
        if (step <= 0) return;
        double move = Math.min(step, dist - (goalEntity != null ? arrive : 0.0));
        if (goalEntity == null && dist <= step) move = dist;
        double nx = mob.getX() + dx / dist * move;
        double ny = mob.getY() + dy / dist * move;
        double nz = mob.getZ() + dz / dist * move;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setYRot(yaw);
        mob.setYBodyRot(yaw);
        mob.setYHeadRot(yaw);
        mob.setPos(nx, ny, nz);
        if (goalEntity == null && mob.distanceToSqr(goal.x, goal.y, goal.z) <= ARRIVE_DISTANCE * ARRIVE_DISTANCE) {
            stop();
        }
    }
}

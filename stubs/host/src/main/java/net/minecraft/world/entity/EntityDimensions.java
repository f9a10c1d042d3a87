// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Unlike Minecraft's record, this keeps no eye height or fixed flag.
 */
public record EntityDimensions(float width, float height) {

    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height);
    }

    public AABB makeBoundingBox(double x, double y, double z) {
        double hw = width / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + height, z + hw);
    }
}

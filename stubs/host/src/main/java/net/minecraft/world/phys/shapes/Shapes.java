// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        AABB b = new AABB(x0, y0, z0, x1, y1, z1);
        // Any box covering the unit cube, even one reaching past it, becomes BLOCK, and a
        // zero-volume box still yields one box; Minecraft returns empty for the latter.
        return isUnitCube(b) ? BLOCK : new VoxelShape(List.of(b));
    }

    static boolean isUnitCube(AABB b) {
        return b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1;
    }
}

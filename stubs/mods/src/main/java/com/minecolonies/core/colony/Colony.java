// Stand-in for MineColonies' colony.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Colony implements IColony {
    private final int id;
    private final String name;
    private final ResourceKey<Level> dimension;
    private final BlockPos center;
    private final int minX, minZ, maxX, maxZ;

    Colony(int id, String name, ResourceKey<Level> dimension, BlockPos center, int chunkRadius) {
        this.id = id;
        this.name = name;
        this.dimension = dimension;
        this.center = center;
        // Here the claim is a fixed square of chunks around the center; in MineColonies the
        // claimed chunks grow with the colony's buildings.
        int cx = Math.floorDiv(center.getX(), 16);
        int cz = Math.floorDiv(center.getZ(), 16);
        int r = Math.max(0, chunkRadius);
        this.minX = (cx - r) * 16;
        this.minZ = (cz - r) * 16;
        this.maxX = (cx + r) * 16 + 15;
        this.maxZ = (cz + r) * 16 + 15;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCoordInColony(Level level, BlockPos pos) {
        if (level == null || pos == null || !dimension.equals(level.dimension())) return false;
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }
}

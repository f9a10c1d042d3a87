// Stand-in for MineColonies' com.minecolonies.api.colony.IColony.
package com.minecolonies.api.colony;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColony {
    int getID();

    String getName();

    ResourceKey<Level> getDimension();

    BlockPos getCenter();

    boolean isCoordInColony(Level level, BlockPos pos);
}

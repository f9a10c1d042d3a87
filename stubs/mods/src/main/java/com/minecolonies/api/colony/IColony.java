// Stand-in for MineColonies' com.minecolonies.api.colony.IColony.
package com.minecolonies.api.colony;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A colony: an id, a name, a dimension and the area of the chunks it claims. */
public interface IColony {
    int getID();

    String getName();

    ResourceKey<Level> getDimension();

    BlockPos getCenter();

    /** True when {@code pos} in {@code level} lies in the colony's claimed area (any height). */
    boolean isCoordInColony(Level level, BlockPos pos);
}

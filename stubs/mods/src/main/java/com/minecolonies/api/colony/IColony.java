// Stand-in for MineColonies' com.minecolonies.api.colony.IColony.
package com.minecolonies.api.colony;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IColony {

    String getName();

    boolean isCoordInColony(Level level, BlockPos pos);
}

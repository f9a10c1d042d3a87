// Stand-in for MineColonies' com.minecolonies.api.colony.IColonyManager.
package com.minecolonies.api.colony;

import com.minecolonies.core.colony.ColonyManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColonyManager {
    static IColonyManager getInstance() {
        return ColonyManager.INSTANCE;
    }

    IColony getColonyByPosFromWorld(Level level, BlockPos pos);

    IColony createColony(ResourceKey<Level> dimension, String name, BlockPos center, int chunkRadius);
}

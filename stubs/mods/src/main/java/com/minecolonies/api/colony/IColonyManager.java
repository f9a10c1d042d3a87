// Stand-in for MineColonies' com.minecolonies.api.colony.IColonyManager.
package com.minecolonies.api.colony;

import java.util.List;

import com.minecolonies.core.colony.ColonyManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Knows every colony. Holds none until a run creates some. */
public interface IColonyManager {
    static IColonyManager getInstance() {
        return ColonyManager.INSTANCE;
    }

    /** The colony whose claim holds {@code pos} in that level's dimension, or null. */
    IColony getColonyByPosFromWorld(Level level, BlockPos pos);

    IColony getColonyByDimension(int id, ResourceKey<Level> dimension);

    List<IColony> getAllColonies();

    /** Founds a colony claiming every chunk within {@code chunkRadius} chunks of the center's chunk. */
    IColony createColony(ResourceKey<Level> dimension, String name, BlockPos center, int chunkRadius);

    void deleteColony(int id);
}

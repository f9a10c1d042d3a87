// Stand-in for MineColonies' colony manager.
package com.minecolonies.core.colony;

import java.util.ArrayList;
import java.util.List;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ColonyManager implements IColonyManager {
    public static final ColonyManager INSTANCE = new ColonyManager();

    private final List<IColony> colonies = new ArrayList<>();
    private int nextId = 1;

    @Override
    public IColony getColonyByPosFromWorld(Level level, BlockPos pos) {
        for (IColony c : colonies) {
            if (c.isCoordInColony(level, pos)) return c;
        }
        return null;
    }

    @Override
    public IColony createColony(ResourceKey<Level> dimension, String name, BlockPos center, int chunkRadius) {
        Colony c = new Colony(nextId++, name, dimension, center, chunkRadius);
        colonies.add(c);
        return c;
    }

    public void reset() {
        colonies.clear();
        nextId = 1;
    }
}

// Stand-in for Forge's net.minecraftforge.common.util.BlockSnapshot.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {

    private final ResourceKey<Level> dimension;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState replacedBlock;

    private BlockSnapshot(ResourceKey<Level> dimension, LevelAccessor level, BlockPos pos) {
        this.dimension = dimension;
        this.level = level;
        this.pos = pos.immutable();
        this.replacedBlock = level.getBlockState(pos);
    }

    public static BlockSnapshot create(ResourceKey<Level> dimension, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(dimension, level, pos);
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getCurrentBlock() {
        return level.getBlockState(pos);
    }

    public boolean restore() {
        // Puts back only the saved block state; Forge's snapshot also keeps and restores block
        // entity data.
        return level.setBlock(pos, replacedBlock, 3);
    }
}

// Stand-in for Minecraft's net.minecraft.world.level.block.FenceGateBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceGateBlock extends Block {
    /**
     * Fixed here; Minecraft varies it by facing and gives open gates none.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 6, 16, 24, 10);

    public FenceGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return hasCollision ? SHAPE : super.getCollisionShape(state, level, pos);
    }
}

// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerSetSpawnEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerSetSpawnEvent extends PlayerEvent {

    private final ResourceKey<Level> spawnLevel;
    private final BlockPos newSpawn;
    private final boolean forced;

    /**
     * Spawn level, position and forced flag are kept with no getters, while Forge's event offers
     * them.
     */
    public PlayerSetSpawnEvent(Player player, ResourceKey<Level> spawnLevel, BlockPos newSpawn, boolean forced) {
        super(player);
        this.spawnLevel = spawnLevel;
        this.newSpawn = newSpawn;
        this.forced = forced;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}

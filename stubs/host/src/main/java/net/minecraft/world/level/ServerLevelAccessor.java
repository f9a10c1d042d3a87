// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A level accessor on the server side that can name its server level. */
public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}

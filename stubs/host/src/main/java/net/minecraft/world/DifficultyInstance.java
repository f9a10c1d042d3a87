// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: the stand-in spawns read no difficulty.
package net.minecraft.world;

public class DifficultyInstance {
}

// Stand-in for Minecraft's net.minecraft.world.ContainerListener.
package net.minecraft.world;

@FunctionalInterface
public interface ContainerListener {
    void containerChanged(Container container);
}

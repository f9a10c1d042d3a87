// Stand-in for Minecraft's net.minecraft.world.ContainerListener.
package net.minecraft.world;

/** Told when a simple container's contents change. */
@FunctionalInterface
public interface ContainerListener {
    void containerChanged(Container container);
}

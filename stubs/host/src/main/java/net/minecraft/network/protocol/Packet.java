// Stand-in for Minecraft's net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

/** A message sent over a connection; the stand-in keeps packets as plain objects. */
public interface Packet<T> {
}

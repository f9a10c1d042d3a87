// Stand-in for Minecraft's net.minecraft.ResourceLocationException.
package net.minecraft;

/** Thrown for a malformed resource location. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}

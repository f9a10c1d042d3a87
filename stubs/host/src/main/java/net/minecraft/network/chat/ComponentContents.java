// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents.
package net.minecraft.network.chat;

public interface ComponentContents {
    void appendText(StringBuilder out);
}

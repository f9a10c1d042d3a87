// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents.
package net.minecraft.network.chat;

/** The own content of a component (without siblings). */
public interface ComponentContents {
    /** Appends this content's plain text. */
    void appendText(StringBuilder out);
}

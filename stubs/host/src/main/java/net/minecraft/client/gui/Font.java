// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        // Every character counts six pixels, while the game measures each glyph's real width.
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }
}

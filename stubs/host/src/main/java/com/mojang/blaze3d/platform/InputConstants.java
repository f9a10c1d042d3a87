// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_K = 75;
    public static final int KEY_RETURN = 257;
    public static final int KEY_NUMPADENTER = 335;

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
    }
}

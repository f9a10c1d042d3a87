// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named, rebindable key: held state plus a count of queued presses. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Type getType() { return type; }
    public int getKeyCode() { return keyCode; }
    public InputConstants.Key getKey() { return type.getOrCreate(keyCode); }

    public boolean isDown() { return down; }

    /** Host: hold or release the key. */
    public void setDown(boolean down) { this.down = down; }

    /** Host: one press (queues a click, as the game does when the key goes down). */
    public void click() { clickCount++; }

    /** Takes one queued press; false when none are left. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host: presses still queued. */
    public int clickCount() { return clickCount; }

    @Override
    public String toString() { return "KeyMapping[" + name + "]"; }
}

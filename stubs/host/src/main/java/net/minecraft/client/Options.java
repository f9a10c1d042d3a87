// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1,
            "key.categories.gameplay");
    /**
     * Lists only keyUse, not every game key.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        keyMappings.add(keyUse);
    }
}

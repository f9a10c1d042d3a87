// Stand-in for MineColonies' mod entry class (mod id minecolonies).
package com.minecolonies.core;

import net.minecraftforge.fml.common.Mod;

@Mod(MineColonies.MODID)
public class MineColonies {
    public static final String MODID = "minecolonies";

    public MineColonies() {}
}

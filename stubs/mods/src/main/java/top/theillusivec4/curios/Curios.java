// Stand-in for Curios's mod entry class (mod id curios).
package top.theillusivec4.curios;

import net.minecraftforge.fml.common.Mod;

@Mod(Curios.MODID)
public class Curios {
    public static final String MODID = "curios";

    public Curios() {}
}

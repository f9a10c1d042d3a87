// Stand-in for Curios's mod entry class (mod id curios).
package top.theillusivec4.curios;

import net.minecraftforge.fml.common.Mod;

/** Marks the mod as loaded; slot types come from the run (CuriosApi.registerSlot). */
@Mod(Curios.MODID)
public class Curios {
    public static final String MODID = "curios";

    public Curios() {}
}

// Stand-in for Curios's top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraftforge.items.IItemHandlerModifiable;

/** The stacks of one curio slot type. */
public interface IDynamicStackHandler extends IItemHandlerModifiable {
}

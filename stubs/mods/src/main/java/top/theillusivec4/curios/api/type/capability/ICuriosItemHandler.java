// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** An entity's curio inventory: one stacks handler per slot type id. */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();
}

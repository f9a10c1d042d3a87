// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Only getCurios is declared here, while Curios's interface has many more methods.
 */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();
}

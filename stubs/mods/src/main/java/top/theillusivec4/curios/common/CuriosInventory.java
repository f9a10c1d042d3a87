// Stand-in for Curios's entity curio inventory.
package top.theillusivec4.curios.common;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class CuriosInventory implements ICuriosItemHandler {
    private final Map<String, CurioStacksHandler> handlers = new LinkedHashMap<>();

    public void sync(Collection<SlotType> types) {
        for (SlotType t : types) {
            CurioStacksHandler h = handlers.get(t.id());
            if (h == null) handlers.put(t.id(), new CurioStacksHandler(t));
            else h.resize(t.size());
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return java.util.Collections.unmodifiableMap(handlers);
    }
}

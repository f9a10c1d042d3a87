// Stand-in for Curios's per-slot-type stacks handler.
package top.theillusivec4.curios.common;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * This holds only the regular and cosmetic stacks, while Curios's handler also tracks modifiers
 * and render toggles.
 */
public class CurioStacksHandler implements ICurioStacksHandler {
    private final SlotType type;
    private final DynamicStackHandler stacks;
    private final DynamicStackHandler cosmetic;

    public CurioStacksHandler(SlotType type) {
        this.type = type;
        this.stacks = new DynamicStackHandler(type);
        this.cosmetic = new DynamicStackHandler(type);
    }

    void resize(int size) {
        stacks.resize(size);
        cosmetic.resize(size);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public IDynamicStackHandler getCosmeticStacks() {
        return cosmetic;
    }
}

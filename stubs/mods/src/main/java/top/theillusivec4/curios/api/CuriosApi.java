// Stand-in for Curios's top.theillusivec4.curios.api.CuriosApi.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;
import top.theillusivec4.curios.common.SlotType;

public final class CuriosApi {
    private static final Map<String, SlotType> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<UUID, CuriosInventory> INVENTORIES = new HashMap<>();

    private CuriosApi() {}

    /**
     * Only players get an inventory here, kept in a static UUID map rather than as an entity
     * capability, and resynced to the registered slots on each call.
     */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        CuriosInventory inv = INVENTORIES.computeIfAbsent(entity.getUUID(), k -> new CuriosInventory());
        inv.sync(SLOT_TYPES.values());
        return Optional.of(inv);
    }

    public static void registerSlot(String id, int size, Item... accepted) {
        SLOT_TYPES.put(id, new SlotType(id, Math.max(0, size), Set.copyOf(java.util.Arrays.asList(accepted))));
    }

    public static void reset() {
        SLOT_TYPES.clear();
        INVENTORIES.clear();
    }
}

package com.valrivex.kidnapransom.prison;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Soft-dependency bridge to Curios via reflection: when Curios is absent every method
 * no-ops (confiscate takes nothing, tryEquip fails, handlers resolve empty).
 * Slot handlers come as {@code IItemHandlerModifiable}, so item moves need no Curios
 * types at all — only the reflective capability lookup does.
 */
public final class CuriosCompat {
    private CuriosCompat() {}

    private static boolean init = false;
    private static boolean present = false;
    private static Method getCuriosInventory;   // CuriosApi.getCuriosInventory(LivingEntity) -> Optional
    private static Method getCurios;            // ICuriosItemHandler.getCurios() -> Map<String, ICurioStacksHandler>
    private static Method getStacks;            // ICurioStacksHandler.getStacks() -> IDynamicStackHandler
    private static Method getCosmeticStacks;    // ICurioStacksHandler.getCosmeticStacks() -> IDynamicStackHandler

    private static void ensure() {
        if (init) return;
        // init is set before the try, so there is only one attempt. present becomes true only
        // after every method has been found.
        init = true;
        try {
            var api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            var handler = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
            var stacks = Class.forName("top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler");
            getCuriosInventory = api.getMethod("getCuriosInventory", LivingEntity.class);
            getCurios = handler.getMethod("getCurios");
            getStacks = stacks.getMethod("getStacks");
            getCosmeticStacks = stacks.getMethod("getCosmeticStacks");
            present = true;
        } catch (Throwable t) {
            present = false;
        }
    }

    /** Every live slot handler (equipment + cosmetic) for this entity; empty if absent. */
    private static List<IItemHandlerModifiable> handlersOf(LivingEntity entity) {
        ensure();
        if (!present || entity == null) return List.of();
        try {
            Object opt = getCuriosInventory.invoke(null, entity);
            // The API hands back an Optional. Anything else, or an empty Optional, means no
            // inventory.
            if (!(opt instanceof Optional<?> o) || o.isEmpty()) return List.of();
            Object inv = o.get();
            Object map = getCurios.invoke(inv);
            if (!(map instanceof Map<?, ?> m)) return List.of();
            List<IItemHandlerModifiable> out = new ArrayList<>();
            // Null handlers are skipped. Each slot type contributes both its equipment and its
            // cosmetic handler, as long as they implement IItemHandlerModifiable.
            for (Object sh : m.values()) {
                if (sh == null) continue;
                Object f = getStacks.invoke(sh);
                if (f instanceof IItemHandlerModifiable h) out.add(h);
                Object c = getCosmeticStacks.invoke(sh);
                if (c instanceof IItemHandlerModifiable h) out.add(h);
            }
            return out;
        } catch (Throwable t) {
            return List.of();
        }
    }

    /** Strip every slotted item, return them. Empty if Curios is absent. */
    public static List<ItemStack> confiscate(LivingEntity entity) {
        List<ItemStack> taken = new ArrayList<>();
        for (IItemHandlerModifiable h : handlersOf(entity)) {
            for (int slot = 0; slot < h.getSlots(); slot++) {
                ItemStack st = h.getStackInSlot(slot);
                if (st == null || st.isEmpty()) continue;
                // The returned list holds copies made before each slot is emptied, so they are
                // detached from the handler's stacks.
                taken.add(st.copy());
                h.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
        return taken;
    }

    /** Equip an item in the first empty, valid slot. False if none free/valid (or Curios absent). */
    public static boolean tryEquip(LivingEntity entity, ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        for (IItemHandlerModifiable h : handlersOf(entity)) {
            for (int slot = 0; slot < h.getSlots(); slot++) {
                // Handlers and slots are scanned in order, and the first empty slot that accepts
                // the item wins.
                if (h.getStackInSlot(slot).isEmpty() && h.isItemValid(slot, stack)) {
                    // The whole stack goes into one slot, count included; the caller's stack is
                    // not changed.
                    h.setStackInSlot(slot, stack.copy());
                    return true;
                }
            }
        }
        return false;
    }
}

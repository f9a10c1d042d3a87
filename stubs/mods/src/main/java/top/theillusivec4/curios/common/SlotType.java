// Stand-in for Curios's slot type definition.
package top.theillusivec4.curios.common;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record SlotType(String id, int size, Set<Item> accepted) {
    public boolean accepts(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        // An empty set admits any item, while Curios checks tags instead.
        return accepted.isEmpty() || accepted.contains(stack.getItem());
    }
}

// Stand-in for Curios's slot stack handler.
package top.theillusivec4.curios.common;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DynamicStackHandler implements IDynamicStackHandler {
    private final SlotType type;
    private ItemStack[] stacks;

    public DynamicStackHandler(SlotType type) {
        this.type = type;
        this.stacks = new ItemStack[type.size()];
        java.util.Arrays.fill(stacks, ItemStack.EMPTY);
    }

    void resize(int size) {
        if (size == stacks.length) return;
        ItemStack[] next = new ItemStack[size];
        for (int i = 0; i < size; i++) next[i] = i < stacks.length ? stacks[i] : ItemStack.EMPTY;
        stacks = next;
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    /**
     * A null stack is stored as EMPTY here, whereas Forge's ItemStackHandler list rejects null.
     */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return slot >= 0 && slot < stacks.length && type.accepts(stack);
    }
}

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

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack == null ? ItemStack.EMPTY : stack;
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return slot >= 0 && slot < stacks.length && type.accepts(stack);
    }

    public int getSlotLimit(int slot) {
        return 1;
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack == null || stack.isEmpty() || !stacks[slot].isEmpty() || !isItemValid(slot, stack)) return stack;
        ItemStack rest = stack.copy();
        ItemStack one = rest.split(1);
        if (!simulate) stacks[slot] = one;
        return rest;
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack in = stacks[slot];
        if (amount <= 0 || in.isEmpty()) return ItemStack.EMPTY;
        if (simulate) return in.copy().split(amount);
        ItemStack out = in.split(amount);
        if (in.isEmpty()) stacks[slot] = ItemStack.EMPTY;
        return out;
    }
}

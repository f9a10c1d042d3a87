// Stand-in for Forge's net.minecraftforge.items.IItemHandler.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's interface, this one has no insertItem, extractItem or getSlotLimit.
 */
public interface IItemHandler {

    int getSlots();

    ItemStack getStackInSlot(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}

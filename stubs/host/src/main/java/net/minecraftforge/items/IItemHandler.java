// Stand-in for Forge's net.minecraftforge.items.IItemHandler.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Slots of item stacks. */
public interface IItemHandler {

    int getSlots();

    ItemStack getStackInSlot(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}

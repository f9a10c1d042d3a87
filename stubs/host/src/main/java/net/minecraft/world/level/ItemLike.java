// Stand-in for Minecraft's net.minecraft.world.level.ItemLike.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item: items themselves and blocks (through their block item). */
public interface ItemLike {
    Item asItem();
}

// Stand-in for Minecraft's net.minecraft.world.MenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that can open a menu, with the title shown on it. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}

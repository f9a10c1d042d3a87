package com.valrivex.kidnapransom.block;

import com.valrivex.kidnapransom.KidnapRansom;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

/** A prisoner's crafting grid at the Prison Terminal. */
public class TerminalCraftingMenu extends CraftingMenu {

    private final ContainerLevelAccess access;

    public TerminalCraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(id, inventory, access);
        this.access = access;
    }

    /**
     * The plain crafting menu closes away from a crafting table, so it is checked against the
     * terminal instead.
     */
    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, KidnapRansom.PRISON_TERMINAL.get());
    }
}

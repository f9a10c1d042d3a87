/*
 * Declares an uncommon weapon enchantment whose only active equipment slot is the main hand, with
 * no levels beyond the first.
 */
package com.valrivex.kidnapransom.enchant;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class NonLethalEnchantment extends Enchantment {

    public NonLethalEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int getMaxLevel() {
        // A cap of one gives the enchantment no higher tiers.
        return 1;
    }
}

// Stand-in for Hundred Years War's soldier scroll item.
package hundredyearswar.item;

import net.minecraft.world.item.Item;

public class SoldierScrollItem extends Item {
    private final String soldier;
    private final int equipmentLevel;

    public SoldierScrollItem(Item.Properties properties, String soldier, int equipmentLevel) {
        super(properties);
        this.soldier = soldier;
        this.equipmentLevel = equipmentLevel;
    }

    public int getEquipmentLevel() {
        return equipmentLevel;
    }
}

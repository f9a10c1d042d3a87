// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlot.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND), OFFHAND(Type.HAND), FEET(Type.HUMANOID_ARMOR), LEGS(Type.HUMANOID_ARMOR),
    CHEST(Type.HUMANOID_ARMOR), HEAD(Type.HUMANOID_ARMOR);

    public enum Type { HAND, HUMANOID_ARMOR }

    /**
     * The type is stored but cannot be read here, whereas Minecraft's enum has getType.
     */
    private final Type type;

    EquipmentSlot(Type type) {
        this.type = type;
    }
}

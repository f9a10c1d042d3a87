// Stand-in for Minecraft's net.minecraft.world.entity.EntityEvent.
package net.minecraft.world.entity;

public class EntityEvent {
    public static final byte TALISMAN_ACTIVATE = 35;
}

// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, ENTITY_CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_RAIDS
}

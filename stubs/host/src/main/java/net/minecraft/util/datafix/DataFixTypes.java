// Stand-in for Minecraft's net.minecraft.util.datafix.DataFixTypes.
package net.minecraft.util.datafix;

/** Kinds of saved data an upgrade could apply to; the stand-in runs no upgrades. */
public enum DataFixTypes {
    LEVEL, PLAYER, ENTITY_CHUNK, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_RAIDS
}

package com.valrivex.kidnapransom.prison;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Soft-dependency bridge to MineColonies ({@code com.minecolonies.api.colony.IColony})
 * via reflection — same pattern as {@link CuriosCompat}: when MineColonies is absent,
 * every call returns a neutral result and behaviour is unchanged.
 *
 * Used to tell whether a prisoner is inside the terminal's colony and whether a block
 * change reaches into a colony foreign to the dungeon.
 */
public final class ColonyCompat {
    private ColonyCompat() {}

    private static boolean init = false;
    private static boolean present = false;
    private static Object manager;
    private static Method getColonyByPos;
    private static Method isCoordInColony;

    /**
     * Runs only once. init is set before the attempt, so a failed lookup is not retried and
     * present stays false.
     */
    private static void ensure() {
        if (init) return;
        init = true;
        try {
            var mgr = Class.forName("com.minecolonies.api.colony.IColonyManager");
            var colony = Class.forName("com.minecolonies.api.colony.IColony");
            manager = mgr.getMethod("getInstance").invoke(null);
            getColonyByPos = mgr.getMethod("getColonyByPosFromWorld", Level.class, BlockPos.class);
            isCoordInColony = colony.getMethod("isCoordInColony", Level.class, BlockPos.class);
            // Present needs a non-null manager as well as both methods.
            present = manager != null;
        } catch (Throwable t) {
            present = false;
        }
    }

    /**
     * Null when MineColonies is absent, no colony holds the position, or the reflective call
     * throws.
     */
    private static Object colonyAt(Level level, BlockPos pos) {
        ensure();
        if (!present) return null;
        try {
            return getColonyByPos.invoke(manager, level, pos);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * -1 = terminal not in a colony (or unknown), 0 = prisoner inside the terminal's colony,
     * 1 = prisoner outside it.
     */
    public static int escapeState(Level level, BlockPos terminal, BlockPos prisoner) {
        Object colony = colonyAt(level, terminal);
        if (colony == null) return -1;
        try {
            // A failed membership check counts as unknown (-1), never as escaped.
            return (boolean) isCoordInColony.invoke(colony, level, prisoner) ? 0 : 1;
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * True if {@code newBlock} lies in a MineColonies colony that contains neither the
     * terminal, the anchor, nor the centre of the dungeon's volume.
     */
    public static boolean breaksIntoForeignColony(Level level, Dungeon d, BlockPos newBlock) {
        ensure();
        if (!present || d == null) return false;
        Object blockColony = colonyAt(level, newBlock);
        if (blockColony == null) return false;
        // The block's colony is the dungeon's own if it holds the terminal, the anchor or the
        // volume centre. Any one of them is enough.
        if (d.terminal != null && inColony(blockColony, level, d.terminal)) return false;
        if (d.anchor != null && inColony(blockColony, level, d.anchor)) return false;
        if (d.volMin != null && d.volMax != null) {
            // Integer midpoint, truncated toward zero: x corners 0 and 5 give 2, and -5 and 0 give
            // -2.
            BlockPos c = new BlockPos((d.volMin.getX() + d.volMax.getX()) / 2,
                    (d.volMin.getY() + d.volMax.getY()) / 2,
                    (d.volMin.getZ() + d.volMax.getZ()) / 2);
            if (inColony(blockColony, level, c)) return false;
        }
        return true;
    }

    private static boolean inColony(Object colony, Level level, BlockPos pos) {
        try {
            return (boolean) isCoordInColony.invoke(colony, level, pos);
        } catch (Throwable t) {
            // A failed check counts as outside the colony, so the foreign test goes on to the next
            // point.
            return false;
        }
    }
}

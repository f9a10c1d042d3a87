package com.valrivex.kidnapransom.prison;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Flood-fills the contiguous "open space" (air plus blocks without a collision shape) immediately touching a
 * Dungeon Terminal. The reachable region is the cell volume. If that region grows beyond {@code maxDim} on any
 * axis before the flood fill terminates, it has leaked past the intended cell boundary and detection fails.
 */
public final class Enclosure {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private Enclosure() {}

    /** Result of a detection: {@code enclosed} true with the interior set, else {@code failHint} explains why. */
    public static final class Result {
        public final boolean enclosed;
        public final Set<BlockPos> interior;
        public final BlockPos min;   // inclusive bounds
        public final BlockPos max;
        /** An inside-of-cell position resting on the cell floor where possible. */
        public final BlockPos anchor;
        /** Null on success; otherwise a human-readable explanation. */
        public final String failHint;
        /** Reached span on each axis (0 if none). */
        public final int reachX;
        public final int reachY;
        public final int reachZ;

        private Result(boolean enclosed, Set<BlockPos> interior, BlockPos min, BlockPos max,
                       BlockPos anchor, String failHint, int rx, int ry, int rz) {
            this.enclosed = enclosed;
            this.interior = interior;
            this.min = min;
            this.max = max;
            this.anchor = anchor;
            this.failHint = failHint;
            this.reachX = rx;
            this.reachY = ry;
            this.reachZ = rz;
        }

        static Result fail(String hint, int rx, int ry, int rz) {
            return new Result(false, new HashSet<>(), null, null, null, hint, rx, ry, rz);
        }
    }

    /**
     * Force-solid containment for the flood fill: doors, trapdoors and fence gates may report an empty
     * collision shape when open, so they are treated as walls regardless.
     */
    private static boolean isAlwaysWall(BlockState s) {
        Block b = s.getBlock();
        String id = BuiltInRegistries.BLOCK.getKey(b).getPath();
        // Matches by substring of the registry path in any namespace, so any id whose path
        // contains these words (for example "oak_trapdoor" or "iron_door") blocks the fill even
        // when open.
        return id.contains("trapdoor") || id.contains("door") || id.contains("fence_gate");
    }

    /** Flood-passable: air, or anything other than a forced wall with no collision shape. */
    private static boolean isPassable(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.isAir()) return true;
        if (isAlwaysWall(s)) return false;
        return s.getCollisionShape(level, pos).isEmpty();
    }

    private static boolean canFloodInto(Level level, BlockPos pos, BlockPos terminal) {
        // The terminal position is never added to the interior, even when its block has no
        // collision shape.
        if (pos.equals(terminal)) return false; // never flood onto the terminal itself
        if (!level.isInWorldBounds(pos)) return false;
        return isPassable(level, pos);
    }

    public static Result detect(Level level, BlockPos terminal, int maxDim) {
        // Seeds: open-space cells in the six neighbours. If the terminal is buried in a wall/floor/
        // ceiling, none of its neighbours are open space and detection fails.
        List<BlockPos> seeds = new ArrayList<>();
        for (Direction d : Direction.values()) {
            BlockPos n = terminal.relative(d);
            if (canFloodInto(level, n, terminal)) seeds.add(n);
        }
        if (seeds.isEmpty()) {
            return Result.fail("no open space found next to the terminal; place it so one face touches the inside of the cell, not buried in a wall or floor.", 0, 0, 0);
        }

        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos s : seeds) { visited.add(s); queue.add(s); }
        // Bounds start at the first seed; the other seeds widen them once they are polled.
        int minX = seeds.get(0).getX(), minY = seeds.get(0).getY(), minZ = seeds.get(0).getZ();
        int maxX = minX, maxY = minY, maxZ = minZ;

        while (!queue.isEmpty()) {
            BlockPos cur = queue.poll();
            // Bounds grow only when a cell is polled, not when it is queued, so the size check
            // below sees every cell before any of its neighbours are added.
            minX = Math.min(minX, cur.getX()); maxX = Math.max(maxX, cur.getX());
            minY = Math.min(minY, cur.getY()); maxY = Math.max(maxY, cur.getY());
            minZ = Math.min(minZ, cur.getZ()); maxZ = Math.max(maxZ, cur.getZ());

            // Spans are inclusive: minX 10 and maxX 14 give sx 5. The fill stops as soon as any
            // axis exceeds maxDim, which bounds the work even in an open area.
            int sx = maxX - minX + 1, sy = maxY - minY + 1, sz = maxZ - minZ + 1;
            if (sx > maxDim || sy > maxDim || sz > maxDim) {
                // When several axes overflow, the hint names only one, checked in the order x, y,
                // z.
                String axis = sx > maxDim ? "east-west" : (sy > maxDim ? "up-down" : "north-south");
                return Result.fail("the space is not sealed; the open air leaks past " + maxDim + " blocks (" + axis
                        + "). Look for a gap, a missing ceiling or floor, or a slab/stair/glass/fence/open-door left in a wall (those let it leak).", sx, sy, sz);
            }
            for (Direction d : Direction.values()) {
                BlockPos n = cur.relative(d);
                if (!visited.contains(n) && canFloodInto(level, n, terminal)) {
                    visited.add(n);
                    queue.add(n);
                }
            }
        }

        BlockPos min = new BlockPos(minX, minY, minZ);
        BlockPos max = new BlockPos(maxX, maxY, maxZ);
        BlockPos anchor = computeAnchor(level, visited, min, max);
        // The queue drained completely, so every visited cell was polled and lies within min..max.
        return new Result(true, visited, min, max, anchor, null, maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
    }

    /**
     * Picks the inside anchor point: the lowest cell in the bbox centre column that is interior with a
     * non-interior cell below it; otherwise the lowest interior cell; otherwise the bottom of the bbox centre.
     */
    private static BlockPos computeAnchor(Level level, Set<BlockPos> interior, BlockPos min, BlockPos max) {
        // Integer division truncates toward zero: minX -5 and maxX -2 give cx -3.
        int cx = (min.getX() + max.getX()) / 2, cz = (min.getZ() + max.getZ()) / 2;
        // Lowest point first so the anchor is on the floor.
        for (int y = min.getY(); y <= max.getY(); y++) {
            BlockPos p = new BlockPos(cx, y, cz);
            // The first interior cell from the bottom whose block below is not interior rests on
            // the floor or another non-passable block.
            if (interior.contains(p) && !interior.contains(p.below())) return p;
        }
        BlockPos best = null;
        for (BlockPos p : interior) {
            if (best == null || p.getY() < best.getY()) best = p;
        }
        // The bbox fallback is reached only when the interior is empty; detect always passes at
        // least one seed.
        return best != null ? best : new BlockPos(cx, min.getY(), cz);
    }
}

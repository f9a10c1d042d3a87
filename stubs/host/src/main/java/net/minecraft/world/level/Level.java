// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps blocks, block entities and entities in plain in-memory collections, with no chunks, light
 * engine or client sync, unlike the real class.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    /**
     * Not in the real class: sounds and entity events are stored here as text rather than sent to
     * players.
     */
    public final List<String> effectLog = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private boolean unsaved;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public abstract RegistryAccess registryAccess();

    @Override
    @Nullable
    public MinecraftServer getServer() {
        // Always null in this stub, even for a server-side level.
        return null;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        this.gameTime = time;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Ignores the position and the world, unlike the real method, which uses difficulty, day
        // time and local inhabited time.
        return new DifficultyInstance();
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY())
                && pos.getX() >= -30000000 && pos.getZ() >= -30000000
                && pos.getX() < 30000000 && pos.getZ() < 30000000;
    }

    public boolean isLoaded(BlockPos pos) {
        // Only a bounds check here; the real method also needs the chunk to be loaded.
        return isInWorldBounds(pos);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        if (state.getLightEmission() > 0) lightSources.add(key);
        else lightSources.remove(key);
        unsaved = true;
        old.onRemove(this, key, state, (flags & 64) != 0);
        if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(key);
            if (be == null || !be.getType().isValid(state)) {
                BlockEntity fresh = eb.newBlockEntity(key, state);
                if (fresh != null) setBlockEntity(fresh);
            } else {
                be.setBlockState(state);
            }
        } else if (blockEntities.containsKey(key)) {
            removeBlockEntity(key);
        }
        state.onPlace(this, key, old, (flags & 64) != 0);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, UPDATE_ALL);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL | (isMoving ? 64 : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops the block's own item instead of rolling its loot table, and plays no break effect.
        if (dropBlock && !isClientSide) Block.dropResources(state, this, pos);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos key = be.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(key, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        unsaved = true;
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
            unsaved = true;
        }
    }

    public List<BlockEntity> getBlockEntities() {
        return List.copyOf(blockEntities.values());
    }

    public Set<BlockPos> getBlockPositions() {
        return Collections.unmodifiableSet(blocks.keySet());
    }

    public void blockEntityChanged(BlockPos pos) {
        unsaved = true;
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is 15 unless a solid, skylight-blocking block lies above; block light is
        // emission minus Manhattan distance, ignoring walls.
        if (layer == LightLayer.SKY) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(pos.getX(), pos.getY() + 1, pos.getZ());
            for (; p.getY() < getMaxBuildHeight(); p.move(0, 1, 0)) {
                BlockState s = blocks.get(p);
                if (s != null && !s.getCollisionShape(this, p).isEmpty() && !s.propagatesSkylight()) return 0;
            }
            return 15;
        }
        int best = getBlockState(pos).getLightEmission();
        for (BlockPos src : lightSources) {
            int lit = getBlockState(src).getLightEmission() - src.distManhattan(pos);
            if (lit > best) best = lit;
        }
        return Math.max(0, Math.min(15, best));
    }

    public boolean noCollision(AABB box) {
        int x0 = Mth.floor(box.minX), x1 = Mth.floor(box.maxX - 1.0E-7);
        int y0 = Mth.floor(box.minY), y1 = Mth.floor(box.maxY - 1.0E-7);
        int z0 = Mth.floor(box.minZ), z1 = Mth.floor(box.maxZ - 1.0E-7);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    p.set(x, y, z);
                    BlockState s = blocks.get(p);
                    if (s == null) continue;
                    VoxelShape shape = s.getCollisionShape(this, p);
                    for (AABB part : shape.toAabbs()) {
                        if (part.move(x, y, z).intersects(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Ignores the entity and checks neither entity collisions nor the world border, unlike the
        // real level.
        return noCollision(box);
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                          SoundSource source, float volume, float pitch) {
        effectLog.add("sound " + sound.getLocation() + " " + source + " at " + fmt(x) + "," + fmt(y) + "," + fmt(z)
                + " volume " + volume + " pitch " + pitch);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        effectLog.add("entity event " + event + " on " + entity.getId());
    }

    private static String fmt(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    public boolean addFreshEntity(Entity entity) {
        // Rejects only the same instance, while the real server level also refuses a duplicate
        // UUID.
        if (entities.contains(entity)) return false;
        if (entity.level() != this) entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) {
            if (e.getId() == id && !e.isRemoved()) return e;
        }
        return null;
    }

    @Nullable
    public Entity getEntityByUUID(UUID id) {
        for (Entity e : entities) {
            if (!e.isRemoved() && e.getUUID().equals(id)) return e;
        }
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.isRemoved() || !type.isInstance(e)) continue;
            T t = type.cast(e);
            if (e.getBoundingBox().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && e.level() == this) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            tickBlockEntity(be);
        }
    }

    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        @SuppressWarnings("unchecked")
        net.minecraft.world.level.block.entity.BlockEntityType<T> type =
                (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType();
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, type);
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    public void dropItem(double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        addFreshEntity(new ItemEntity(this, x, y, z, stack));
    }
}

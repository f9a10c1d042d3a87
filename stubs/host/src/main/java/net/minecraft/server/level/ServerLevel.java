// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private DimensionDataStorage dataStorage;
    private BlockPos sharedSpawnPos = BlockPos.ZERO;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public DimensionDataStorage getDataStorage() {
        if (dataStorage == null) {
            dataStorage = new DimensionDataStorage(server.getLevelPath(dimension()).resolve("data"), this::registryAccess);
        }
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawnPos;
    }

    /**
     * The angle is dropped in this stub. Minecraft stores it with the spawn position in the level
     * data.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        sharedSpawnPos = pos.immutable();
    }

    @Nullable
    public Entity getEntity(UUID id) {
        return getEntityByUUID(id);
    }

    public CompoundTag saveBlocks() {
        CompoundTag root = new CompoundTag();
        root.putLong("GameTime", getGameTime());
        ListTag list = new ListTag();
        for (BlockPos pos : getBlockPositions()) {
            BlockState s = getBlockState(pos);
            CompoundTag t = new CompoundTag();
            t.putLong("pos", pos.asLong());
            t.putString("id", BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString());
            list.add(t);
        }
        root.put("Blocks", list);
        ListTag bes = new ListTag();
        for (BlockEntity be : getBlockEntities()) {
            bes.add(be.saveWithFullMetadata(registryAccess()));
        }
        root.put("BlockEntities", bes);
        setUnsaved(false);
        return root;
    }

    public void loadBlocks(CompoundTag root) {
        setGameTime(root.getLong("GameTime"));
        ListTag list = root.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
            if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) continue;
            Block b = BuiltInRegistries.BLOCK.get(id);
            setBlock(BlockPos.of(t.getLong("pos")), b.defaultBlockState(), UPDATE_CLIENTS);
        }
        ListTag bes = root.getList("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < bes.size(); i++) {
            CompoundTag t = bes.getCompound(i);
            BlockPos pos = new BlockPos(t.getInt("x"), t.getInt("y"), t.getInt("z"));
            BlockEntity be = getBlockEntity(pos);
            if (be != null) be.loadWithComponents(t, registryAccess());
        }
        setUnsaved(false);
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}

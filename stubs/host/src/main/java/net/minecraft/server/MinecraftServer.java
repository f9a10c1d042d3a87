// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer {
    private final Path savePath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache;
    private final Commands commands = new Commands();
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path savePath) {
        this.savePath = savePath;
        this.playerList = new PlayerList(this);
        this.profileCache = new GameProfileCache(savePath.resolve("usercache.txt"));
    }

    public void start() {
        if (!levels.isEmpty()) {
            throw new IllegalStateException("The server was already started");
        }
        // Only the overworld and the nether are created here, while Minecraft's server also
        // creates the End and any other dimension in the world's settings.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        profileCache.load();
        for (ServerLevel level : levels.values()) {
            loadLevel(level);
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
    }

    public void tick() {
        if (!running) {
            throw new IllegalStateException("The server is not running");
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
            saveLevel(level);
        }
        playerList.saveAll();
        profileCache.save();
    }

    public void stop() {
        if (!running) {
            return;
        }
        for (ServerPlayer p : new java.util.ArrayList<>(playerList.getPlayers())) {
            playerList.remove(p);
        }
        saveAll();
        running = false;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public int getTickCount() {
        return tickCount;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.current();
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getSavePath() {
        return savePath;
    }

    /**
     * Each level's folder is named by its key's path, such as "the_nether". Minecraft instead
     * keeps the overworld in the save root, the nether in DIM-1, the End in DIM1 and other
     * dimensions under dimensions/namespace/path.
     */
    public Path getLevelPath(ResourceKey<Level> key) {
        return savePath.resolve(key.location().getPath());
    }

    public int runCommand(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(this, player.serverLevel(), player, player.opLevel);
        return commands.performPrefixedCommand(source, line);
    }

    private void saveLevel(ServerLevel level) {
        Path dir = getLevelPath(level.dimension());
        CompoundTag blocks = level.saveBlocks();
        blocks.putLong("SpawnPos", level.getSharedSpawnPos().asLong());
        ListTag entities = new ListTag();
        for (Entity e : level.getEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(e instanceof Player) && e.save(tag)) {
                entities.add(tag);
            }
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", entities);
        write(blocks, dir.resolve("blocks.dat"));
        write(root, dir.resolve("entities.dat"));
    }

    private void loadLevel(ServerLevel level) {
        Path dir = getLevelPath(level.dimension());
        CompoundTag blocks = read(dir.resolve("blocks.dat"));
        if (blocks != null) {
            level.loadBlocks(blocks);
            if (blocks.contains("SpawnPos")) {
                level.setDefaultSpawnPos(BlockPos.of(blocks.getLong("SpawnPos")), 0f);
            }
        }
        CompoundTag entities = read(dir.resolve("entities.dat"));
        if (entities != null) {
            ListTag list = entities.getList("Entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                EntityType.create(list.getCompound(i), level).ifPresent(level::addFreshEntity);
            }
        }
    }

    private static void write(CompoundTag tag, Path file) {
        try {
            NbtIo.write(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }

    private static CompoundTag read(Path file) {
        if (!Files.exists(file)) {
            return null;
        }
        try {
            return NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }
}

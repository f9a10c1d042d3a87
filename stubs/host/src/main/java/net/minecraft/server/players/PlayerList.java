// Stand-in for Minecraft's net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getGameProfile().getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public ServerPlayer join(String name) {
        return join(name, null);
    }

    public ServerPlayer join(String name, Property skin) {
        ServerPlayer player = connect(name, skin);
        placeNewPlayer(player);
        return player;
    }

    /** The player of a connection that has not logged in yet: {@link #placeNewPlayer} logs it in. */
    public ServerPlayer connect(String name, Property skin) {
        if (getPlayerByName(name) != null) {
            throw new IllegalStateException(name + " is already online");
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        if (skin != null) {
            profile.getProperties().put("textures", skin);
        }
        ServerLevel level = server.overworld();
        CompoundTag saved = readPlayerData(id);
        if (saved != null && saved.contains("Dimension")) {
            ServerLevel savedLevel = levelNamed(saved.getString("Dimension"));
            if (savedLevel != null) {
                level = savedLevel;
            }
        }
        return new ServerPlayer(server, level, profile);
    }

    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = readPlayerData(player.getUUID());
        if (saved != null) {
            player.load(saved.getCompound("Player"));
            player.getInventory().load(saved.getList("Inventory", 10));
        } else {
            BlockPos spawn = player.serverLevel().getSharedSpawnPos();
            player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        }
        players.add(player);
        player.serverLevel().addFreshEntity(player);
        server.getProfileCache().add(player.getGameProfile());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
        player.stopRiding();
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.level().removeEntity(player);
    }

    public ServerPlayer respawn(ServerPlayer player, boolean keepAll) {
        ServerLevel target = null;
        BlockPos pos = player.getRespawnPosition();
        if (pos != null) {
            target = server.getLevel(player.getRespawnDimension());
        }
        if (target == null) {
            target = server.overworld();
            pos = target.getSharedSpawnPos();
        }
        player.unsetRemoved();
        player.revive();
        if (!keepAll) {
            player.removeAllEffects();
        }
        player.setHealth(player.getMaxHealth());
        player.teleportTo(target, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), player.getXRot());
        if (!target.getEntities().contains(player)) {
            target.addFreshEntity(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepAll));
        return player;
    }

    public void saveAll() {
        for (ServerPlayer p : players) {
            save(p);
        }
    }

    public void save(ServerPlayer player) {
        CompoundTag tag = new CompoundTag();
        tag.put("Player", player.saveWithoutId(new CompoundTag()));
        tag.put("Inventory", player.getInventory().save(new ListTag()));
        tag.putString("Dimension", player.level().dimension().location().toString());
        Path file = playerFile(player.getUUID());
        try {
            NbtIo.write(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save player data to " + file, e);
        }
    }

    private CompoundTag readPlayerData(UUID id) {
        Path file = playerFile(id);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            return NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read player data from " + file, e);
        }
    }

    private Path playerFile(UUID id) {
        return server.getSavePath().resolve("playerdata").resolve(id.toString().toLowerCase(Locale.ROOT) + ".dat");
    }

    private ServerLevel levelNamed(String id) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension().location().toString().equals(id)) {
                return level;
            }
        }
        return null;
    }
}

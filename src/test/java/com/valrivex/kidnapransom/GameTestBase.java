package com.valrivex.kidnapransom;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.StandinHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Boots the stand-in host with the mod, as the example does, on a fresh world save for each test. */
public abstract class GameTestBase {

    @TempDir
    protected Path save;
    protected MinecraftServer server;
    protected ServerLevel level;

    @BeforeEach
    void boot() {
        server = StandinHost.startServer(save);
        Config.SPEC.resetToDefaults();
        level = server.overworld();
    }

    @AfterEach
    void shutdown() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.disconnect();
        server.stop();
    }

    /** A player joins at x, y, z; the first argument true makes them the local client. */
    protected ServerPlayer join(boolean local, String name, double x, double y, double z) {
        ServerPlayer p = local ? StandinHost.joinLocal(server, name) : server.getPlayerList().join(name);
        p.teleportTo(x, y, z);
        return p;
    }

    protected void restart() {
        server.stop();
        Minecraft.getInstance().disconnect();
        server = StandinHost.startServer(save);
        level = server.overworld();
    }

    protected void tick(int n) {
        StandinHost.tick(server, n);
    }

    /** All chat and action-bar text the player received, one per line. */
    protected static String told(Player p) {
        StringBuilder sb = new StringBuilder();
        for (Component c : p.chatLog) sb.append(c.getString()).append('\n');
        for (Component c : p.actionBarLog) sb.append(c.getString()).append('\n');
        return sb.toString();
    }

    protected void fill(BlockPos a, BlockPos b, BlockState state) {
        for (BlockPos p : BlockPos.betweenClosed(a, b)) level.setBlockAndUpdate(p.immutable(), state);
    }

    /**
     * A stone cell with inner room x 1..3, y 1..2, z 1..3 from the origin, a bed inside and the terminal
     * in the wall at (2, 1, 0), backed by stone outside. Returns the terminal's position.
     */
    protected BlockPos cell(BlockPos o) {
        fill(o, o.offset(4, 3, 4), Blocks.STONE.defaultBlockState());
        fill(o.offset(1, 1, 1), o.offset(3, 2, 3), Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(o.offset(3, 1, 3), Blocks.RED_BED.defaultBlockState());
        BlockPos terminal = o.offset(2, 1, 0);
        level.setBlockAndUpdate(terminal, KidnapRansom.PRISON_TERMINAL.get().defaultBlockState());
        level.setBlockAndUpdate(terminal.north(), Blocks.STONE.defaultBlockState());
        return terminal;
    }
}

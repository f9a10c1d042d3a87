// Stand-in for the game launcher: boots the stand-in, starts an integrated server and logs in the local client.
package net.minecraftforge.fml.loading;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

import java.nio.file.Path;

/** Host facade used by the example and by runs that act as players. */
public final class StandinHost {
    private StandinHost() {
    }

    /** Loads the mods (once per JVM), then starts a server on the world save folder. */
    public static MinecraftServer startServer(Path save) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(save);
        server.start();
        return server;
    }

    /** A player joins the server and becomes the local client's player. */
    public static ServerPlayer joinLocal(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().join(name);
        Minecraft.getInstance().setLocalPlayer(player);
        return player;
    }

    /** A player leaves the server; if they were the local client's player, the client is left without one. */
    public static void leave(MinecraftServer server, ServerPlayer player) {
        server.getPlayerList().remove(player);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == player) {
            mc.disconnect();
        }
    }

    /** Ticks the server, then the client, n times. */
    public static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.getInstance().tick();
        }
    }
}

// Stand-in for the game launcher: boots the stand-in, starts an integrated server and logs in the local client.
package net.minecraftforge.fml.loading;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

import java.nio.file.Path;

public final class StandinHost {
    private StandinHost() {
    }

    public static MinecraftServer startServer(Path save) {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(save);
        server.start();
        return server;
    }

    public static ServerPlayer joinLocal(MinecraftServer server, String name) {
        // The client is connected before the login event, so what the mod sends at login reaches it.
        ServerPlayer player = server.getPlayerList().connect(name, null);
        Minecraft.getInstance().setLocalPlayer(player);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public static void leave(MinecraftServer server, ServerPlayer player) {
        server.getPlayerList().remove(player);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == player) {
            mc.disconnect();
        }
    }

    public static void tick(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            Minecraft.getInstance().tick();
        }
    }
}

// Stand-in for Minecraft's net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;

public class Minecraft {
    private static Minecraft instance;

    public Player player;
    public Level level;
    public Screen screen;
    public Entity crosshairPickEntity;
    public final Options options = new Options();
    public final Font font = new Font();
    public int guiWidth = 640;
    public int guiHeight = 360;
    public final List<Component> chatShown = new ArrayList<>();

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SkinManager skinManager = new SkinManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Camera camera = new Camera();
    private int chatSeen;
    private int actionBarSeen;

    private Minecraft() {}

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * Null just clears the screen here, while Minecraft opens the title screen when no level is
     * loaded, or the death screen when the player is dead.
     */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(guiWidth, guiHeight);
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public SkinManager getSkinManager() { return skinManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public void setLocalPlayer(Player p) {
        player = p;
        level = p == null ? null : p.level();
        crosshairPickEntity = null;
        chatSeen = p == null ? 0 : p.chatLog.size();
        actionBarSeen = p == null ? 0 : p.actionBarLog.size();
    }

    public void disconnect() {
        setScreen(null);
        setLocalPlayer(null);
    }

    public void tick() {
        syncLevel();
        deliverMessages();
        // START and END are posted back to back with no game update between them, unlike
        // Minecraft's tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void renderFrame(float partialTick) {
        syncLevel();
        if (player == null || level == null) return;
        renderBuffers.bufferSource().clearDrawn();
        camera.setPosition(player.getEyePosition(partialTick));
        // The pose starts as the identity matrix and only these five stages are posted, while
        // Forge posts more stages with the real camera view.
        PoseStack pose = new PoseStack();
        Matrix4f matrix = pose.last().pose();
        RenderLevelStageEvent.Stage[] stages = {RenderLevelStageEvent.Stage.AFTER_SKY,
                RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL};
        for (RenderLevelStageEvent.Stage stage : stages) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new Matrix4f(matrix), camera, partialTick));
        }
        renderBuffers.bufferSource().endBatch();
    }

    public boolean receiveChat(Component message) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(message);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        chatShown.add(event.getMessage());
        return true;
    }

    public void receiveActionBar(Component message) {
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(message, null, true));
    }

    public Camera getCamera() { return camera; }

    private void syncLevel() {
        if (player != null) level = player.level();
    }

    private void deliverMessages() {
        if (player == null) return;
        List<Component> chat = player.chatLog;
        if (chat.size() < chatSeen) chatSeen = 0;
        while (chatSeen < chat.size()) receiveChat(chat.get(chatSeen++));
        List<Component> bar = player.actionBarLog;
        if (bar.size() < actionBarSeen) actionBarSeen = 0;
        while (actionBarSeen < bar.size()) receiveActionBar(bar.get(actionBarSeen++));
    }
}

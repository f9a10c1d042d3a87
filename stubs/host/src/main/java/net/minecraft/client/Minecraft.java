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

/**
 * The one local client. Its player is the integrated server's own player object (the host sets it
 * with {@link #setLocalPlayer}); its level is that player's level. The host drives it with
 * {@link #tick()}, {@link #renderFrame(float)} and {@link #receiveChat(Component)}.
 */
public class Minecraft {
    private static Minecraft instance;

    /** The local player, or null when not in a world. */
    public Player player;
    /** The level the local player is in, or null. */
    public Level level;
    /** The open screen, or null. */
    public Screen screen;
    /** The entity under the crosshair, or null (host: set it to aim). */
    public Entity crosshairPickEntity;
    public final Options options = new Options();
    public final Font font = new Font();
    /** GUI-scaled window size screens are laid out for. */
    public int guiWidth = 640;
    public int guiHeight = 360;
    /** Host: every chat message shown in the chat window, in order. */
    public final List<Component> chatShown = new ArrayList<>();
    /** Host: every action-bar (overlay) text shown, in order. */
    public final List<Component> actionBarShown = new ArrayList<>();

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SkinManager skinManager = new SkinManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Camera camera = new Camera();
    private int chatSeen;
    private int actionBarSeen;
    private long frames;

    private Minecraft() {}

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the open screen (calling its removed()) and opens and lays out the new one, if any. */
    public void setScreen(Screen newScreen) {
        if (screen != null) screen.removed();
        screen = newScreen;
        if (newScreen != null) newScreen.init(guiWidth, guiHeight);
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public SkinManager getSkinManager() { return skinManager; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    // ---- host actions ----

    /** Host: log the client in as this player (the server's player object), or out with null. */
    public void setLocalPlayer(Player p) {
        player = p;
        level = p == null ? null : p.level();
        crosshairPickEntity = null;
        chatSeen = p == null ? 0 : p.chatLog.size();
        actionBarSeen = p == null ? 0 : p.actionBarLog.size();
    }

    /** Host: leave the world: no player, level, screen or target. */
    public void disconnect() {
        setScreen(null);
        setLocalPlayer(null);
    }

    /**
     * Host: one client tick. Messages the local player received since the last tick arrive first
     * (through {@link #receiveChat} / {@link #receiveActionBar}), then ClientTickEvent START and END
     * are posted on the game bus.
     */
    public void tick() {
        syncLevel();
        deliverMessages();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Host: one frame. The camera sits at the local player's eyes; RenderLevelStageEvent is posted
     * for each stage with an identity pose; then every buffer is drawn. What was drawn stays in
     * {@code renderBuffers().bufferSource()} until the next frame.
     */
    public void renderFrame(float partialTick) {
        syncLevel();
        if (player == null || level == null) return;
        frames++;
        renderBuffers.bufferSource().clearDrawn();
        camera.setPosition(player.getEyePosition(partialTick));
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

    /** Host: a chat message arrives; shown unless a ClientChatReceivedEvent listener cancels it. */
    public boolean receiveChat(Component message) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(message);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        chatShown.add(event.getMessage());
        return true;
    }

    /** Host: an action-bar text arrives; shown unless a ClientChatReceivedEvent listener cancels it. */
    public boolean receiveActionBar(Component message) {
        ClientChatReceivedEvent event = new ClientChatReceivedEvent(message, null, true);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        actionBarShown.add(event.getMessage());
        return true;
    }

    public Camera getCamera() { return camera; }

    /** Host: frames rendered so far. */
    public long frameCount() { return frames; }

    /** The client follows its player into other levels. */
    private void syncLevel() {
        if (player != null) level = player.level();
    }

    /** Passes on the chat and action-bar texts the local player was sent since the last call. */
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

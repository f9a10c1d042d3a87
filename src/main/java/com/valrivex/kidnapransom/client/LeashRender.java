/*
 * Keeps a client-side map from captive entity id to holder entity id and draws a rope from each
 * captive to its holder after entities render. set adds or clears pairs, and isCaptive answers
 * from the same map, which ClientSetup uses to decide pose and struggle input. Each frame
 * onRenderLevel walks the map, forgets captives that are no longer in the loaded level, and calls
 * draw for pairs whose holder is present. draw builds two crossed 25-step ribbons whose light is
 * blended from the captive's end to the holder's end.
 */
package com.valrivex.kidnapransom.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "kidnapransom", value = Dist.CLIENT)
public final class LeashRender {
    private LeashRender() {}

    /**
     * One holder per captive: a second set for the same captive replaces the earlier holder.
     */
    private static final Map<Integer, Integer> LEASHED = new HashMap<>();

    public static void set(int captiveId, int holderId) {
        // Any negative holder id clears the captive, so it also stops counting as captive for
        // isCaptive.
        if (holderId < 0) {
            LEASHED.remove(captiveId);
        } else {
            LEASHED.put(captiveId, holderId);
        }
    }

    /** Whether this entity is currently flagged as a kidnap captive (client-preview state). */
    public static boolean isCaptive(int entityId) {
        return LEASHED.containsKey(entityId);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (LEASHED.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        float pt = event.getPartialTick();

        // A fresh stack seeded with the event's transform lets draw push and pop without touching
        // the event's own stack.
        PoseStack pose = new PoseStack();
        pose.mulPose(event.getPoseStack());
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        Iterator<Map.Entry<Integer, Integer>> it = LEASHED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> e = it.next();
            Entity captiveE = mc.level.getEntity(e.getKey());
            // Removal goes through the iterator to avoid a ConcurrentModificationException; a
            // missing holder only skips drawing and keeps the entry.
            if (captiveE == null) { it.remove(); continue; }
            Entity holder = mc.level.getEntity(e.getValue());
            if (captiveE instanceof LivingEntity captive && holder != null) {
                draw(pose, buffers, captive, holder, pt, cam);
            }
        }
        // All leashes share one buffer and are flushed once, after every pair has been queued.
        buffers.endBatch(RenderType.leash());
    }

    /** Draws a vanilla-style leash line from the captive to its holder. */
    private static void draw(PoseStack poseStack, MultiBufferSource buffers, LivingEntity entity, Entity holder,
            float pt, Vec3 cam) {
        poseStack.pushPose();
        // Positions are interpolated by partial tick and made camera-relative, because the render
        // transform is centred on the camera.
        double ex = Mth.lerp(pt, entity.xo, entity.getX());
        double ey = Mth.lerp(pt, entity.yo, entity.getY());
        double ez = Mth.lerp(pt, entity.zo, entity.getZ());
        poseStack.translate(ex - cam.x, ey - cam.y, ez - cam.z);

        Vec3 hold = holder.getRopeHoldPosition(pt);
        Vec3 off = entity.getLeashOffset(pt);
        // Leash offset rotated by the body yaw, perpendicular to the facing.
        boolean self = entity == Minecraft.getInstance().player;
        double offX, offZ, offY;
        if (self) {
            // Local player: anchor at chest height, no lateral offset.
            offX = 0.0; offZ = 0.0; offY = 1.3;
        } else {
            // Body yaw is converted from degrees to radians and turned a further 90 degrees before
            // rotating the entity's leash offset into world axes.
            double yaw = Mth.lerp(pt, entity.yBodyRotO, entity.yBodyRot) * ((float) Math.PI / 180F)
                    + (Math.PI / 2D);
            offX = Math.cos(yaw) * off.z + Math.sin(yaw) * off.x;
            offZ = Math.sin(yaw) * off.z - Math.cos(yaw) * off.x;
            offY = off.y;
        }
        double anchorX = ex + offX;
        double anchorY = ey + offY;
        double anchorZ = ez + offZ;
        poseStack.translate(offX, offY, offZ);
        // The rope vector runs from the anchor to the holder's rope hold point; the pose is
        // already translated to the anchor, so vertices are laid out along this vector.
        float sx = (float) (hold.x - anchorX);
        float sy = (float) (hold.y - anchorY);
        float sz = (float) (hold.z - anchorZ);

        VertexConsumer vc = buffers.getBuffer(RenderType.leash());
        Matrix4f mat = poseStack.last().pose();
        // dx and dz form a horizontal perpendicular of length 0.0125. For example, sx=3 and sz=4
        // give scale=0.0025, dx=0.01 and dz=0.0075.
        float scale = Mth.invSqrt(sx * sx + sz * sz) * 0.025F / 2.0F;
        float dx = sz * scale;
        float dz = sx * scale;
        // Light is sampled at both entities' eye positions and blended along the rope in addPair.
        BlockPos bp0 = BlockPos.containing(entity.getEyePosition(pt));
        BlockPos bp1 = BlockPos.containing(holder.getEyePosition(pt));
        int ebl = block(entity.level(), bp0);
        int hbl = block(holder.level(), bp1);
        int esl = entity.level().getBrightness(LightLayer.SKY, bp0);
        int hsl = holder.level().getBrightness(LightLayer.SKY, bp1);

        // The first pass puts the left edge high and the right edge low, and the reversed pass
        // puts the left edge low and the right edge high, so the two ribbons cross and the rope
        // reads as thick from any angle.
        for (int i = 0; i <= 24; i++) {
            addPair(vc, mat, sx, sy, sz, ebl, hbl, esl, hsl, 0.025F, 0.025F, dx, dz, i, false);
        }
        for (int i = 24; i >= 0; i--) {
            addPair(vc, mat, sx, sy, sz, ebl, hbl, esl, hsl, 0.025F, 0.0F, dx, dz, i, true);
        }
        poseStack.popPose();
    }

    private static int block(Level level, BlockPos p) {
        return level.getBrightness(LightLayer.BLOCK, p);
    }

    private static void addPair(VertexConsumer buf, Matrix4f pose, float sx, float sy, float sz,
            int ebl, int hbl, int esl, int hsl, float yOff, float dy, float dx, float dz,
            int idx, boolean rev) {
        // t runs from 0 at the captive to 1 at the holder; with block light 15 at the captive and
        // 0 at the holder, idx 12 gives t 0.5 and a truncated block light of 7.
        float t = (float) idx / 24.0F;
        int bl = (int) Mth.lerp(t, ebl, hbl);
        int sl = (int) Mth.lerp(t, esl, hsl);
        int light = LightTexture.pack(bl, sl);
        // Shade alternates every step, and rev flips the parity so the two ribbons are dark on
        // opposite steps; idx 0 is 0.7 on the first pass and 1.0 on the second.
        float shade = idx % 2 == (rev ? 1 : 0) ? 0.7F : 1.0F;
        float r = 0.5F * shade, g = 0.4F * shade, b = 0.3F * shade;
        float lx = sx * t;
        // Sag curve from 0 at t=0 to sy at t=1. With sy=2 and t=0.5 it gives 0.5; with sy=-2 and
        // t=0.5 it gives -1.5.
        float ly = sy > 0.0F ? sy * t * t : sy - sy * (1.0F - t) * (1.0F - t);
        float lz = sz * t;
        // Each call adds the two edge vertices of one step, and consecutive pairs join into the
        // strip.
        buf.addVertex(pose, lx - dx, ly + dy, lz + dz).setColor(r, g, b, 1.0F).setLight(light);
        buf.addVertex(pose, lx + dx, ly + yOff - dy, lz - dz).setColor(r, g, b, 1.0F).setLight(light);
    }
}

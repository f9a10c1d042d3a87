/*
 * Tests what the client side shows: chat filtered for a prisoner, the leash rope's vertices and
 * light, the renderer and skin of a PrisonerStandinEntity, and a captive's forced swimming pose.
 * Server and client run in one process. leash downs and leashes a victim, rope renders a frame and
 * returns the vertices drawn with the leash render type, and shows sends a system message to the
 * client player and reports whether chat displayed it.
 */
package com.valrivex.kidnapransom;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.properties.Property;
import com.valrivex.kidnapransom.client.LeashRender;
import com.valrivex.kidnapransom.client.PrisonerStandinRenderer;
import com.valrivex.kidnapransom.down.DownOps;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;
import com.valrivex.kidnapransom.prison.PrisonManager;
import com.valrivex.kidnapransom.prison.PrisonOps;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource.Vertex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** What the client shows. */
class ClientViewTest extends GameTestBase {
    final Minecraft mc = Minecraft.getInstance();

    void leash(ServerPlayer o, ServerPlayer v) {
        // Downing first, with the owner credited, is what lets the lead use capture the victim.
        DownOps.down(server, v, o.getUUID());
        o.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LEAD));
        o.interactOn(v, InteractionHand.MAIN_HAND);
        tick(5);
    }

    List<Vertex> rope() {
        mc.renderFrame(0);
        return mc.renderBuffers().bufferSource().drawnVertices(RenderType.leash());
    }

    boolean shows(Component c) {
        mc.player.sendSystemMessage(c);
        tick(1);
        return mc.chatShown.contains(c);
    }

    @Test
    void prisonerClientHidesPermissionChatUntilFreed() {
        // While Vic is imprisoned, messages carrying a permission translation key are hidden, even
        // one nested inside literal text, while ordinary chat shows; freeing Vic lifts the filter.
        ServerPlayer v = HeldTest.lockUp(this, join(false, "Owner", 0, 1, -3), join(true, "Vic", 0, 1, -5));
        assertFalse(shows(Component.translatable("commands.permission.denied")));
        assertFalse(shows(Component.literal("Claim: ").append(Component.literal("x")
                .append(Component.translatable("claims.no_PERMISSION")))));
        assertTrue(shows(Component.translatable("chat.type.text")));
        PrisonOps.free(server, PrisonManager.get(server).prisoner(v.getUUID()), true);
        assertTrue(shows(Component.translatable("commands.permission.denied")));
    }

    @Test
    void ropeDrawnLitFromBothEndsAndDroppedWithCaptive() {
        ServerPlayer o = join(true, "Owner", 0, 1, 0), b = join(false, "B", 3, 1, 0);
        // A stone block above the rope shades part of it. The rope has 100 vertices, and the sky
        // light packed at vertices 0, 24 and 48 falls from 15 to 7 to 0.
        level.setBlockAndUpdate(new BlockPos(0, 4, 0), Blocks.STONE.defaultBlockState());
        // A textures property on B's profile gives the PrisonerStandinEntity found after B logs
        // out a real skin, so its texture path starts with skins/.
        b.getGameProfile().getProperties().put("textures", new Property("textures", "skin", "sig"));
        leash(o, b);
        List<Vertex> r = rope();
        assertEquals(100, r.size());
        assertEquals(LightTexture.pack(0, 15), r.get(0).light());
        assertEquals(LightTexture.pack(0, 7), r.get(24).light());
        assertEquals(LightTexture.pack(0, 0), r.get(48).light());
        // After B logs out the rope still draws 100 vertices, and B's own entity id is no longer
        // marked captive.
        server.getPlayerList().remove(b);
        tick(5);
        assertEquals(100, rope().size());
        assertFalse(LeashRender.isCaptive(b.getId()));
        PrisonerStandinEntity s = (PrisonerStandinEntity) level.getEntities().stream()
                .filter(e -> e instanceof PrisonerStandinEntity).findFirst().orElseThrow();
        var d = mc.getEntityRenderDispatcher();
        assertInstanceOf(PrisonerStandinRenderer.class, d.getRenderer(s));
        assertTrue(d.getTextureLocation(s).getPath().startsWith("skins/"));
        // An entity created bare, given only an owner, falls back to the default skin that its
        // owner UUID picks.
        PrisonerStandinEntity bare = (PrisonerStandinEntity) KidnapRansom.PRISONER_STANDIN.get().create(level);
        bare.setOwner(new UUID(0, 1), "A");
        assertEquals(DefaultPlayerSkin.get(new UUID(0, 1)).texture(), d.getTextureLocation(bare));
        // B rejoining removes that entity and its captive mark.
        server.getPlayerList().join("B");
        tick(1);
        rope();
        assertTrue(s.isRemoved() && !LeashRender.isCaptive(s.getId()));
    }

    @Test
    void captiveClientSwimsUntilReleased() {
        ServerPlayer o = join(false, "Owner", 0, 1, 0), v = join(true, "Vic", 3, 1, 0);
        leash(o, v);
        // The client puts the captive back into the swimming pose on its tick. After two lead uses
        // cut Vic loose, the pose stays standing and no rope is drawn.
        v.setPose(Pose.STANDING);
        mc.tick();
        assertEquals(Pose.SWIMMING, v.getPose());
        o.interactOn(v, InteractionHand.MAIN_HAND);
        o.interactOn(v, InteractionHand.MAIN_HAND);
        assertTrue(told(o).contains("You cut Vic loose; they stagger free."));
        mc.tick();
        assertEquals(Pose.STANDING, v.getPose());
        assertTrue(rope().isEmpty());
    }
}

/*
 * Renders a PrisonerStandinEntity with the vanilla player model and takes its texture from the
 * skin data the entity holds.
 */
package com.valrivex.kidnapransom.client;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.valrivex.kidnapransom.entity.PrisonerStandinEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** Draws a stand-in body as a player wearing the captive's skin. */
public class PrisonerStandinRenderer extends MobRenderer<PrisonerStandinEntity, PlayerModel<PrisonerStandinEntity>> {

    public PrisonerStandinRenderer(EntityRendererProvider.Context ctx) {
        // false selects the wide-arm player model, and 0.5 is the shadow radius.
        super(ctx, new PlayerModel<>(ctx.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
    }

    /** The skin the stand-in carries, or the default skin its player's UUID picks when it carries none. */
    @Override
    public ResourceLocation getTextureLocation(PrisonerStandinEntity entity) {
        String value = entity.getSkinValue();
        // The owner's UUID is preferred so that the default skin matches the captured player; the
        // entity's own UUID covers an entity with no owner.
        UUID id = entity.getOwnerUUID() == null ? entity.getUUID() : entity.getOwnerUUID();
        if (value.isEmpty()) return DefaultPlayerSkin.get(id).texture();
        // A throwaway profile carries the stored textures property, signature included, so that
        // the skin manager resolves it like a player's.
        GameProfile profile = new GameProfile(id, entity.getOwnerName());
        profile.getProperties().put("textures", new Property("textures", value, entity.getSkinSignature()));
        return Minecraft.getInstance().getSkinManager().getInsecureSkin(profile).texture();
    }
}

// Stand-in for Minecraft's net.minecraft.client.resources.DefaultPlayerSkin.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private static final PlayerSkin STEVE = new PlayerSkin(
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png"),
            PlayerSkin.Model.WIDE, true);
    private static final PlayerSkin ALEX = new PlayerSkin(
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/slim/alex.png"),
            PlayerSkin.Model.SLIM, true);

    private DefaultPlayerSkin() {}

    public static PlayerSkin get(UUID id) {
        // Picks one of two skins, while the game picks among more default skins.
        return (id.hashCode() & 1) == 0 ? STEVE : ALEX;
    }
}

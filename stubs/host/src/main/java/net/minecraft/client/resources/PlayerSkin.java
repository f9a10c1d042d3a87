// Stand-in for Minecraft's net.minecraft.client.resources.PlayerSkin.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/**
 * Omits the texture URL, cape and elytra fields of the game's record.
 */
public record PlayerSkin(ResourceLocation texture, Model model, boolean secure) {
    public enum Model { SLIM, WIDE }
}

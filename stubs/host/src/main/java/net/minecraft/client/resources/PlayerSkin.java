// Stand-in for Minecraft's net.minecraft.client.resources.PlayerSkin.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** A resolved skin: its texture, arm model, and whether it came from a signed profile property. */
public record PlayerSkin(ResourceLocation texture, Model model, boolean secure) {
    /** Arm width of the player model the skin is made for. */
    public enum Model { SLIM, WIDE }
}

// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id and the hunger exhaustion it causes. */
public record DamageType(String msgId, float exhaustion) {
}

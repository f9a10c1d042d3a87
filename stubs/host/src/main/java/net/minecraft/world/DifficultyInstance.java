// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        float age = Math.min(1.0f, Math.max(0.0f, (levelTime - 72000.0f) / 1440000.0f));
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0f : base.ordinal() * (1.0f + age * 0.25f);
    }

}

// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance.
package net.minecraft.world;

/** The difficulty at one place and time; here the level's difficulty with no regional growth. */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        // The regional part grows with the level's age over the first hours, capped at +1.
        float age = Math.min(1.0f, Math.max(0.0f, (levelTime - 72000.0f) / 1440000.0f));
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0f : base.ordinal() * (1.0f + age * 0.25f);
    }

    public float getEffectiveDifficulty() {
        return effectiveDifficulty;
    }
}

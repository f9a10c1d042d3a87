// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

/**
 * Holds only a name, volume and pitch; Minecraft's also carry break, step, place, hit and fall
 * sounds.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood", 1.0f, 1.0f);
    public static final SoundType GRAVEL = new SoundType("gravel", 1.0f, 1.0f);
    public static final SoundType GRASS = new SoundType("grass", 1.0f, 1.0f);
    public static final SoundType STONE = new SoundType("stone", 1.0f, 1.0f);
    public static final SoundType METAL = new SoundType("metal", 1.0f, 1.5f);
    public static final SoundType GLASS = new SoundType("glass", 1.0f, 1.0f);
    public static final SoundType WOOL = new SoundType("wool", 1.0f, 1.0f);
    public static final SoundType EMPTY = new SoundType("empty", 1.0f, 1.0f);

    private final String name;
    private final float volume;
    private final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return "SoundType{" + name + "}";
    }
}

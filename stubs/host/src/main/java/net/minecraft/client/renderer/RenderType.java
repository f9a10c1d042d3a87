// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

public class RenderType {
    /**
     * Carries only a name, with no shader or vertex format.
     */
    private static final RenderType LEASH = new RenderType("leash");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType leash() { return LEASH; }

    @Override
    public String toString() { return "RenderType[" + name + "]"; }
}

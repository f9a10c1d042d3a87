// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

public final class ModelPart {
    private final ModelLayerLocation layer;
    public boolean visible = true;

    /**
     * Holds no cubes or children, unlike the game's part, which is built from them.
     */
    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }
}

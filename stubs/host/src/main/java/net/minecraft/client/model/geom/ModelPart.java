// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

/** A baked model part; the stand-in keeps only the layer it was baked from and its visibility. */
public final class ModelPart {
    private final ModelLayerLocation layer;
    public boolean visible = true;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }

    /** Host: the layer this part was baked from. */
    public ModelLayerLocation layer() { return layer; }
}

// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");

    private ModelLayers() {}

    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", model), "main");
    }
}

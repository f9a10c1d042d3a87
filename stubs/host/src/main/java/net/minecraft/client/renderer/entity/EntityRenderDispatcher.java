// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) getRenderer(entity.getType());
    }

    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        EntityRenderer<?> r = renderers.get(type);
        // The renderer is built from its provider on first request, while the game's dispatcher
        // builds all renderers on resource reload.
        if (r == null) {
            EntityRendererProvider<?> p = EntityRenderers.provider(type);
            if (p == null) return null;
            r = p.create(new EntityRendererProvider.Context());
            renderers.put(type, r);
        }
        return r;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.resources.ResourceLocation getTextureLocation(Entity entity) {
        EntityRenderer r = getRenderer(entity.getType());
        return r == null ? null : r.getTextureLocation(entity);
    }
}

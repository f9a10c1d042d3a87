// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Builds (once) and hands out the renderer of each entity type from the registered providers. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    /** The renderer for this entity's type; null when no provider was registered for it. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) getRenderer(entity.getType());
    }

    /** Host: the renderer for an entity type; null when no provider was registered for it. */
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        EntityRenderer<?> r = renderers.get(type);
        if (r == null) {
            EntityRendererProvider<?> p = EntityRenderers.provider(type);
            if (p == null) return null;
            r = p.create(new EntityRendererProvider.Context(this));
            renderers.put(type, r);
        }
        return r;
    }

    /** Host: the texture the renderer of this entity's type gives for it, or null without a renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.resources.ResourceLocation getTextureLocation(Entity entity) {
        EntityRenderer r = getRenderer(entity.getType());
        return r == null ? null : r.getTextureLocation(entity);
    }
}

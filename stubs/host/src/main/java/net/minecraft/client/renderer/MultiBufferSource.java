// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Keeps finished vertices in memory for drawnVertices, while the game's buffer source draws
     * each batch on endBatch.
     */
    class BufferSource implements MultiBufferSource {
        public record Vertex(float x, float y, float z, int color, int light) {}

        private final Map<RenderType, Recorder> pending = new LinkedHashMap<>();
        private final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, t -> new Recorder());
        }

        public void endBatch(RenderType type) {
            Recorder r = pending.remove(type);
            if (r == null) return;
            r.finish();
            drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(r.vertices);
        }

        public void endBatch() {
            for (RenderType t : new ArrayList<>(pending.keySet())) endBatch(t);
        }

        public List<Vertex> drawnVertices(RenderType type) {
            return drawn.getOrDefault(type, List.of());
        }

        public void clearDrawn() {
            drawn.clear();
        }

        private static final class Recorder implements VertexConsumer {
            final List<Vertex> vertices = new ArrayList<>();
            boolean open;
            float x, y, z;
            int color = 0xFFFFFFFF;
            int light;

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                finish();
                this.x = x;
                this.y = y;
                this.z = z;
                this.color = 0xFFFFFFFF;
                this.light = 0;
                open = true;
                return this;
            }

            @Override
            public VertexConsumer setColor(float r, float g, float b, float a) {
                color = channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                light = packedLight;
                return this;
            }

            private static int channel(float f) {
                return Math.round(Math.max(0f, Math.min(1f, f)) * 255f);
            }

            void finish() {
                if (!open) return;
                vertices.add(new Vertex(x, y, z, color, light));
                open = false;
            }
        }
    }
}

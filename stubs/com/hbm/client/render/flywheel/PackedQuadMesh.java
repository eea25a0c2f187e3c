// Stand-in for the base mod's com.hbm.client.render.flywheel.PackedQuadMesh: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.render.loader.HFRWavefrontObject;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.lib.model.ModelUtil;
import java.util.Arrays;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector4f;
import org.joml.Vector4fc;

// Quads packed as eight floats per vertex (x, y, z, u, v, nx, ny, nz), with optional per-vertex colours and lights.
public final class PackedQuadMesh implements Mesh {
    private static final int STRIDE = 8;
    private final float[] data;
    private final int @Nullable [] colors;
    private final int @Nullable [] lights;
    private final Vector4f boundingSphere;

    private PackedQuadMesh(float[] data, int @Nullable [] colors, int @Nullable [] lights) {
        this.data = data;
        this.colors = colors;
        this.lights = lights;
        this.boundingSphere = ModelUtil.computeBoundingSphere(data, STRIDE, data.length / STRIDE);
    }

    public static PackedQuadMesh of(float[] data, int @Nullable [] colors, int @Nullable [] lights) {
        return new PackedQuadMesh(data, colors, lights);
    }

    public static PackedQuadMesh of(HFRWavefrontObject mesh, int part) {
        return of(part < 0 ? new float[0] : mesh.groups[part].quads(mesh.smoothing()), null, null);
    }

    public static Builder builder(int quads) {
        return new Builder(quads);
    }

    @Override
    public int vertexCount() {
        return data.length / STRIDE;
    }

    @Override
    public Vector4fc boundingSphere() {
        return boundingSphere;
    }

    public static final class Builder {
        private float[] data;
        private int[] colors;
        private int count;

        private Builder(int quads) {
            data = new float[quads * 4 * STRIDE];
            colors = new int[quads * 4];
        }

        public Builder vertex(float x, float y, float z, int color) {
            if (count == colors.length) {
                data = Arrays.copyOf(data, Math.max(STRIDE, data.length * 2));
                colors = Arrays.copyOf(colors, Math.max(1, colors.length * 2));
            }
            data[count * STRIDE] = x;
            data[count * STRIDE + 1] = y;
            data[count * STRIDE + 2] = z;
            data[count * STRIDE + 7] = 1.0F;
            colors[count++] = color;
            return this;
        }

        public PackedQuadMesh build() {
            return new PackedQuadMesh(Arrays.copyOf(data, count * STRIDE), Arrays.copyOf(colors, count), null);
        }
    }
}

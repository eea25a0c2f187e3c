// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.model.LineModelBuilder: only what ralvetix calls.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.material.StandardMaterialShaders;
import java.util.Arrays;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public final class LineModelBuilder {
    private static final Material MATERIAL = SimpleMaterial.builder().shaders(StandardMaterialShaders.LINE)
            .backfaceCulling(false).cardinalLightingMode(CardinalLightingMode.OFF).build();
    private float[] positions;
    private int vertexCount;

    public LineModelBuilder(int segmentCount) {
        positions = new float[segmentCount * 6];
    }

    public LineModelBuilder line(float x1, float y1, float z1, float x2, float y2, float z2) {
        if (positions.length < (vertexCount + 2) * 3) positions = Arrays.copyOf(positions, Math.max(6, positions.length * 2));
        float[] ends = {x1, y1, z1, x2, y2, z2};
        System.arraycopy(ends, 0, positions, vertexCount * 3, 6);
        vertexCount += 2;
        return this;
    }

    public Model build() {
        int count = vertexCount;
        Vector4f sphere = ModelUtil.computeBoundingSphere(positions, 3, count);
        // The mesh keeps only a vertex count and a bounding sphere and writes no vertex data,
        // whereas the library's meshes also write their vertices for the renderer to draw.
        Mesh mesh = new Mesh() {
            @Override
            public int vertexCount() {
                return count;
            }

            @Override
            public Vector4fc boundingSphere() {
                return sphere;
            }
        };
        return new SingleMeshModel(mesh, MATERIAL);
    }
}

// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.model.ModelUtil: only what ralvetix calls.
package dev.engine_room.flywheel.lib.model;

import org.joml.Vector4f;

public final class ModelUtil {
    private ModelUtil() {
    }

    // Sphere around the centre of the positions' box, reaching the farthest position.
    public static Vector4f computeBoundingSphere(float[] data, int stride, int vertexCount) {
        if (vertexCount == 0) return new Vector4f();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (int i = 0; i < vertexCount; i++) {
            int at = i * stride;
            minX = Math.min(minX, data[at]);
            minY = Math.min(minY, data[at + 1]);
            minZ = Math.min(minZ, data[at + 2]);
            maxX = Math.max(maxX, data[at]);
            maxY = Math.max(maxY, data[at + 1]);
            maxZ = Math.max(maxZ, data[at + 2]);
        }
        float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2, cz = (minZ + maxZ) / 2;
        float radius = 0;
        for (int i = 0; i < vertexCount; i++) {
            int at = i * stride;
            float dx = data[at] - cx, dy = data[at + 1] - cy, dz = data[at + 2] - cz;
            radius = Math.max(radius, dx * dx + dy * dy + dz * dz);
        }
        return new Vector4f(cx, cy, cz, (float) Math.sqrt(radius));
    }
}

// Stand-in for the base mod's com.hbm.render.loader.GroupObject: only what ralvetix calls.
package com.hbm.render.loader;

public class GroupObject {
    // Eight floats per vertex (x, y, z, u, v, nx, ny, nz), four vertices per face.
    private static final int STRIDE = 8;
    public final String name;
    private final float[] quads;
    private final float[] faceNormals;

    public GroupObject(String name, float[] quads, float[] faceNormals) {
        this.name = name;
        this.quads = quads;
        this.faceNormals = faceNormals;
    }

    // Smooth quads carry the file's vertex normals; flat ones carry each face's normal.
    public float[] quads(boolean smoothing) {
        if (smoothing) return quads;
        float[] flat = quads.clone();
        for (int v = 0; v < flat.length / STRIDE; v++) {
            System.arraycopy(faceNormals, v / 4 * 3, flat, v * STRIDE + 5, 3);
        }
        return flat;
    }
}

/*
 * Cuts a model group on the horizontal plane y = top and builds a new group from what lies on or
 * below it. below reads the source as consecutive quads of four STRIDE-float vertices and clips
 * each quad edge by edge into a polygon. It fans that polygon back into quads in a growing buffer
 * and then gives each output quad one normal through faceNormal. All scratch arrays are local, so
 * calls share no state.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.render.loader.GroupObject;

import java.util.Arrays;

import org.jspecify.annotations.Nullable;

/**
 * Cuts the quads of a group on a horizontal plane and keeps the part below it.
 */
final class ClippedGroup {
    /**
     * Floats per vertex: floats 0 to 2 are the position used for normals, and float 1 is the
     * height tested against the plane.
     */
    private static final int STRIDE = 8;

    private ClippedGroup() {}

    /** Returns the quads of {@code group} that lie below {@code top}, or null when none survive. */
    static @Nullable GroupObject below(GroupObject group, boolean smoothing, float top) {
        var src = group.quads(smoothing);
        // The buffer starts at twice the source size and doubles when full, because a clipped quad
        // with five corners fans into two quads.
        float[] quads = new float[src.length * 2];
        int written = 0;
        float[] in = new float[6 * STRIDE];
        float[] out = new float[6 * STRIDE];

        for (int q = 0; q < src.length; q += 4 * STRIDE) {
            System.arraycopy(src, q, in, 0, 4 * STRIDE);
            int n = 0;
            for (int i = 0; i < 4; i++) {
                int a = i * STRIDE;
                int b = ((i + 1) % 4) * STRIDE;
                // Distance below the plane: zero counts as inside, so a vertex exactly on the
                // plane is kept.
                float da = top - in[a + 1];
                float db = top - in[b + 1];
                if (da >= 0) System.arraycopy(in, a, out, n++ * STRIDE, STRIDE);
                if ((da >= 0) != (db >= 0)) {
                    // Fraction along edge a to b where the height meets the plane, applied to all
                    // eight floats so every attribute is interpolated. For example, da = 1 and db
                    // = -3 give t = 0.25.
                    float t = da / (da - db);
                    for (int k = 0; k < STRIDE; k++)
                        out[n * STRIDE + k] = in[a + k] + (in[b + k] - in[a + k]) * t;
                    n++;
                }
            }
            // The clipped polygon is fanned from its first corner into quads; with an odd corner
            // count the last quad repeats its final corner.
            for (int i = 1; i + 1 < n; i += 2) {
                if (written + 4 * STRIDE > quads.length) quads = Arrays.copyOf(quads, quads.length * 2);
                // Corner counts traced: 3 gives {0,1,2,2}, 4 gives {0,1,2,3}, and 5 gives
                // {0,1,2,3} then {0,3,4,4}.
                int[] corners = {0, i, i + 1, i + 2 < n ? i + 2 : i + 1};
                for (int corner : corners) {
                    System.arraycopy(out, corner * STRIDE, quads, written, STRIDE);
                    written += STRIDE;
                }
            }
        }
        // When every quad lies above the plane, the result is null rather than an empty group.
        if (written == 0) return null;

        quads = Arrays.copyOf(quads, written);
        int faces = written / (4 * STRIDE);
        float[] normals = new float[faces * 3];
        for (int f = 0; f < faces; f++) faceNormal(quads, f * 4 * STRIDE, normals, f * 3);
        return new GroupObject(group.name, quads, normals);
    }

    /**
     * Writes the normalised cross product (v1 - v0) x (v2 - v0) of the quad's first three corners
     * to out[at..at+2].
     */
    private static void faceNormal(float[] quads, int base, float[] out, int at) {
        float ax = quads[base + STRIDE] - quads[base];
        float ay = quads[base + STRIDE + 1] - quads[base + 1];
        float az = quads[base + STRIDE + 2] - quads[base + 2];
        float bx = quads[base + 2 * STRIDE] - quads[base];
        float by = quads[base + 2 * STRIDE + 1] - quads[base + 1];
        float bz = quads[base + 2 * STRIDE + 2] - quads[base + 2];
        float nx = ay * bz - az * by;
        float ny = az * bx - ax * bz;
        float nz = ax * by - ay * bx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate face keeps its raw, near-zero cross product instead of dividing by almost
        // nothing.
        if (len < 1.0e-6F) len = 1;
        out[at] = nx / len;
        out[at + 1] = ny / len;
        out[at + 2] = nz / len;
    }
}

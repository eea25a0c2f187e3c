// Stand-in for the base mod's com.hbm.render.loader.HFRWavefrontObject: only what ralvetix calls.
package com.hbm.render.loader;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

// Wavefront OBJ read from assets/<namespace>/<path> on the classpath; a missing file gives a mesh with no groups.
public class HFRWavefrontObject {
    private static final int STRIDE = 8;
    public final GroupObject[] groups;
    private final boolean smoothing;

    public HFRWavefrontObject(ResourceLocation location) {
        this(parse(location), true);
    }

    private HFRWavefrontObject(GroupObject[] groups, boolean smoothing) {
        this.groups = groups;
        this.smoothing = smoothing;
    }

    public boolean smoothing() {
        return smoothing;
    }

    public HFRWavefrontObject flatShaded() {
        return new HFRWavefrontObject(groups, false);
    }

    public int partId(String name) {
        for (int i = 0; i < groups.length; i++) if (groups[i].name.equals(name)) return i;
        return -1;
    }

    // Min x, y, z then max x, y, z over the named groups; null when none of them exists.
    public float @Nullable [] boundsOfParts(String... names) {
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        boolean found = false;
        for (String name : names) {
            int id = partId(name);
            if (id < 0) continue;
            float[] quads = groups[id].quads(true);
            for (int i = 0; i < quads.length; i += STRIDE) {
                for (int k = 0; k < 3; k++) {
                    box[k] = Math.min(box[k], quads[i + k]);
                    box[k + 3] = Math.max(box[k + 3], quads[i + k]);
                }
                found = true;
            }
        }
        return found ? box : null;
    }

    // Pulls every face's UVs towards the face's UV centre by the given amount.
    public HFRWavefrontObject insetUv(float inset) {
        GroupObject[] out = new GroupObject[groups.length];
        for (int g = 0; g < groups.length; g++) {
            float[] quads = groups[g].quads(true).clone();
            for (int f = 0; f < quads.length; f += 4 * STRIDE) {
                float cu = 0, cv = 0;
                for (int v = 0; v < 4; v++) {
                    cu += quads[f + v * STRIDE + 3] / 4;
                    cv += quads[f + v * STRIDE + 4] / 4;
                }
                for (int v = 0; v < 4; v++) {
                    int at = f + v * STRIDE;
                    quads[at + 3] += Math.signum(cu - quads[at + 3]) * Math.min(inset, Math.abs(cu - quads[at + 3]));
                    quads[at + 4] += Math.signum(cv - quads[at + 4]) * Math.min(inset, Math.abs(cv - quads[at + 4]));
                }
            }
            float[] normals = new float[quads.length / (4 * STRIDE) * 3];
            float[] flat = groups[g].quads(false);
            for (int f = 0; f < normals.length / 3; f++) System.arraycopy(flat, f * 4 * STRIDE + 5, normals, f * 3, 3);
            out[g] = new GroupObject(groups[g].name, quads, normals);
        }
        return new HFRWavefrontObject(out, smoothing);
    }

    /**
     * Draws nothing in this stub, and neither do the renderPart and renderPartClipped overloads
     * below, whereas the base mod's model writes its groups' quads to the consumer.
     */
    public void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int color) {
    }

    public void renderPart(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, int part) {
    }

    public void renderPart(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, int overlay, int part) {
    }

    public void renderPartClipped(PoseStack.Pose pose, VertexConsumer consumer, int light, int color, int part,
                                  float nx, float ny, float nz, float d) {
    }

    private static GroupObject[] parse(ResourceLocation location) {
        String path = "/assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = HFRWavefrontObject.class.getResourceAsStream(path)) {
            if (in == null) return new GroupObject[0];
            return parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read model " + location, e);
        }
    }

    private static GroupObject[] parse(BufferedReader reader) throws IOException {
        List<float[]> positions = new ArrayList<>(), uvs = new ArrayList<>(), normals = new ArrayList<>();
        List<GroupObject> groups = new ArrayList<>();
        String name = null;
        List<float[]> faces = new ArrayList<>();
        for (String line; (line = reader.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+");
            switch (p[0]) {
                case "v", "vn" -> (p[0].equals("v") ? positions : normals).add(new float[]{
                        Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
                case "vt" -> uvs.add(new float[]{Float.parseFloat(p[1]), 1 - Float.parseFloat(p[2])});
                case "o", "g" -> {
                    if (!faces.isEmpty()) groups.add(group(name == null ? "" : name, faces));
                    name = p.length > 1 ? p[1] : "";
                    faces = new ArrayList<>();
                }
                case "f" -> {
                    float[][] corners = new float[p.length - 1][];
                    for (int i = 1; i < p.length; i++) corners[i - 1] = corner(p[i], positions, uvs, normals);
                    // Triangles repeat their last corner; larger faces are fanned into such triangles.
                    if (corners.length == 4) faces.add(face(corners[0], corners[1], corners[2], corners[3]));
                    else for (int i = 1; i + 1 < corners.length; i++) faces.add(face(corners[0], corners[i], corners[i + 1], corners[i + 1]));
                }
                default -> {
                }
            }
        }
        if (!faces.isEmpty()) groups.add(group(name == null ? "" : name, faces));
        return groups.toArray(GroupObject[]::new);
    }

    private static float[] corner(String spec, List<float[]> positions, List<float[]> uvs, List<float[]> normals) {
        String[] idx = spec.split("/");
        float[] out = new float[STRIDE];
        System.arraycopy(at(positions, idx[0]), 0, out, 0, 3);
        if (idx.length > 1 && !idx[1].isEmpty()) System.arraycopy(at(uvs, idx[1]), 0, out, 3, 2);
        if (idx.length > 2 && !idx[2].isEmpty()) System.arraycopy(at(normals, idx[2]), 0, out, 5, 3);
        else out[5] = Float.NaN;
        return out;
    }

    private static float[] at(List<float[]> list, String index) {
        int i = Integer.parseInt(index);
        return list.get(i < 0 ? list.size() + i : i - 1);
    }

    private static float[] face(float[] a, float[] b, float[] c, float[] d) {
        float[] out = new float[4 * STRIDE + 3];
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 1.0e-6F) {
            nx /= len;
            ny /= len;
            nz /= len;
        }
        float[][] corners = {a, b, c, d};
        for (int i = 0; i < 4; i++) {
            System.arraycopy(corners[i], 0, out, i * STRIDE, STRIDE);
            if (Float.isNaN(out[i * STRIDE + 5])) {
                out[i * STRIDE + 5] = nx;
                out[i * STRIDE + 6] = ny;
                out[i * STRIDE + 7] = nz;
            }
        }
        out[4 * STRIDE] = nx;
        out[4 * STRIDE + 1] = ny;
        out[4 * STRIDE + 2] = nz;
        return out;
    }

    private static GroupObject group(String name, List<float[]> faces) {
        float[] quads = new float[faces.size() * 4 * STRIDE];
        float[] normals = new float[faces.size() * 3];
        for (int f = 0; f < faces.size(); f++) {
            System.arraycopy(faces.get(f), 0, quads, f * 4 * STRIDE, 4 * STRIDE);
            System.arraycopy(faces.get(f), 4 * STRIDE, normals, f * 3, 3);
        }
        return new GroupObject(name, quads, normals);
    }
}

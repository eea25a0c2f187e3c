// Stand-in for the base mod's com.hbm.client.model.ObjUnbakedGeometry: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.backport.client.blockmodel.BakedQuad;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.QuadCollection;
import com.hbm.backport.client.blockmodel.Transparency;
import com.hbm.backport.client.blockmodel.Uv;
import com.hbm.render.loader.HFRWavefrontObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

// Bakes OBJ groups (and ready-made box quads) into block quads; the offset moves every vertex.
public final class ObjUnbakedGeometry {
    private static final int STRIDE = 8;

    private ObjUnbakedGeometry() {
    }

    public static QuadCollection bakeGroups(List<Group> groups, float offsetX, float offsetY, float offsetZ) {
        return bakeGroups(groups, List.of(), offsetX, offsetY, offsetZ);
    }

    public static QuadCollection bakeGroups(List<Group> groups, List<BoxQuad> boxes, float offsetX, float offsetY, float offsetZ) {
        List<BakedQuad> quads = new ArrayList<>();
        for (Group group : groups) {
            BakedQuad.MaterialInfo info = BakedQuad.MaterialInfo.of(group.material(), group.transparency(), -1, true, 0);
            TextureAtlasSprite sprite = group.material().sprite();
            for (String name : group.parts()) {
                int id = group.mesh().partId(name);
                if (id < 0) continue;
                float[] data = group.mesh().groups[id].quads(group.smooth());
                for (int f = 0; f < data.length; f += 4 * STRIDE) {
                    Vector3f[] p = new Vector3f[4];
                    long[] uv = new long[4];
                    for (int v = 0; v < 4; v++) {
                        int at = f + v * STRIDE;
                        p[v] = group.pose().transformPosition(data[at], data[at + 1], data[at + 2], new Vector3f())
                                .add(offsetX, offsetY, offsetZ);
                        uv[v] = Uv.pack(sprite.getU(data[at + 3]), sprite.getV(data[at + 4]));
                    }
                    Vector3f n = group.pose().transformDirection(data[f + 5], data[f + 6], data[f + 7], new Vector3f());
                    quads.add(new BakedQuad(p[0], p[1], p[2], p[3], uv[0], uv[1], uv[2], uv[3],
                            Direction.getNearest(n.x, n.y, n.z), info));
                }
            }
        }
        for (BoxQuad box : boxes) quads.add(box.quad());
        return new QuadCollection(quads);
    }

    public record Group(HFRWavefrontObject mesh, String[] parts, Material.Baked material, Matrix4f pose, boolean smooth,
                        Transparency transparency) {
        public static Group rawSmooth(HFRWavefrontObject mesh, String[] parts, Material.Baked material, Matrix4f pose) {
            return new Group(mesh, parts, material, pose, true, Transparency.NONE);
        }

        public static Group rawCutout(HFRWavefrontObject mesh, String[] parts, Material.Baked material, Matrix4f pose) {
            return new Group(mesh, parts, material, pose, mesh.smoothing(), Transparency.TRANSPARENT);
        }
    }

    public record BoxQuad(BakedQuad quad, int tintIndex, @Nullable Direction cullFace, int flags) {
    }
}

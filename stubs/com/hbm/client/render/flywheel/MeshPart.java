// Stand-in for the base mod's com.hbm.client.render.flywheel.MeshPart: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.backport.client.flywheel.Materials;
import com.hbm.render.loader.GroupObject;
import com.hbm.render.loader.HFRWavefrontObject;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.LineModelBuilder;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

// One instanced model made from an OBJ group, a block face or lines.
public record MeshPart(Model model) {
    public static MeshPart obj(GroupObject group, boolean smoothing, Material material) {
        return new MeshPart(new SingleMeshModel(PackedQuadMesh.of(group.quads(smoothing), null, null), material));
    }

    public static MeshPart[] objParts(HFRWavefrontObject mesh, Material material) {
        MeshPart[] parts = new MeshPart[mesh.groups.length];
        for (int i = 0; i < parts.length; i++) parts[i] = obj(mesh.groups[i], mesh.smoothing(), material);
        return parts;
    }

    // The unit block's face on the given side.
    public static MeshPart face(Direction side, Material material) {
        float[] data = new float[4 * 8];
        int axis = side.getAxis().ordinal();
        float offset = side.getStepX() + side.getStepY() + side.getStepZ() > 0 ? 1 : 0;
        int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            float[] pos = new float[3];
            pos[axis] = offset;
            pos[(axis + 1) % 3] = corners[i][0];
            pos[(axis + 2) % 3] = corners[i][1];
            System.arraycopy(pos, 0, data, i * 8, 3);
            data[i * 8 + 3] = corners[i][0];
            data[i * 8 + 4] = corners[i][1];
            data[i * 8 + 5] = side.getStepX();
            data[i * 8 + 6] = side.getStepY();
            data[i * 8 + 7] = side.getStepZ();
        }
        return new MeshPart(new SingleMeshModel(PackedQuadMesh.of(data, null, null), material));
    }

    public static Material litCutout(ResourceLocation texture) {
        return SimpleMaterial.builderOf(Materials.CUTOUT).texture(texture).mipmap(false).build();
    }

    public static Mesh lines(LineModelBuilder lines, float width) {
        return lines.build().meshes().getFirst().mesh();
    }
}

// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.model.SingleMeshModel: only what ralvetix calls.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import java.util.List;
import org.joml.Vector4fc;

public class SingleMeshModel implements Model {
    private final Mesh mesh;
    private final List<ConfiguredMesh> meshList;

    public SingleMeshModel(Mesh mesh, Material material) {
        this.mesh = mesh;
        this.meshList = List.of(new ConfiguredMesh(material, mesh));
    }

    @Override
    public List<ConfiguredMesh> meshes() {
        return meshList;
    }

    @Override
    public Vector4fc boundingSphere() {
        return mesh.boundingSphere();
    }
}

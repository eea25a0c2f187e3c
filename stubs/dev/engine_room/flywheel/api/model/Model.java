// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.model.Model: only what ralvetix calls.
package dev.engine_room.flywheel.api.model;

import dev.engine_room.flywheel.api.material.Material;
import java.util.List;
import org.joml.Vector4fc;

public interface Model {
    List<ConfiguredMesh> meshes();

    Vector4fc boundingSphere();

    record ConfiguredMesh(Material material, Mesh mesh) {
    }
}

// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.model.Mesh: only what ralvetix calls.
package dev.engine_room.flywheel.api.model;

import org.joml.Vector4fc;

public interface Mesh {
    int vertexCount();

    Vector4fc boundingSphere();
}

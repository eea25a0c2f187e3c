// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader: only what ralvetix calls.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /**
     * Only closes the mesh; the game also uploads and draws it.
     */
    public static void drawWithShader(MeshData mesh) {
        mesh.close();
    }
}

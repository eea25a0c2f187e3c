/*
 * Static helpers that hand sky code fresh matrices for the inverse camera rotation and the current
 * projection.
 */
package com.ralvetix.client.sky;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

final class SkyFrame {
    private SkyFrame() {
    }

    /** Rotation matrix from the inverse of the camera rotation. */
    static Matrix4f viewRotation(Camera camera) {
        // conjugate writes into a new quaternion, leaving the camera's own rotation untouched.
        return new Matrix4f().rotation(camera.rotation().conjugate(new Quaternionf()));
    }

    static Matrix4f viewRotation() {
        return viewRotation(Minecraft.getInstance().gameRenderer.getMainCamera());
    }

    static Matrix4f projection() {
        // Copied so callers may change it without altering RenderSystem's projection.
        return new Matrix4f(RenderSystem.getProjectionMatrix());
    }
}

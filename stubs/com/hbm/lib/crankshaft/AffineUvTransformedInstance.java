// Stand-in for the base mod's com.hbm.lib.crankshaft.AffineUvTransformedInstance: only what ralvetix calls.
package com.hbm.lib.crankshaft;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.Layout;

import net.minecraft.resources.ResourceLocation;

// A transformed instance whose texture coordinates go through a 2x3 affine matrix.
public class AffineUvTransformedInstance extends UvTransformedInstance {
    public static final InstanceType<AffineUvTransformedInstance> TYPE = new InstanceType<>() {
        @Override
        public AffineUvTransformedInstance create(InstanceHandle handle) {
            return new AffineUvTransformedInstance(this, handle);
        }

        // In this stub layout() gives null, whereas a Flywheel instance type that is actually
        // drawn returns the layout of the per-instance data its shaders read.
        @Override
        public Layout layout() {
            return null;
        }

        @Override
        public ResourceLocation vertexShader() {
            return ResourceLocation.fromNamespaceAndPath("hbm", "instance/affine_uv.vert");
        }

        @Override
        public ResourceLocation cullShader() {
            return ResourceLocation.fromNamespaceAndPath("hbm", "instance/cull/transformed.glsl");
        }
    };

    public final float[] uv = {1, 0, 0, 1, 0, 0};

    public AffineUvTransformedInstance(InstanceType<? extends AffineUvTransformedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public AffineUvTransformedInstance uv(float m00, float m01, float m10, float m11, float m20, float m21) {
        uv[0] = m00;
        uv[1] = m01;
        uv[2] = m10;
        uv[3] = m11;
        uv[4] = m20;
        uv[5] = m21;
        return this;
    }
}

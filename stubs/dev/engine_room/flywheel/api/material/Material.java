// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.api.material.Material: only what ralvetix calls.
package dev.engine_room.flywheel.api.material;

import net.minecraft.resources.ResourceLocation;

public interface Material {
    MaterialShaders shaders();

    FogShader fog();

    CutoutShader cutout();

    LightShader light();

    ResourceLocation texture();

    boolean blur();

    boolean mipmap();

    boolean backfaceCulling();

    DepthTest depthTest();

    Transparency transparency();

    WriteMask writeMask();

    boolean useOverlay();

    boolean useLight();

    CardinalLightingMode cardinalLightingMode();

    boolean ambientOcclusion();
}

// Stand-in for the base mod's com.hbm.backport.client.blockmodel.ResolvedModel: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import org.joml.Matrix4fc;

public interface ResolvedModel {
    TextureSlots getTopTextureSlots();

    boolean getTopAmbientOcclusion();

    Material.Baked resolveParticleMaterial(TextureSlots slots, ModelBaker baker);

    QuadCollection bakeTopGeometry(TextureSlots slots, ModelBaker baker, Matrix4fc transform);
}

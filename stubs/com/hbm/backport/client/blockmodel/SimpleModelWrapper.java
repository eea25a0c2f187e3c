// Stand-in for the base mod's com.hbm.backport.client.blockmodel.SimpleModelWrapper: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

public record SimpleModelWrapper(QuadCollection quads, boolean useAmbientOcclusion, Material.Baked particleMaterial)
        implements BlockStateModelPart {
    @Override
    public int materialFlags() {
        return quads.materialFlags();
    }
}

// Stand-in for the base mod's com.hbm.backport.client.blockmodel.BlockStateModelPart: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

public interface BlockStateModelPart {
    Material.Baked particleMaterial();

    int materialFlags();
}

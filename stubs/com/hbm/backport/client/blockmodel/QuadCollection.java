// Stand-in for the base mod's com.hbm.backport.client.blockmodel.QuadCollection: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import java.util.List;

public final class QuadCollection {
    private final List<BakedQuad> all;

    public QuadCollection(List<BakedQuad> all) {
        this.all = List.copyOf(all);
    }

    // One bit per transparency kind present among the quads.
    public int materialFlags() {
        int flags = 0;
        for (BakedQuad quad : all) flags |= 1 << quad.materialInfo().transparency().ordinal();
        return flags;
    }
}

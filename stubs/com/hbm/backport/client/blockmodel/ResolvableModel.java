// Stand-in for the base mod's com.hbm.backport.client.blockmodel.ResolvableModel: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import net.minecraft.resources.ResourceLocation;

public interface ResolvableModel {
    void resolveDependencies(Resolver resolver);

    interface Resolver {
        void markDependency(ResourceLocation id);
    }
}

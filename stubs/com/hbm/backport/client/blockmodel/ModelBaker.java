// Stand-in for the base mod's com.hbm.backport.client.blockmodel.ModelBaker: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import net.minecraft.resources.ResourceLocation;

public interface ModelBaker {
    ResolvedModel getModel(ResourceLocation location);

    <T> T compute(SharedOperationKey<T> key);

    @FunctionalInterface
    interface SharedOperationKey<T> {
        T compute(ModelBaker baker);
    }
}

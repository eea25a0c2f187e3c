// Stand-in for the base mod's com.hbm.backport.client.blockmodel.TextureSlots: only what ralvetix calls.
package com.hbm.backport.client.blockmodel;

import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class TextureSlots {
    private final Map<String, Material> resolvedValues;

    public TextureSlots(Map<String, Material> resolvedValues) {
        this.resolvedValues = Map.copyOf(resolvedValues);
    }

    public @Nullable Material getMaterial(String name) {
        return resolvedValues.get(name);
    }
}

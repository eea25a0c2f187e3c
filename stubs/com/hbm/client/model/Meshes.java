// Stand-in for the base mod's com.hbm.client.model.Meshes: only what ralvetix calls.
package com.hbm.client.model;

import com.hbm.render.loader.HFRWavefrontObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class Meshes {
    private static final Map<ResourceLocation, HFRWavefrontObject> LOADED = new ConcurrentHashMap<>();

    private Meshes() {
    }

    public static HFRWavefrontObject load(ResourceLocation location) {
        return LOADED.computeIfAbsent(location, HFRWavefrontObject::new);
    }

    public static HFRWavefrontObject faceNormals(ResourceLocation location) {
        return load(location).flatShaded();
    }

    public static HFRWavefrontObject flatShaded(HFRWavefrontObject mesh) {
        return mesh.flatShaded();
    }
}

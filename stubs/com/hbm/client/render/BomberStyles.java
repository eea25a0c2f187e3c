// Stand-in for the base mod's com.hbm.client.render.BomberStyles: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.render.loader.HFRWavefrontObject;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

// Bomber plane looks by style id: mesh, texture, scale and yaw offset.
public final class BomberStyles {
    private static final Map<Integer, Style> STYLES = new HashMap<>();

    private BomberStyles() {
    }

    public static void register(int id, Supplier<HFRWavefrontObject> mesh, ResourceLocation texture, float scale, float yaw) {
        STYLES.put(id, new Style(mesh, texture, scale, yaw));
    }

    public static @Nullable Style get(int id) {
        return STYLES.get(id);
    }

    public record Style(Supplier<HFRWavefrontObject> mesh, ResourceLocation texture, float scale, float yaw) {
    }
}

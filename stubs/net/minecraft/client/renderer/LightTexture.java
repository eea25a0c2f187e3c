// Stand-in for the game's net.minecraft.client.renderer.LightTexture: only what ralvetix calls.
package net.minecraft.client.renderer;

import net.minecraft.util.Mth;
import net.minecraft.world.level.dimension.DimensionType;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;

    public static float getBrightness(DimensionType dimensionType, int lightLevel) {
        float f = lightLevel / 15.0F;
        float f1 = f / (4.0F - 3.0F * f);
        return Mth.lerp(dimensionType.ambientLight(), f1, 1.0F);
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}

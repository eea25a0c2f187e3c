// Stand-in for the base mod's com.hbm.backport.client.misc.NativeImages: only what ralvetix calls.
package com.hbm.backport.client.misc;

import com.mojang.blaze3d.platform.NativeImage;

public final class NativeImages {
    private NativeImages() {
    }

    // The pixel as ARGB; NativeImage itself stores ABGR.
    public static int getPixel(NativeImage image, int x, int y) {
        int abgr = image.getPixelRGBA(x, y);
        return abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF;
    }
}

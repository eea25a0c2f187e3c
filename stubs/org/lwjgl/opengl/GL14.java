// Stand-in for LWJGL's org.lwjgl.opengl.GL14 (OpenGL 1.4): only what ralvetix calls; the blend factors are kept with
// the rest of the state in GL11.
package org.lwjgl.opengl;

public class GL14 {
    public static final int GL_BLEND_DST_RGB = 0x80C8;
    public static final int GL_BLEND_SRC_RGB = 0x80C9;
    public static final int GL_BLEND_DST_ALPHA = 0x80CA;
    public static final int GL_BLEND_SRC_ALPHA = 0x80CB;

    /**
     * Stores factors without GL's enum checks.
     */
    public static void glBlendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        GL11.INTEGERS.put(GL_BLEND_SRC_RGB, srcRgb);
        GL11.INTEGERS.put(GL_BLEND_DST_RGB, dstRgb);
        GL11.INTEGERS.put(GL_BLEND_SRC_ALPHA, srcAlpha);
        GL11.INTEGERS.put(GL_BLEND_DST_ALPHA, dstAlpha);
    }
}

// Stand-in for the base mod's com.hbm.backport.client.rendertype.BlendFactor: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import org.lwjgl.opengl.GL11;

public enum BlendFactor {
    ZERO(GL11.GL_ZERO),
    ONE(GL11.GL_ONE),
    SRC_ALPHA(GL11.GL_SRC_ALPHA),
    ONE_MINUS_SRC_ALPHA(GL11.GL_ONE_MINUS_SRC_ALPHA);

    public final int gl;

    BlendFactor(int gl) {
        this.gl = gl;
    }
}

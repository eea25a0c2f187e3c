// Stand-in for the base mod's com.hbm.backport.client.rendertype.CompareOp: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import org.lwjgl.opengl.GL11;

public enum CompareOp {
    ALWAYS_PASS(GL11.GL_ALWAYS),
    LESS_THAN(GL11.GL_LESS),
    LESS_THAN_OR_EQUAL(GL11.GL_LEQUAL),
    EQUAL(GL11.GL_EQUAL),
    NOT_EQUAL(GL11.GL_NOTEQUAL),
    GREATER_THAN_OR_EQUAL(GL11.GL_GEQUAL),
    GREATER_THAN(GL11.GL_GREATER),
    NEVER_PASS(GL11.GL_NEVER);

    private final int gl;

    CompareOp(int gl) {
        this.gl = gl;
    }

    public int gl() {
        return gl;
    }
}

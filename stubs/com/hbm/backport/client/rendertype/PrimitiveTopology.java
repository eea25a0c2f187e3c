// Stand-in for the base mod's com.hbm.backport.client.rendertype.PrimitiveTopology: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;

public enum PrimitiveTopology {
    LINES(VertexFormat.Mode.LINES),
    DEBUG_LINE_STRIP(VertexFormat.Mode.DEBUG_LINE_STRIP),
    TRIANGLE_FAN(VertexFormat.Mode.TRIANGLE_FAN),
    QUADS(VertexFormat.Mode.QUADS);

    private final VertexFormat.Mode mode;

    PrimitiveTopology(VertexFormat.Mode mode) {
        this.mode = mode;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }
}

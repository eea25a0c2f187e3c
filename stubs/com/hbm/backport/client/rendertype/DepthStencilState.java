// Stand-in for the base mod's com.hbm.backport.client.rendertype.DepthStencilState: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

public record DepthStencilState(CompareOp depthTest, boolean writeDepth) {
    public static final DepthStencilState DEFAULT = new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, true);
}

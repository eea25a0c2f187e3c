// Stand-in for the base mod's com.hbm.backport.client.core.BlockEntityRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class BlockEntityRenderState {
    public int lightCoords;
}

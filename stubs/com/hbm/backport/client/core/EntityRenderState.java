// Stand-in for the base mod's com.hbm.backport.client.core.EntityRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class EntityRenderState {
    public int lightCoords;
    public boolean isInvisible;
}

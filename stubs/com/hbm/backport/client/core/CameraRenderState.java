// Stand-in for the base mod's com.hbm.backport.client.core.CameraRenderState: only what ralvetix calls.
package com.hbm.backport.client.core;

public class CameraRenderState {
}

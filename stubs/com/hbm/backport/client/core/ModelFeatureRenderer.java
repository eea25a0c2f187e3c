// Stand-in for the base mod's com.hbm.backport.client.core.ModelFeatureRenderer: only what ralvetix calls.
package com.hbm.backport.client.core;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {
    }
}

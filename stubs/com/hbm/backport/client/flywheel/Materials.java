// Stand-in for the base mod's com.hbm.backport.client.flywheel.Materials: only what ralvetix calls.
package com.hbm.backport.client.flywheel;

import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

public final class Materials {
    public static final Material CUTOUT = SimpleMaterial.builder().cutout(CutoutShaders.ONE_TENTH).light(LightShaders.SMOOTH).build();
    public static final Material CUTOUT_NO_CULL = SimpleMaterial.builderOf(CUTOUT).backfaceCulling(false).build();
    public static final Material GLINT = SimpleMaterial.builder().cutout(CutoutShaders.OFF).transparency(Transparency.GLINT)
            .writeMask(WriteMask.COLOR).depthTest(DepthTest.EQUAL).useLight(false).build();

    private Materials() {
    }
}

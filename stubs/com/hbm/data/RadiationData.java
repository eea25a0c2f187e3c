// Stand-in for the base mod's com.hbm.data.RadiationData: only what ralvetix calls.
package com.hbm.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class RadiationData {
    static final List<DataGroups.Group> GROUPS = new ArrayList<>();
    private static final DataGroups.Group RADIATION = DataGroups.group(GROUPS, ResourceLocation.fromNamespaceAndPath("hbm", "radiation"));
    public static final DataGroups.Param<Boolean> NEUTRON_ACTIVATION = RADIATION.bool("neutron_activation", false);

    private RadiationData() {}
}

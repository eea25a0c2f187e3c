// Stand-in for the base mod's com.hbm.items.machine.ItemMold: only what ralvetix calls.
package com.hbm.items.machine;

import com.hbm.inventory.material.NTMMaterial;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class ItemMold {
    private ItemMold() {}

    public static final class MoldMulti {
        private static final Map<String, MoldMulti> BY_NAME = new HashMap<>();

        private final Map<NTMMaterial, ResourceLocation> results = new HashMap<>();

        public static MoldMulti named(String name) {
            return BY_NAME.computeIfAbsent(name, n -> new MoldMulti());
        }

        public MoldMulti addon(NTMMaterial material, ResourceLocation item) {
            results.put(material, item);
            return this;
        }

    }
}

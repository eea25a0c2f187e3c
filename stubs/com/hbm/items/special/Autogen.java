// Stand-in for the base mod's com.hbm.items.special.Autogen: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.MaterialShapeRoster;
import com.hbm.registration.RegistryHandle;

import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public final class Autogen {
    private Autogen() {}

    public static void register(String namespace) {
        for (NTMMaterial material : Mats.orderedList) {
            // the namespace's bedrock ores may yield other namespaces' solid materials: it makes the fragments they lack
            if (!material.namespace.equals(namespace)) {
                if (!material.shapes.isEmpty() && MaterialShapeRoster.find(MaterialShapes.FRAGMENT, material) == null)
                    MaterialShapeRoster.registerNamed(namespace, MaterialShapes.FRAGMENT, material, Item.Properties::new);
                continue;
            }
            for (MaterialShapes shape : material.shapes)
                if (shape.autogenItemPrefix != null && MaterialShapeRoster.find(shape, material) == null)
                    MaterialShapeRoster.registerNamed(namespace, shape, material, Item.Properties::new);
        }
    }

    public static @Nullable RegistryHandle<MaterialShapeItem> handle(MaterialShapes shape, NTMMaterial material) {
        return MaterialShapeRoster.find(shape, material);
    }
}

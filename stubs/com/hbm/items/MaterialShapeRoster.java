// Stand-in for the base mod's com.hbm.items.MaterialShapeRoster: only what ralvetix calls.
package com.hbm.items;

import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.items.special.MaterialShapeItem;
import com.hbm.registration.Reg;
import com.hbm.registration.RegistryHandle;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public final class MaterialShapeRoster {
    private static final Map<MaterialShapes, Map<NTMMaterial, RegistryHandle<MaterialShapeItem>>> ITEMS = new HashMap<>();

    private MaterialShapeRoster() {}

    public static RegistryHandle<MaterialShapeItem> registerNamed(String namespace, MaterialShapes shape, NTMMaterial material,
            Supplier<Item.Properties> properties) {
        RegistryHandle<MaterialShapeItem> handle = Reg.in(namespace).item(shape.autogenItemId(material.slug),
                p -> new MaterialShapeItem(p, shape, material), properties);
        ITEMS.computeIfAbsent(shape, s -> new HashMap<>()).put(material, handle);
        return handle;
    }

    public static @Nullable RegistryHandle<MaterialShapeItem> find(MaterialShapes shape, NTMMaterial material) {
        return ITEMS.getOrDefault(shape, Map.of()).get(material);
    }

    public static Item require(MaterialShapes shape, NTMMaterial material) {
        RegistryHandle<MaterialShapeItem> handle = find(shape, material);
        if (handle == null) throw new IllegalArgumentException("No " + shape.autogenItemPrefix + " item for " + material.slug);
        return handle.get();
    }
}

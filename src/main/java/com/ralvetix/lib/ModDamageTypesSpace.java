package com.ralvetix.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Registry keys for damage types under the ralvetix namespace; each needs a matching damage type
 * entry to resolve.
 */
public final class ModDamageTypesSpace {

    private ModDamageTypesSpace() {
    }

    public static final ResourceKey<DamageType> EVE = key("eve");
    public static final ResourceKey<DamageType> OXYPRIME = key("oxyprime");
    public static final ResourceKey<DamageType> OILEDUP = key("oiledup");
    public static final ResourceKey<DamageType> RUN = key("run");
    public static final ResourceKey<DamageType> NITAN = key("nitan");

    /**
     * Builds a key in the damage type registry, so "eve" becomes ralvetix:eve.
     */
    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("ralvetix", id));
    }
}

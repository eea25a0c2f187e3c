// Stand-in for the base mod's com.hbm.lib.ModDamageTypes: only what ralvetix calls.
package com.hbm.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {
    public static final ResourceKey<DamageType> ACID = ResourceKey.create(Registries.DAMAGE_TYPE, Library.id("acid"));

    private ModDamageTypes() {}
}

// Stand-in for the base mod's com.hbm.client.render.flywheel.MobVisuals: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.entity.mob.EntityCreeperBase;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

// Instanced looks for the base mod's mob families.
public final class MobVisuals {
    private static final Map<EntityType<?>, Creeper> CREEPERS = new HashMap<>();

    private MobVisuals() {
    }

    public static <T extends EntityCreeperBase> void creeper(EntityType<T> type, Supplier<ResourceLocation> texture, float swellScale) {
        CREEPERS.put(type, new Creeper(texture, swellScale));
    }

    public record Creeper(Supplier<ResourceLocation> texture, float swellScale) {
    }
}

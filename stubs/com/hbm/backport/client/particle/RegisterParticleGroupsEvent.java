// Stand-in for the base mod's com.hbm.backport.client.particle.RegisterParticleGroupsEvent: only what ralvetix calls.
package com.hbm.backport.client.particle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.particle.ParticleEngine;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterParticleGroupsEvent extends Event implements IModBusEvent {
    private final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> groups = new LinkedHashMap<>();

    public void register(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
        groups.put(type, factory);
    }

    public Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> groups() {
        return groups;
    }
}

/*
 * Passes a 12-block fall, scaled by SpaceGravity.scaleFall, to causeFallDamage for a moon cow on
 * four bodies and measures the health lost. Vanilla damage subtracts three safe blocks, so the
 * scaled distance decides the result. Kerbin and Eve take the full 9, Duna's 3.6 blocks cost 1
 * point, and the Mun's scaled fall costs nothing.
 */
package com.ralvetix.dim;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.entity.MobEntitiesSpace;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class SpaceGravityMixinJobTest {

    /** Health a moon cow loses landing from a 12-block fall on a body, its fall distance scaled as MixinLivingEntity does. */
    private static float fallOn(ResourceKey<Level> body) {
        ServerLevel level = Launcher.server.getLevel(body);
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        // The cow is spawned at y 300. The damage comes from the direct call below, not from a
        // real landing.
        cow.moveTo(0.5, 300, 0.5, 0, 0);
        level.addFreshEntity(cow);
        try {
            float before = cow.getHealth();
            cow.causeFallDamage((float) SpaceGravity.scaleFall(cow, 12F), 1F, level.damageSources().fall());
            return before - cow.getHealth();
        } finally {
            cow.discard();
        }
    }

    @Test
    void fallsHurtByTheBodysGravity() throws Exception {
        Host.start();
        assertEquals(9F, fallOn(Level.OVERWORLD), "12 blocks less the 3 safe ones");
        assertEquals(9F, fallOn(SpaceDimensions.EVE), "heavy worlds count the whole fall");
        assertEquals(1F, fallOn(SpaceDimensions.DUNA), "12 x 0.48 / 1.6 = 3.6 blocks: 1 point");
        assertEquals(0F, fallOn(SpaceDimensions.MUN), "below 0.3 a fall counts for nothing");
    }
}

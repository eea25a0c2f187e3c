package com.ralvetix.blocks.ore;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;

/**
 * Stone's sounds with morkite's own footsteps; the step sound is looked up when played, since the
 * ore properties are built before the sound is registered.
 */
final class MorkiteSoundType extends SoundType {
    static final MorkiteSoundType INSTANCE = new MorkiteSoundType();

    private MorkiteSoundType() {
        // Every sound is copied from stone. The stone step sound passed here is never returned,
        // since getStepSound is overridden.
        super(STONE.volume, STONE.pitch, STONE.getBreakSound(), STONE.getStepSound(), STONE.getPlaceSound(),
                STONE.getHitSound(), STONE.getFallSound());
    }

    @Override
    public SoundEvent getStepSound() {
        // Looked up on every call, so the sound must be registered before any footstep plays.
        return CelestialOresSpace.STEP_MORKITE.get();
    }
}

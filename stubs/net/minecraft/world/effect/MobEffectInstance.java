// Stand-in for the game's net.minecraft.world.effect.MobEffectInstance: only what ralvetix calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    public Holder<MobEffect> getEffect() {
        return this.effect;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    private boolean isInfiniteDuration() {
        return this.duration == -1;
    }

    // Takes over a stronger, or equally strong and longer, instance of the same effect.
    public boolean update(MobEffectInstance other) {
        // A weaker but longer instance is simply dropped here, while the game keeps it as a hidden
        // effect that resumes once this one ends.
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        if (other.amplifier == this.amplifier && !this.isInfiniteDuration() && (this.duration < other.duration || other.isInfiniteDuration())) {
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    // One tick on the entity; false once the instance has run out.
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (this.duration == 0) return false;
        if (this.effect.value().shouldApplyEffectTickThisTick(this.duration, this.amplifier)
                && !this.effect.value().applyEffectTick(entity, this.amplifier)) {
            entity.removeEffect(this.effect);
        }
        if (!this.isInfiniteDuration()) this.duration--;
        return this.duration != 0;
    }

    public void onEffectStarted(LivingEntity entity) {
        this.effect.value().onEffectStarted(entity, this.amplifier);
    }
}

/*
 * Routes WaterAnimal's save, damage, interpolation, AI, attack and interaction methods through
 * hooks with different signatures. Final overrides adapt their arguments and call the hook, and
 * each hook's default calls the inherited method. Save data is wrapped as ValueInput/ValueOutput
 * around the CompoundTag, and server-only hooks are chosen by checking level(). Interpolation is
 * delegated to an optional InterpolationHandler. When getInterpolation() returns null, every lerp
 * method falls back to the inherited behaviour.
 */
package com.ralvetix.backport.compat;

import com.hbm.backport.InteractionResults;
import com.hbm.backport.InterpolationHandler;
import com.hbm.backport.storage.TagValueInput;
import com.hbm.backport.storage.TagValueOutput;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Stable-hook facade for WaterAnimal. */
public abstract class WaterAnimalCompat extends WaterAnimal {

    protected WaterAnimalCompat(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public final void readAdditionalSaveData(CompoundTag tag) {
        // Wraps the tag together with this entity's registry access before handing it to the hook.
        readAdditionalSaveData(TagValueInput.of(tag, registryAccess()));
    }

    protected void readAdditionalSaveData(ValueInput input) {
        // Unwraps the input back into a CompoundTag for the inherited reader.
        super.readAdditionalSaveData(TagValueInput.tagOf(input));
    }

    @Override
    public final void addAdditionalSaveData(CompoundTag tag) {
        // Writes go through a wrapper that targets the given tag.
        addAdditionalSaveData(TagValueOutput.wrap(tag, registryAccess()));
    }

    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(TagValueOutput.tagOf(output));
    }

    @Override
    public final boolean hurt(DamageSource source, float amount) {
        // On the server, damage is routed to hurtServer; client-side calls use the inherited hurt
        // without the hook.
        if (level() instanceof ServerLevel server) return hurtServer(server, source, amount);
        return super.hurt(source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurt(source, amount);
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // When a handler exists it receives only position and rotation, and the step count is
        // ignored.
        InterpolationHandler h = getInterpolation();
        if (h != null) h.interpolateTo(new Vec3(x, y, z), yRot, xRot);
        else super.lerpTo(x, y, z, yRot, xRot, steps);
    }

    @Override public double lerpTargetX() {
        InterpolationHandler h = getInterpolation();
        // The handler's target is used only while it has an active interpolation; otherwise the
        // inherited target is returned. The same rule holds for each axis and rotation below.
        return h != null && h.hasActiveInterpolation() ? h.position().x : super.lerpTargetX();
    }
    @Override public double lerpTargetY() {
        InterpolationHandler h = getInterpolation();
        return h != null && h.hasActiveInterpolation() ? h.position().y : super.lerpTargetY();
    }
    @Override public double lerpTargetZ() {
        InterpolationHandler h = getInterpolation();
        return h != null && h.hasActiveInterpolation() ? h.position().z : super.lerpTargetZ();
    }
    @Override public float lerpTargetXRot() {
        InterpolationHandler h = getInterpolation();
        return h != null && h.hasActiveInterpolation() ? h.xRot() : super.lerpTargetXRot();
    }
    @Override public float lerpTargetYRot() {
        InterpolationHandler h = getInterpolation();
        return h != null && h.hasActiveInterpolation() ? h.yRot() : super.lerpTargetYRot();
    }
    /**
     * Override to supply a handler; the default null keeps all lerp methods on inherited
     * behaviour.
     */
    public @Nullable InterpolationHandler getInterpolation() { return null; }

    @Override
    protected final void customServerAiStep() { customServerAiStep((ServerLevel) level()); }

    protected void customServerAiStep(ServerLevel level) { super.customServerAiStep(); }

    @Override
    public final boolean doHurtTarget(Entity target) {
        // Client-side attacks skip the ServerLevel hook.
        return level() instanceof ServerLevel server ? doHurtTarget(server, target) : super.doHurtTarget(target);
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) { return super.doHurtTarget(target); }

    @Override
    protected final InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Converts the hook's backport result into the InteractionResult the caller expects.
        return InteractionResults.toVanilla(backport$mobInteract(player, hand));
    }

    protected com.hbm.backport.InteractionResult backport$mobInteract(Player player, InteractionHand hand) {
        return InteractionResults.fromVanilla(super.mobInteract(player, hand));
    }
}

/*
 * Lets subclasses customize a vanilla cow through overloads that take backport types, not through
 * the vanilla hooks. Each vanilla hook overridden here is final and forwards to a matching
 * overload. Arguments are converted on the way in and results on the way out. Each default
 * overload calls the vanilla super method, so a subclass that overrides nothing behaves like a
 * plain cow. Server-only hooks dispatch on whether the level is a ServerLevel, and interpolation
 * stays vanilla until getInterpolation returns a handler.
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
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * {@link Cow} base that routes the vanilla hooks to overloads taking backport
 * types ({@link ValueInput}/{@link ValueOutput}/{@link com.hbm.backport.InteractionResult}
 * and friends). Subclasses override those overloads instead of the vanilla ones.
 */
public abstract class CowCompat extends Cow {

	public CowCompat(EntityType<? extends Cow> entityType, Level world) {
		super(entityType, world);
	}

	@Override
	public final void readAdditionalSaveData(CompoundTag compound) {
		// Wraps the compound with the entity's registry access, so the ValueInput overload that
		// subclasses override reads through the storage view.
		this.readAdditionalSaveData(TagValueInput.of(compound, this.registryAccess()));
	}

	protected void readAdditionalSaveData(ValueInput view) {
		// Unwraps the view back to a tag so vanilla reads its own fields. A subclass override
		// should call super, or those fields are not loaded.
		super.readAdditionalSaveData(TagValueInput.tagOf(view));
	}

	@Override
	public final void addAdditionalSaveData(CompoundTag compound) {
		// Writes mirror the read path: the compound is wrapped as a ValueOutput, and the default
		// overload unwraps it for vanilla.
		this.addAdditionalSaveData(TagValueOutput.wrap(compound, this.registryAccess()));
	}

	protected void addAdditionalSaveData(ValueOutput view) {
		super.addAdditionalSaveData(TagValueOutput.tagOf(view));
	}

	@Override
	public final boolean hurt(DamageSource source, float amount) {
		// Only server levels reach hurtServer. On the client, vanilla hurt runs directly, so
		// damage logic a subclass puts in hurtServer does not run there.
		if (this.level() instanceof ServerLevel serverWorld)
			return this.hurtServer(serverWorld, source, amount);

		return super.hurt(source, amount);
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return super.hurt(source, amount);
	}

	@Override
	public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
		InterpolationHandler interpolation = this.getInterpolation();
		// With a handler present, the target goes to it and the vanilla steps count is dropped.
		// Otherwise vanilla lerping runs unchanged.
		if (interpolation != null)
			interpolation.interpolateTo(new Vec3(x, y, z), yRot, xRot);
		else
			super.lerpTo(x, y, z, yRot, xRot, steps);
	}

	// While an interpolation handler is active, report its target instead of the vanilla lerp target.
	@Override
	public double lerpTargetX() {
		InterpolationHandler interpolation = this.getInterpolation();
		return interpolation != null && interpolation.hasActiveInterpolation()
				? interpolation.position().x
				: super.lerpTargetX();
	}

	@Override
	public double lerpTargetY() {
		InterpolationHandler interpolation = this.getInterpolation();
		return interpolation != null && interpolation.hasActiveInterpolation()
				? interpolation.position().y
				: super.lerpTargetY();
	}

	@Override
	public double lerpTargetZ() {
		InterpolationHandler interpolation = this.getInterpolation();
		return interpolation != null && interpolation.hasActiveInterpolation()
				? interpolation.position().z
				: super.lerpTargetZ();
	}

	@Override
	public float lerpTargetXRot() {
		InterpolationHandler interpolation = this.getInterpolation();
		return interpolation != null && interpolation.hasActiveInterpolation()
				? interpolation.xRot()
				: super.lerpTargetXRot();
	}

	@Override
	public float lerpTargetYRot() {
		InterpolationHandler interpolation = this.getInterpolation();
		return interpolation != null && interpolation.hasActiveInterpolation()
				? interpolation.yRot()
				: super.lerpTargetYRot();
	}

	/**
	 * Null by default, which makes lerpTo and every lerpTarget method fall back to vanilla. A
	 * subclass returns a handler to take over all of them at once.
	 */
	public @Nullable InterpolationHandler getInterpolation() {
		return null;
	}

	@Override
	protected final void customServerAiStep() {
		// The cast assumes this hook is only invoked on the server. With any other level it throws
		// ClassCastException.
		this.customServerAiStep((ServerLevel) this.level());
	}

	protected void customServerAiStep(ServerLevel world) {
		super.customServerAiStep();
	}

	@Override
	public final boolean doHurtTarget(Entity target) {
		// Same dispatch as hurt: attacks on a client level skip the ServerLevel overload and use
		// vanilla directly.
		return this.level() instanceof ServerLevel serverWorld
				? this.doHurtTarget(serverWorld, target)
				: super.doHurtTarget(target);
	}

	public boolean doHurtTarget(ServerLevel world, Entity target) {
		return super.doHurtTarget(target);
	}

	@Override
	public final InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResults.toVanilla(this.backport$mobInteract(player, hand));
	}

	// Subclasses override this instead of mobInteract; the result is converted to the vanilla type above.
	protected com.hbm.backport.InteractionResult backport$mobInteract(Player player, InteractionHand hand) {
		return InteractionResults.fromVanilla(super.mobInteract(player, hand));
	}

}

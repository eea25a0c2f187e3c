// Stand-in for the game's net.minecraft.world.entity.ai.goal.target.TargetGoal: only what ralvetix calls.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    @Nullable
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) target = this.targetMob;
        if (target == null || !this.mob.canAttack(target)) return false;
        double range = this.getFollowDistance();
        // The game keeps an unseen target for a grace period of ticks and rejects teammates; here
        // mustSee drops the target at once and teams are ignored.
        return this.mob.distanceToSqr(target) <= range * range && (!this.mustSee || this.mob.getSensing().hasLineOfSight(target));
    }

    protected double getFollowDistance() {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public void start() {
        this.mob.setTarget(this.targetMob);
    }

    @Override
    public void stop() {
        this.mob.setTarget(null);
        this.targetMob = null;
    }

    protected boolean canAttack(@Nullable LivingEntity target) {
        return target != null && target != this.mob && this.mob.canAttack(target)
                && (!this.mustSee || this.mob.getSensing().hasLineOfSight(target));
    }
}

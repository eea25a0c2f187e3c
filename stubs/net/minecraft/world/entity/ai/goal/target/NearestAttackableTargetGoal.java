// Stand-in for the game's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: only what ralvetix calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    protected LivingEntity target;
    @Nullable
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> selector) {
        // Here mustReach is dropped; in the game a true value makes the goal skip targets that the
        // mob cannot path to.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.selector = selector;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (this.randomInterval > 0 && this.mob.getRandom().nextInt(this.randomInterval) != 0) return false;
        this.findTarget();
        return this.target != null;
    }

    protected void findTarget() {
        this.target = null;
        double range = this.getFollowDistance();
        double best = range * range;
        for (T e : this.mob.level().getEntitiesOfClass(this.targetType, this.mob.getBoundingBox().inflate(range, 4.0, range))) {
            double d = this.mob.distanceToSqr(e);
            if (d <= best && this.canAttack(e) && (this.selector == null || this.selector.test(e))) {
                best = d;
                this.target = e;
            }
        }
    }

    @Override
    public void start() {
        this.targetMob = this.target;
        super.start();
    }
}

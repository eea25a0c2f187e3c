// Stand-in for the game's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: only what ralvetix calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = this.mob.getLastHurtByMob();
        // The game also refuses a player attacker when the universalAnger game rule is on; this
        // stub has no such check.
        if (attacker == null || this.mob.getLastHurtByMobTimestamp() == this.timestamp) return false;
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return this.mob.canAttack(attacker);
    }

    @Override
    public void start() {
        this.targetMob = this.mob.getLastHurtByMob();
        this.timestamp = this.mob.getLastHurtByMobTimestamp();
        super.start();
    }
}

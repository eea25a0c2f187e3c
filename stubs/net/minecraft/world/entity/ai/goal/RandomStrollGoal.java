// Stand-in for the game's net.minecraft.world.entity.ai.goal.RandomStrollGoal: only what ralvetix calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected final double speedModifier;
    protected int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    // Picks a spot up to ten blocks away at the same height.
    @Override
    public boolean canUse() {
        if (this.mob.getRandom().nextInt(reducedTickDelay(this.interval)) != 0) return false;
        // The game asks a random-position helper for a walkable spot up to seven blocks up or down
        // and gives up when none is found; here every spot passes.
        this.wantedX = this.mob.getX() + this.mob.getRandom().nextInt(21) - 10;
        this.wantedY = this.mob.getY();
        this.wantedZ = this.mob.getZ() + this.mob.getRandom().nextInt(21) - 10;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }
}

// Stand-in for the game's net.minecraft.world.entity.ai.navigation.PathNavigation: only what ralvetix calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // Heads straight for the spot; there is no path search here.
    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speed;
        // The game returns false when no path can be built; this stub always reports success.
        return true;
    }

    public boolean isDone() {
        return this.target == null;
    }

    public void stop() {
        this.target = null;
    }

    public void tick() {
        if (this.target == null) return;
        double dx = this.target.x - this.mob.getX();
        double dz = this.target.z - this.mob.getZ();
        if (dx * dx + dz * dz < Math.max(0.25, this.mob.getBbWidth() * this.mob.getBbWidth() * 0.25)) {
            this.target = null;
            return;
        }
        this.mob.getMoveControl().setWantedPosition(this.target.x, this.target.y, this.target.z, this.speedModifier);
    }
}

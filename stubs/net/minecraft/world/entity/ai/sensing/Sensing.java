// Stand-in for the game's net.minecraft.world.entity.ai.sensing.Sensing: only what ralvetix calls.
package net.minecraft.world.entity.ai.sensing;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    private final IntSet seen = new IntOpenHashSet();
    private final IntSet unseen = new IntOpenHashSet();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public void tick() {
        this.seen.clear();
        this.unseen.clear();
    }

    public boolean hasLineOfSight(Entity entity) {
        int id = entity.getId();
        if (this.seen.contains(id)) return true;
        if (this.unseen.contains(id)) return false;
        boolean visible = clear(this.mob.level(), this.mob.getEyePosition(), entity.getEyePosition());
        (visible ? this.seen : this.unseen).add(id);
        return visible;
    }

    // Walks the eye-to-eye line in small steps; a block that is neither air nor fluid blocks the view.
    private static boolean clear(Level level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        int steps = (int) Math.ceil(delta.length() * 4.0);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(last)) continue;
            last = pos;
            BlockState state = level.getBlockState(pos);
            // The game clips against collision shapes, so shapeless blocks such as flowers don't
            // block the view, and fails beyond 128 blocks; here any non-air, non-fluid block
            // blocks and range is unchecked.
            if (!state.isAir() && state.getFluidState().isEmpty()) return false;
        }
        return true;
    }
}

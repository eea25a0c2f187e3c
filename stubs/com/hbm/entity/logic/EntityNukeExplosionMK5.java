// Stand-in for the base mod's com.hbm.entity.logic.EntityNukeExplosionMK5: only what ralvetix calls.
package com.hbm.entity.logic;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.entity.ModEntities;
import com.hbm.explosion.ExplosionBalefire;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public class EntityNukeExplosionMK5 extends EntityCompat {
    public int strength;
    private @Nullable Block fallout;
    private @Nullable ExplosionBalefire crater;

    public EntityNukeExplosionMK5(EntityType<? extends EntityNukeExplosionMK5> type, Level level) {
        super(type, level);
    }

    public static EntityNukeExplosionMK5 statFac(Level level, int strength, double x, double y, double z) {
        EntityNukeExplosionMK5 nuke = new EntityNukeExplosionMK5(ModEntities.NUKE_MK5.get(), level);
        nuke.strength = Math.max(strength, 1);
        nuke.setPos(x, y, z);
        return nuke;
    }

    public EntityNukeExplosionMK5 falloutLayer(Block fallout) {
        this.fallout = fallout;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        // This stub only digs a balefire-style crater at half the strength and, when a fallout
        // block is set, lays it itself; the base mod's MK5 runs a ray-based nuclear blast and
        // leaves fallout to a separate fallout-rain entity.
        if (crater == null) crater = new ExplosionBalefire(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), level(), Math.max(strength / 2, 1));
        if (!crater.update()) return;
        if (fallout != null) layFallout();
        discard();
    }

    private void layFallout() {
        int cx = Mth.floor(getX()), cz = Mth.floor(getZ());
        for (int x = -strength; x <= strength; x++)
            for (int z = -strength; z <= strength; z++) {
                if (x * x + z * z > strength * strength) continue;
                int y = level().getHeight(Heightmap.Types.WORLD_SURFACE, cx + x, cz + z);
                BlockPos pos = new BlockPos(cx + x, y, cz + z);
                if (level().getBlockState(pos).isAir() && !level().getBlockState(pos.below()).isAir())
                    level().setBlock(pos, fallout.defaultBlockState(), Block.UPDATE_ALL);
            }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        strength = input.getIntOr("strength", 1);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("strength", strength);
    }
}

// Stand-in for the base mod's com.hbm.entity.logic.EntityBalefire: only what ralvetix calls.
package com.hbm.entity.logic;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.explosion.ExplosionBalefire;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class EntityBalefire extends EntityCompat {
    public int destructionRange;
    private @Nullable ExplosionBalefire exp;

    public EntityBalefire(EntityType<? extends EntityBalefire> type, Level level) {
        super(type, level);
    }

    public void flash() {}

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (exp == null) exp = new ExplosionBalefire(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), level(), destructionRange);
        boolean done = exp.update();
        if (!done) flash();
        else discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        destructionRange = input.getIntOr("destructionRange", 0);
        // A blast saved while running starts its crater again from the centre.
        if (input.getBooleanOr("exploding", false))
            exp = new ExplosionBalefire(Mth.floor(getX()), Mth.floor(getY()), Mth.floor(getZ()), level(), destructionRange);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("destructionRange", destructionRange);
        output.putBoolean("exploding", exp != null);
    }
}

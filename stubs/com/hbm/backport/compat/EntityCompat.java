// Stand-in for the base mod's com.hbm.backport.compat.EntityCompat: only what ralvetix calls.
package com.hbm.backport.compat;

import com.hbm.backport.storage.TagValueInput;
import com.hbm.backport.storage.TagValueOutput;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// Routes the entity save and damage hooks to their backported overloads.
public abstract class EntityCompat extends Entity {
    public EntityCompat(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected final void readAdditionalSaveData(CompoundTag tag) {
        readAdditionalSaveData(TagValueInput.of(tag, registryAccess()));
    }

    protected abstract void readAdditionalSaveData(ValueInput input);

    @Override
    protected final void addAdditionalSaveData(CompoundTag tag) {
        addAdditionalSaveData(TagValueOutput.wrap(tag, registryAccess()));
    }

    protected abstract void addAdditionalSaveData(ValueOutput output);

    // only server-side damage reaches hurtServer
    @Override
    public final boolean hurt(DamageSource source, float amount) {
        return level() instanceof ServerLevel server ? hurtServer(server, source, amount) : super.hurt(source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return super.hurt(source, amount);
    }
}

/*
 * A cow variant with its own movement control, a suffocation-immunity marker interface, quiet
 * sounds and a looser spawn check during world generation. Breeding always produces another moon
 * cow, and size follows the cow's age scale. Its death loot keeps the parent's drops and adds
 * leather and cheese. The amount of each rises with the looting level, which MobDrops reads from
 * the damage source.
 */
package com.ralvetix.entity.mob;

import com.hbm.api.environment.ISuffocationImmune;
import com.hbm.items.ModItems;
import com.ralvetix.backport.compat.CowCompat;
import com.ralvetix.entity.MobEntitiesSpace;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.jspecify.annotations.Nullable;

public class EntityMoonCow extends CowCompat implements ISuffocationImmune {

  public EntityMoonCow(EntityType<? extends EntityMoonCow> type, Level world) {
    super(type, world);
    // Replaces the move control the parent constructor set up, so every moon cow moves with
    // MoonWalkControl.
    this.moveControl = new MoonWalkControl(this);
  }

  @Override
  public @Nullable EntityMoonCow getBreedOffspring(ServerLevel level, AgeableMob other) {
    // The partner is ignored, and the result can be null if creation fails, hence the annotation.
    return MobEntitiesSpace.MOON_COW.get().create(level);
  }

  public EntityDimensions getDefaultDimensions(Pose pose) {
    // Base dimensions are scaled by age, so a baby's hitbox shrinks with its age scale.
    return this.getType().getDimensions().scale(this.getAgeScale());
  }

  protected float getSoundVolume() {
    return 0.1F;
  }

  // always allowed during chunk generation, otherwise the usual rules apply
  @Override
  public boolean checkSpawnRules(LevelAccessor levelAccessor, MobSpawnType spawnType) {
    return spawnType == MobSpawnType.CHUNK_GENERATION || super.checkSpawnRules(levelAccessor, spawnType);
  }

  @Override
  protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
    super.dropCustomDeathLoot(level, source, killedByPlayer);

    int looting = MobDrops.looting(level, source);
    // Leather is 0 to 2 plus 0 to looting; with looting 2 this gives 0 to 4 pieces.
    int leather = this.random.nextInt(3) + this.random.nextInt(1 + looting);

    for(int k = 0; k < leather; ++k) this.spawnAtLocation(new ItemStack(Items.LEATHER));

    // The +1 guarantees at least one cheese; with looting 0 the count is 1 to 3.
    int cheese = this.random.nextInt(3) + 1 + this.random.nextInt(1 + looting);

    for (int k = 0; k < cheese; ++k) this.spawnAtLocation(new ItemStack(ModItems.CHEESE.get()));
  }
}

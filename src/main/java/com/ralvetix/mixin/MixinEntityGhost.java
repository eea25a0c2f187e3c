/*
 * Adds a look-at-player goal to ghosts after their own goals are registered. The mixin extends the
 * compat pathfinder base to reach the inherited goal selector, and the tail injection adds to the
 * ghost's goal set rather than coming before it.
 */
package com.ralvetix.mixin;

import com.hbm.backport.compat.PathfinderMobCompat;
import com.hbm.entity.mob.EntityGhost;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Makes ghosts look at nearby players. */
@Mixin(EntityGhost.class)
public abstract class MixinEntityGhost extends PathfinderMobCompat {

    /**
     * Needed only to satisfy the superclass constructor at compile time; mixin constructors are
     * not merged into the target.
     */
    private MixinEntityGhost(EntityType<? extends PathfinderMob> type, Level world) {
        super(type, world);
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void ralvetix$watchPlayers(CallbackInfo ci) {
        // Priority 3 ranks below goals with lower numbers; it watches players within 15 blocks.
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 15F));
    }
}

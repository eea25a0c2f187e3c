/*
 * Keeps, for each player, a set of multiblock core keys the player may overlap while placing, all
 * tied to one dimension. Granting adds a core. Refreshing drops cores no longer found at the
 * player's feet or head, and clears everything after a dimension change. Queries refresh before
 * answering. Each tick starts with a refresh, then runs the aura and reentry handlers, and the
 * reentry handler runs again at the end of the tick.
 */
package com.ralvetix.mixin;

import com.ralvetix.handler.PlayerAuras;
import com.ralvetix.handler.ReentryFlames;
import com.ralvetix.handler.SpaceMultiblockEscape;
import com.ralvetix.handler.SpacePlacementEscape;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class MixinPlayer implements SpacePlacementEscape {
    /**
     * Only the first ralvetix$escapeCount entries are valid. The array stays null until the first
     * grant.
     */
    @Unique
    private @Nullable long[] ralvetix$escapeCores;
    @Unique
    private int ralvetix$escapeCount;
    @Unique
    private @Nullable ResourceKey<Level> ralvetix$escapeDimension;

    @Override
    public void ralvetix$grantPlacementEscape(ResourceKey<Level> dimension, long originCore) {
        // A dimension change starts a fresh escape; the buffer grows as more cores are added.
        if (ralvetix$escapeDimension != dimension) {
            ralvetix$escapeCount = 0;
            ralvetix$escapeDimension = dimension;
        }
        // A core that is already held is not added twice. With a count of 0 this loop does not
        // run, so a null array is never read.
        for (int i = 0; i < ralvetix$escapeCount; i++) {
            if (ralvetix$escapeCores[i] == originCore) return;
        }
        // Capacity starts at 2 and doubles when full: a third core grows the array from 2 to 4
        // slots.
        if (ralvetix$escapeCores == null) {
            ralvetix$escapeCores = new long[2];
        } else if (ralvetix$escapeCount == ralvetix$escapeCores.length) {
            ralvetix$escapeCores = Arrays.copyOf(ralvetix$escapeCores, ralvetix$escapeCount * 2);
        }
        ralvetix$escapeCores[ralvetix$escapeCount++] = originCore;
    }

    @Override
    public void ralvetix$refreshPlacementEscape() {
        if (ralvetix$escapeCount == 0) return;

        Player self = (Player) (Object) this;
        if (ralvetix$escapeDimension != self.level().dimension()) {
            ralvetix$escapeCount = 0;
            ralvetix$escapeDimension = null;
            return;
        }
        // The 0.1 offset moves the sample up, so a player at y 63.95 is read in block 64.
        BlockPos feet = BlockPos.containing(self.getX(), self.getY() + 0.1D, self.getZ());
        long feetOwner = SpaceMultiblockEscape.ownerAt(self.level(), feet);
        long headOwner = SpaceMultiblockEscape.ownerAt(self.level(), feet.above());
        // Leave the escape untouched while either owner lookup returns the undetermined marker.
        if (feetOwner == -9223372036854775807L || headOwner == -9223372036854775807L) return;

        // Keep only the cores still found at the feet or head position.
        int retained = 0;
        // Compacts in place and keeps order. For example, cores [A, B, C] with only B at the feet
        // leave [B] and a count of 1.
        for (int i = 0; i < ralvetix$escapeCount; i++) {
            long owner = ralvetix$escapeCores[i];
            if (owner == feetOwner || owner == headOwner) ralvetix$escapeCores[retained++] = owner;
        }
        ralvetix$escapeCount = retained;
        // Once nothing is held, the dimension is cleared, so the next grant starts a fresh set.
        if (retained == 0) ralvetix$escapeDimension = null;
    }

    @Override
    public boolean ralvetix$hasPlacementEscape() {
        ralvetix$refreshPlacementEscape();
        return ralvetix$escapeCount != 0;
    }

    @Override
    public boolean ralvetix$ignoresPlacementCollision(Level level, BlockPos pos) {
        // This cheap check comes before the refresh, which looks up blocks. A level other than the
        // player's own never ignores collision.
        if (ralvetix$escapeCount == 0 || level != ((Player) (Object) this).level()) return false;

        ralvetix$refreshPlacementEscape();
        if (ralvetix$escapeCount == 0) return false;

        long coreKey = SpaceMultiblockEscape.ownerAt(level, pos);
        // Either sentinel key means no core can match, so collision is kept.
        if (coreKey == Long.MIN_VALUE || coreKey == -9223372036854775807L) return false;
        for (int i = 0; i < ralvetix$escapeCount; i++) {
            if (ralvetix$escapeCores[i] == coreKey) return true;
        }
        return false;
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void ralvetix$reentryPre(CallbackInfo ci) {
        // Refresh before the rest of the tick reads the ignored blocks.
        ralvetix$refreshPlacementEscape();
        PlayerAuras.tick((Player) (Object) this);
        ReentryFlames.playerTick((Player) (Object) this);
    }
    /**
     * ReentryFlames.playerTick therefore runs twice per tick, once at the start and once at the
     * end.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void ralvetix$reentryPost(CallbackInfo ci) { ReentryFlames.playerTick((Player) (Object) this); }
}

package com.ralvetix.explosion;

import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.trait.FluidTraitSimple;
import com.hbm.uninos.graph.EndpointRegistry;
import com.hbm.uninos.graph.PhysicalGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

/**
 * What an overpressured barrel does: an antimatter barrel is retired from the fluid network and
 * bursts in an antimatter blast of its power; any other barrel bursts open.
 */
public final class BarrelPressureSpace {

    /** The blast of a plain barrel bursting. */
    private static final float BURST = 3.0F;

    private BarrelPressureSpace() {}

    /** Takes the barrel out of the fluid network; the ducts around it let go of it. */
    public static void retire(ServerLevel level, BlockPos pos) {
        // The endpoint is removed before the neighbours redraw, so each neighbouring duct rebuilds
        // its links without the barrel.
        EndpointRegistry.remove(level, pos);
        for (Direction dir : Direction.values()) {
            BlockPos next = pos.relative(dir);
            PhysicalGraph.redraw(level.getBlockState(next), level, next);
        }
    }

    /** The antimatter inside goes off, as big as the barrel's power; only antimatter does. */
    public static void emit(ServerLevel level, BlockPos pos, Fluid fluid, int power) {
        // A power of zero or less, or a fluid without the antimatter trait, makes no blast at all.
        if (power <= 0 || !NTMFluidProperties.hasTrait(fluid, FluidTraitSimple.FT_Amat.class)) return;
        // The half-block offsets put the blast at the centre of the barrel's block.
        new ExplosionVNT(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, power).makeAmat().explode();
    }

    /** The barrel bursts: it is gone without drops, in a small blast. */
    public static void ordinary(ServerLevel level, BlockPos pos) {
        // The block goes first so that the blast that follows cannot break it into drops.
        level.removeBlock(pos, false);
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, BURST, false, Level.ExplosionInteraction.BLOCK);
    }
}

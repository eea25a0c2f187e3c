/*
 * Thermal rocket engine that burns whatever fluid sits in its single 32,000 mB tank, as long as
 * that fluid carries the rocket trait, which alone sets the thrust. The thrust, sustain check and
 * shortage report each look the trait up again from the tank's current fluid, and each burn tick
 * drains 100 mB. Server ticks run the base engine logic and then sync. Client ticks advance an
 * animation clock while burning and then hand the entity to CLIENT_EFFECTS.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.inventory.fluid.trait.FT_Rocket;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The HTR3, a thermal rocket: it expands a heated fluid that carries the rocket trait. Its
 * thrust is that fluid's thrust per bucket, at {@link #CONSUMPTION} millibuckets a tick.
 */
public class BlockEntityMachineHTR3 extends BlockEntityStationEngine {

    /**
     * A no-op by default, so nothing is drawn until a client-side effect is assigned; it runs once
     * per client tick, after the clock has advanced.
     */
    public static Consumer<BlockEntityMachineHTR3> CLIENT_EFFECTS = be -> {};

    public static final int CONSUMPTION = 100;

    /** Animation clock: runs while the engine burns. */
    public double time;
    public double lastTime;

    public BlockEntityMachineHTR3(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.HTR3.get(), pos, state, new FluidTankNTM(32_000));
    }

    private FT_Rocket rocket() {
        return NTMFluidProperties.getTrait(tanks[0].getTankType(), FT_Rocket.class);
    }

    @Override
    public float getThrust() {
        FT_Rocket rocket = rocket();
        // The trait's thrust is per bucket and a tick burns a tenth of one: a trait thrust of
        // 50,000 gives 50,000 * 100 / 1000 = 5,000. A fluid without the trait gives 0.
        return rocket == null ? 0F : rocket.getThrust() * CONSUMPTION / 1000F;
    }

    @Override
    protected boolean canSustain(double burnTime) {
        // A 200-tick burn needs 100 * 200 = 20,000 mB up front. A fluid without the trait fails
        // even with a full tank.
        return rocket() != null && tanks[0].getFill() >= CONSUMPTION * burnTime;
    }

    @Override
    protected boolean burnTick() {
        // A partial tick is refused, so with 60 mB left this returns false and the fill stays at
        // 60.
        if (tanks[0].getFill() < CONSUMPTION) return false;
        tanks[0].setFill(tanks[0].getFill() - CONSUMPTION);
        return true;
    }

    @Override
    protected void addShortages(List<Component> errors) {
        // One fuel error covers both cases: a fluid without the trait and too little fill.
        if (rocket() == null || tanks[0].getFill() < CONSUMPTION) errors.add(fuelError(tanks[0], getName()));
    }

    /** The flame colour of the fluid it burns. */
    public String contrailType() {
        String fluid = NTMFluids.legacyName(tanks[0].getTankType());
        // The first match wins, so a name containing both SCHRAB and URANIUM gets the SCHRAB
        // contrail.
        if (fluid.contains("SCHRAB")) return "missileContrailSCH";
        if (fluid.contains("MUD")) return "missileContrailMUD";
        if (fluid.contains("URANIUM") || fluid.contains("PLUTONIUM") || fluid.contains("THORIUM")) return "missileContrailUP";
        return "missileContrail";
    }

    @Override
    public void tickServer() {
        super.tickServer();
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        super.tickClient();
        lastTime = time;
        // The clock only advances while burning, so the animation holds still when the engine is
        // off; lastTime keeps the previous value for interpolation.
        if (isOn) time += 1;
        CLIENT_EFFECTS.accept(this);
    }
}

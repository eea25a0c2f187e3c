/*
 * Runs a fluid processor with no item slots. Every other tick it turns 100 of the input fluid in
 * tank 0, plus an optional recipe-defined acid from tank 1, into two output fluids in tanks 2 and
 * 3, at a cost of CONSUMPTION power. Recipes are looked up by the input tank's fluid type, and
 * each pass re-types the acid and output tanks to match. Every 10 ticks the outputs are flushed to
 * the network. Tank contents are carried through item data components, and power and tanks sync to
 * clients as two units.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.DataComponentGetter;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blockentity.PersistentDrop;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModDataComponents;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.inventory.recipes.AlkylationRecipe;
import com.ralvetix.inventory.recipes.AlkylationRecipes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockEntityMachineAlkylation extends BlockEntityMachineBase implements
        FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, PersistentDrop, SyncUnitSchema {

    /**
     * A full buffer covers 250 batches (1,000,000 / 4,000).
     */
    public static final long MAX_POWER = 1_000_000L;
    public static final long CONSUMPTION = 4_000L;

    private static final String[] TANK_KEYS = {"t0", "t1", "t2", "t3"};

    @SyncField(units = 2)
    public final FluidTankNTM[] tanks = new FluidTankNTM[4];
    private final FluidTankNTM[] receiving;
    private final FluidTankNTM[] sending;

    @SyncField(units = 1)
    public long power;

    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public BlockEntityMachineAlkylation(BlockPos pos, BlockState state) {
        // Zero item slots: all work happens in the four tanks.
        super(IndustryBlockEntitiesSpace.ALKYLATION.get(), pos, state, 0);
        tanks[0] = new FluidTankNTM(FluidsSpace.chloromethane(), 8_000);
        // The acid tank starts untyped; alkylate sets its type from the current recipe.
        tanks[1] = new FluidTankNTM(null, 4_000);
        tanks[2] = new FluidTankNTM(NTMFluids.UNSATURATEDS, 8_000);
        tanks[3] = new FluidTankNTM(NTMFluids.CHLORINE, 8_000);
        // Only the input and acid tanks accept fluid from the network, and only the two output
        // tanks give it out.
        receiving = new FluidTankNTM[] {tanks[0], tanks[1]};
        sending = new FluidTankNTM[] {tanks[2], tanks[3]};
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = Math.max(0, Math.min(power, MAX_POWER));
    }

    public long getMaxPower() {
        return MAX_POWER;
    }

    public FluidTankNTM[] getReceivingTanks() {
        return receiving;
    }

    public FluidTankNTM[] getSendingTanks() {
        return sending;
    }

    public int tankCount() {
        return tanks.length;
    }

    public FluidTankNTM tank(int index) {
        return tanks[index];
    }

    public void tickServer() {
        // Conversion runs every second tick and marks the block changed only when a batch was
        // made.
        if (TickPhase.every(this, 2) && alkylate()) {
            setChanged();
        }

        if (TickPhase.every(this, 10)) {
            flush.provide((ServerLevel) level, this);
        }

        networkPackNT(25);
    }

    private boolean alkylate() {
        AlkylationRecipe recipe = AlkylationRecipes.INSTANCE.getOutput(tanks[0].getTankType());
        // With no recipe for the input fluid, both output tank types are cleared and nothing is
        // made.
        if (recipe == null) {
            tanks[2].setTankType(null);
            tanks[3].setTankType(null);
            return false;
        }

        @Nullable FluidStackNTM acid = recipe.inputFluid.length > 1 ? recipe.inputFluid[1] : null;
        FluidStackNTM first = recipe.outputFluid[0];
        FluidStackNTM second = recipe.outputFluid[1];

        // Types are set before any resource check, so the tanks follow the recipe even while the
        // machine idles for lack of power or fluid. A single-input recipe leaves the acid tank
        // untyped and needs no acid.
        tanks[1].setTankType(acid == null ? null : acid.type());
        tanks[2].setTankType(first.type());
        tanks[3].setTankType(second.type());

        long acidFill = acid == null ? 0 : acid.amount();

        // Every check must pass before anything is taken, so a batch is made whole or not at all;
        // for example, 99 input or 3,999 power makes nothing.
        if (power < CONSUMPTION) {
            return false;
        }
        if (tanks[0].getFill() < 100) {
            return false;
        }
        if (tanks[1].getFill() < acidFill) {
            return false;
        }
        // Both outputs must fit completely; a partial output is never written.
        if (tanks[2].getFill() + first.amount() > tanks[2].getMaxFill()) {
            return false;
        }
        if (tanks[3].getFill() + second.amount() > tanks[3].getMaxFill()) {
            return false;
        }

        tanks[0].setFill(tanks[0].getFill() - 100);
        tanks[1].setFill(tanks[1].getFill() - acidFill);
        tanks[2].setFill(tanks[2].getFill() + first.amount());
        tanks[3].setFill(tanks[3].getFill() + second.amount());
        power -= CONSUMPTION;
        return true;
    }

    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Power is overwritten only when the key is present; otherwise it keeps its current value.
        input.getLong("power").ifPresent(value -> power = value);
        for (int i = 0; i < tanks.length; i++) {
            FluidTankNTM tank = tanks[i];
            input.child(TANK_KEYS[i]).ifPresent(tank::deserialize);
        }
    }

    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        for (int i = 0; i < tanks.length; i++) {
            tanks[i].serialize(output.child(TANK_KEYS[i]));
        }
    }

    /**
     * Stores a snapshot of all four tanks, but only when at least one holds fluid, so an empty
     * machine writes no tank component.
     */
    public void writePersistent(DataComponentMap.Builder components) {
        for (FluidTankNTM tank : tanks) {
            if (tank.getFill() > 0) {
                components.set(ModDataComponents.TANK_CONTENTS.get(), FluidStackNTM.snapshot(tanks));
                return;
            }
        }
    }

    public void readPersistent(DataComponentGetter components) {
        // Without the component the tanks keep their constructor contents.
        List<FluidStackNTM> contents = components.get(ModDataComponents.TANK_CONTENTS.get());
        if (contents != null) {
            FluidStackNTM.restore(contents, tanks);
        }
    }

    public String[] persistentKeys() {
        return TANK_KEYS;
    }

    public long syncUnitMask() {
        return 3L;
    }

    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                // Tanks are written in array order, and readSyncUnit must read them in the same
                // order.
                for (FluidTankNTM tank : tanks) {
                    tank.packetSerialize(output);
                }
            }
            default -> throw new IllegalArgumentException();
        }
    }

    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> {
                for (FluidTankNTM tank : tanks) {
                    tank.packetDeserialize(input);
                }
            }
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Removes the tank keys from the saved tag, since their contents travel in the component
     * written by writePersistent.
     */
    public void stripPersistent(ValueOutput output) {
        for (String key : persistentKeys()) {
            output.discard(key);
        }
    }

    /**
     * Adds the tank snapshot to the implicit components, so it is copied into item components when
     * the block entity's data goes to an item.
     */
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        writePersistent(components);
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        readPersistent(components);
    }

    /**
     * Pairs with collectImplicitComponents so the tank data is not kept both as a component and as
     * raw tag keys.
     */
    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        stripPersistent(output);
    }

}

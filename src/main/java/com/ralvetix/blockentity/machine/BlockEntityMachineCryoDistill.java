/*
 * Runs a powered cryogenic distiller that, on each server tick, turns 100 units of the fluid in
 * its input tank into four output fluids taken from a recipe looked up by the input's type.
 * tickServer charges from the battery slot and lets slot 7 retype the input tank. It then calls
 * distill, empties each output tank into its pair of unload slots, and pushes fluids out through
 * the flush helper. The five tanks are shared state: tanks[0] is the only receiving tank and
 * tanks[1..4] are the sending tanks. The same array order is used for saving, for item data
 * components and for the two network sync units.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.energymk2.ItemEnergyTransfer;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.DataComponentGetter;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blockentity.PersistentDrop;
import com.hbm.inventory.container.ContainerSync;
import com.hbm.inventory.fluid.FluidStackNTM;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModDataComponents;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.inventory.container.MenuMachineCryoDistill;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.inventory.recipes.CryoRecipe;
import com.ralvetix.inventory.recipes.CryoRecipes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineCryoDistill extends BlockEntityMachineBase implements
        FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, MenuProvider, PersistentDrop, SyncUnitSchema {

    public static final int SLOT_BATTERY = 0;
    public static final int SLOT_FLUID_ID = 7;
    /**
     * Row i serves output tank i + 1, so tank 1 uses slots 1 and 2 and tank 4 uses slots 8 and 9;
     * slot 7 is skipped because it is the fluid-type slot.
     */
    public static final int[][] SLOT_UNLOAD = {{1, 2}, {3, 4}, {5, 6}, {8, 9}};
    public static final int SLOT_COUNT = 10;

    public static final long MAX_POWER = 1_000_000L;
    /**
     * Energy drawn per successful distilling tick, so a full 1,000,000 buffer covers 50 such ticks
     * without recharge.
     */
    public static final long CONSUMPTION = 20_000L;

    /**
     * Storage keys for tanks[0..4] in order; persistentKeys returns the same array, so these names
     * are also the ones stripped when the contents move into item components.
     */
    private static final String[] TANK_KEYS = {"input", "o1", "o2", "o3", "o4"};

    @SyncField(units = 2)
    public final FluidTankNTM[] tanks = new FluidTankNTM[5];
    /**
     * Fixed views over the same tank objects, built in the constructor after tanks is filled, so
     * fluid network code and this class work on one set of tanks.
     */
    private final FluidTankNTM[] receiving;
    private final FluidTankNTM[] sending;

    @SyncField(units = 1)
    @ContainerSync
    public long power;

    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public BlockEntityMachineCryoDistill(BlockPos pos, BlockState state) {
        super(IndustryBlockEntitiesSpace.CRYO_DISTILL.get(), pos, state, SLOT_COUNT);
        tanks[0] = new FluidTankNTM(FluidsSpace.earthair(), 64_000);
        tanks[1] = new FluidTankNTM(FluidsSpace.nitrogen(), 24_000);
        tanks[2] = new FluidTankNTM(NTMFluids.OXYGEN, 24_000);
        tanks[3] = new FluidTankNTM(FluidsSpace.krypton(), 24_000);
        tanks[4] = new FluidTankNTM(NTMFluids.CARBONDIOXIDE, 24_000);
        receiving = new FluidTankNTM[]{tanks[0]};
        sending = new FluidTankNTM[]{tanks[1], tanks[2], tanks[3], tanks[4]};
    }

    @Override
    public long getPower() { return power; }

    @Override
    public void setPower(long value) { power = Math.max(0L, Math.min(value, MAX_POWER)); }

    @Override
    public long getMaxPower() { return MAX_POWER; }

    @Override
    public FluidTankNTM[] getReceivingTanks() { return receiving; }

    @Override
    public FluidTankNTM[] getSendingTanks() { return sending; }

    @Override
    public int tankCount() { return tanks.length; }

    @Override
    public FluidTankNTM tank(int index) { return tanks[index]; }

    @Override
    public void tickServer() {
        long prevPower = power;
        // Requests at most the free space MAX_POWER - power, so the battery cannot push power past
        // the cap; prevPower lets the tick notice a charge and call setChanged.
        power += ItemEnergyTransfer.extract(this, SLOT_BATTERY, MAX_POWER - power, false);

        // The item in SLOT_FLUID_ID may retype the input tank, and the result starts the changed
        // flag.
        boolean changed = tanks[0].setType(SLOT_FLUID_ID, SLOT_FLUID_ID, inventory);

        changed |= distill();

        for (int i = 0; i < SLOT_UNLOAD.length; i++)
            changed |= tanks[i + 1].unloadTank(SLOT_UNLOAD[i][0], SLOT_UNLOAD[i][1], inventory);

        if (changed || power != prevPower) setChanged();

        // Flushing runs every tick, even when nothing else changed, so the outputs keep draining
        // into connected networks.
        flush.provide((ServerLevel) level, this);

        networkPackNT(15);
    }

    /**
     * Performs at most one distilling step per call and returns true only when fluid and power
     * were actually moved.
     */
    private boolean distill() {
        CryoRecipe recipe = CryoRecipes.INSTANCE.getOutput(tanks[0].getTankType());

        // With no recipe for the input type, every output tank is cleared to no type, so the
        // outputs cannot keep a fluid left over from an earlier input.
        if (recipe == null) {
            for (int i = 1; i < tanks.length; i++)
                tanks[i].setTankType(null);
            return false;
        }

        FluidStackNTM[] out = recipe.outputFluid;
        
        // Output types are refreshed from the recipe before the power and fill checks, so they
        // follow the input type even while the machine is idle; outputFluid needs at least four
        // entries, one per output tank.
        for (int i = 1; i < tanks.length; i++)
            tanks[i].setTankType(out[i - 1].type());

        if (power < CONSUMPTION) return false;

        if (tanks[0].getFill() < 100) return false;

        // All-or-nothing: if any single output lacks room for its share, nothing is consumed. For
        // example, an output at 23,900 of 24,000 with a recipe amount of 200 gives 24,100 >
        // 24,000, which stalls the whole step.
        for (int i = 1; i < tanks.length; i++) {
            if (tanks[i].getFill()
                    + out[i - 1].amount() > tanks[i].getMaxFill())
                return false;
        }

        // The input is drained only after every check has passed, so a failed check leaves the
        // tanks and power untouched.
        tanks[0].setFill(tanks[0].getFill() - 100);
        for (int i = 1; i < tanks.length; i++)
            tanks[i].setFill(tanks[i].getFill() + out[i - 1].amount());

        power -= CONSUMPTION;
        return true;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.cryoDistillator");
    }

    @Override
    public Component getDisplayName() { return getName(); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MenuMachineCryoDistill(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key leaves the current value, so tanks stay as the constructor built them when
        // a save lacks their entry.
        input.getLong("power").ifPresent(v -> power = v);
        for (int i = 0; i < tanks.length; i++)
            input.child(TANK_KEYS[i]).ifPresent(tanks[i]::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        for (int i = 0; i < tanks.length; i++)
            tanks[i].serialize(output.child(TANK_KEYS[i]));
    }

    @Override
    public void writePersistent(DataComponentMap.Builder components) {
        // The component is written only if at least one tank holds fluid; the snapshot then covers
        // all five tanks in array order, and readPersistent restores them by position.
        for (FluidTankNTM tank : tanks) {
            if (tank.getFill() > 0) {
                components.set(ModDataComponents.TANK_CONTENTS.get(), FluidStackNTM.snapshot(tanks));
                return;
            }
        }
    }

    @Override
    public void readPersistent(DataComponentGetter components) {
        // An absent component leaves the tanks as they are.
        List<FluidStackNTM> contents = components.get(ModDataComponents.TANK_CONTENTS.get());
        if (contents != null) FluidStackNTM.restore(contents, tanks);
    }

    @Override
    public String[] persistentKeys() { return TANK_KEYS; }

    @Override
    public long syncUnitMask() { return 3L; }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                // All five tanks are written in array order; readSyncUnit reads them back in the
                // same order, so the two loops must stay aligned.
                for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> {
                for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Removes each persistent tank key from the output, so tank contents carried as a data
     * component are not also left in the saved tag; power is not among these keys.
     */
    public void stripPersistent(ValueOutput output) {
        for (String key : persistentKeys())
            output.discard(key);
    }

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

    @Override
    public void removeComponentsFromTag(ValueOutput output) {
        super.removeComponentsFromTag(output);
        stripPersistent(output);
    }
}

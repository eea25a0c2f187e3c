/*
 * Runs the rocket transporter on the shared transporter base. The server tick fills tank types and
 * fuel from their slots, steps the launch count and lands a returning rocket, and only then lets
 * the base send cargo through canSend and onSent. hasRocket reaches clients in sync unit 1 along
 * with the tanks. Both sides step launchTicks from hasRocket alone, since that count is neither
 * saved nor synced.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.inventory.container.MenuTransporterRocket;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The rocket transporter: a small hydrazine rocket ferries the cargo to the linked pad and comes
 * back. Each flight burns {@link #FUEL_PER_FLIGHT} of hydrazine.
 *
 * <p>Slots: 0 to 7 cargo out, 8 to 15 cargo in, 16 to 19 fluid identifiers for the tanks (0 and 1
 * are sent, 2 and 3 received), 20 and 21 fuel containers in and out.</p>
 */
public class BlockEntityTransporterRocket extends BlockEntityTransporterBase implements MenuProvider {

    /**
     * Client-side hook, a no-op unless replaced, run each client tick after the launch count has
     * stepped.
     */
    public static Consumer<BlockEntityTransporterRocket> CLIENT_EFFECTS = be -> {};

    /**
     * With the 16,000 fuel tank, a full load pays for 16 flights.
     */
    public static final int FUEL_PER_FLIGHT = 1_000;

    public final FluidTankNTM[] tanks;
    public final FluidTankNTM fuel = new FluidTankNTM(FluidsSpace.hydrazine(), 16_000);
    /**
     * Offered as the receiving tanks: the two sending tanks and the fuel. The base offers tanks 2
     * and 3 as its sending ones.
     */
    private final FluidTankNTM[] receiving;

    public boolean hasRocket = true;
    public int launchTicks;

    public BlockEntityTransporterRocket(BlockPos pos, BlockState state) {
        this(pos, state, new FluidTankNTM[] {new FluidTankNTM(16_000), new FluidTankNTM(16_000), new FluidTankNTM(16_000), new FluidTankNTM(16_000)});
    }

    /**
     * Takes the array built by the public constructor, so one set of tanks can be split into the
     * base's send and receive pairs within the super call.
     */
    private BlockEntityTransporterRocket(BlockPos pos, BlockState state, FluidTankNTM[] tanks) {
        // 22 slots in all, of which the first 8 are sent from and the next 8 received into.
        super(StationBlockEntitiesSpace.TRANSPORTER_ROCKET.get(), pos, state, 22, 8, 8,
                new FluidTankNTM[] {tanks[0], tanks[1]}, new FluidTankNTM[] {tanks[2], tanks[3]});
        this.tanks = tanks;
        this.receiving = new FluidTankNTM[] {tanks[0], tanks[1], fuel};
    }

    @Override
    protected boolean canSend() {
        // True only once the docked rocket has counted down to the -20 floor.
        return hasRocket && launchTicks <= -20 && fuel.getFill() >= FUEL_PER_FLIGHT;
    }

    @Override
    protected void onSent() {
        fuel.setFill(fuel.getFill() - FUEL_PER_FLIGHT);
        // Trace for a send at tick T: launchTicks jumps from -20 to 0 at T+1 and reaches 100 at
        // T+101, when the rocket returns. The count then falls back to -20 at T+221, so flights
        // leave at most once every 221 ticks.
        hasRocket = false;
    }

    @Override
    public void tickServer() {
        // Tank i takes its fluid type from slot 16+i.
        for (int i = 0; i < tanks.length; i++) tanks[i].setType(16 + i, 16 + i, inventory);
        fuel.loadTank(20, 21, inventory);
        stepLaunch();
        // the rocket is back once it has flown its course
        if (!hasRocket && launchTicks >= 100) hasRocket = true;
        super.tickServer();
        networkPackNT(150);
    }

    @Override
    public void tickClient() {
        stepLaunch();
        CLIENT_EFFECTS.accept(this);
    }

    /** Docked, the count runs down to -20; away, up to 100. Both sides step it alike. */
    private void stepLaunch() {
        launchTicks = Mth.clamp(launchTicks + (hasRocket ? -1 : 1), hasRocket ? -20 : 0, 100);
    }

    @Override public int tankCount() { return tanks.length + 1; }
    /**
     * Indices 0 to 3 are the four tanks; any higher index is the fuel tank.
     */
    @Override public FluidTankNTM tank(int index) { return index < tanks.length ? tanks[index] : fuel; }
    @Override public FluidTankNTM[] getReceivingTanks() { return receiving; }

    @Override
    public Component getDisplayName() {
        return Component.literal(getTransporterName());
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MenuTransporterRocket(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        hasRocket = input.getBooleanOr("hasRocket", true);
        for (int i = 0; i < tanks.length; i++) {
            input.child("tank" + i).ifPresent(tanks[i]::deserialize);
        }
        input.child("fuel").ifPresent(fuel::deserialize);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("hasRocket", hasRocket);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("tank" + i));
        fuel.serialize(output.child("fuel"));
    }

    @Override
    public long syncUnitMask() {
        return super.syncUnitMask() | 2L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit != 1) {
            super.writeSyncUnit(unit, output);
            return;
        }
        // Must match readSyncUnit's order: hasRocket, then the four tanks, then fuel.
        output.writeBoolean(hasRocket);
        for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
        fuel.packetSerialize(output);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 1) {
            super.readSyncUnit(unit, input);
            return;
        }
        hasRocket = input.readBoolean();
        for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
        fuel.packetDeserialize(input);
    }
}

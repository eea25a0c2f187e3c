/*
 * Turns a docking port into a rocket workshop. While the port is empty, each server tick rebuilds
 * a RocketStruct from the capsule and stage slots. The same tick resizes the fluid tanks to what
 * that rocket needs and loads fuel into them from the fuel slots. findIssues lists everything that
 * blocks a launch, on either side, using the client's copy of the station on the client. launch,
 * sent from the menu as a control message, builds a fuelled EntityRideableRocket from a copy of
 * the struct and docks it at this port. It then empties the parts, the destination drive and the
 * tanks. The rocket struct and the fuel state reach the client as sync units 1 and 2, on top of
 * the port's unit 0.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.Target;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.inventory.container.MenuOrbitalStationLauncher;
import com.ralvetix.items.ItemVOTVdrive;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A docking port that builds rockets: a capsule and up to five stages of parts, fuelled from its
 * tanks. Launching builds the rocket docked at this port, where a player boards it; the rocket
 * leaves once someone sits in it.
 *
 * <p>Slots: 0 the destination drive, 1 and 2 fuel in and out, 3 the capsule, 4 to 18 the stages'
 * parts, 19 to 28 each stage's drives from and to.</p>
 */
public class BlockEntityOrbitalStationLauncher extends BlockEntityOrbitalStation implements MenuProvider, IControlReceiver, FluidTankEndpoint {

    public static final int SLOT_DRIVE = 0;
    public static final int SLOT_FUEL_IN = 1;
    public static final int SLOT_FUEL_OUT = 2;
    public static final int SLOT_CAPSULE = 3;
    /**
     * Slots 0 to 28. fuselage, fins and thruster give three slots per stage starting at 4, and
     * programFrom and programTo give two per stage starting at 19.
     */
    public static final int SLOT_COUNT = 29;

    /**
     * Rebuilt from the slots while the port is empty, and replaced with an empty struct after a
     * launch. On the client it comes from sync unit 1.
     */
    public RocketStruct rocket = new RocketStruct();
    public final FluidTankNTM[] tanks = BlockEntityLaunchPadRocket.newTanks();
    /**
     * Solid fuel is tracked as a number here, while liquid fuels are held in tanks. solidLevel is
     * saved to disk, and solidMax is recomputed from the rocket each tick.
     */
    public int solidLevel;
    public int solidMax;
    public int currentStage;

    public BlockEntityOrbitalStationLauncher(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.ORBITAL_STATION_LAUNCHER.get(), pos, state, SLOT_COUNT);
    }

    public static int fuselage(int stage) {
        // Stage 0 uses slots 4, 5 and 6. Stage 4 uses 16, 17 and 18, which is where the part slots
        // end.
        return SLOT_CAPSULE + 1 + stage * 3;
    }

    public static int fins(int stage) {
        return SLOT_CAPSULE + 2 + stage * 3;
    }

    public static int thruster(int stage) {
        return SLOT_CAPSULE + 3 + stage * 3;
    }

    public static int programFrom(int stage) {
        // Stage 0 uses slots 19 and 20, and stage 4 uses 27 and 28.
        return 19 + stage * 2;
    }

    public static int programTo(int stage) {
        return 20 + stage * 2;
    }

    @Override
    public void tickServer() {
        super.tickServer();
        // Assembly and fuelling pause while a rocket is docked, so the struct and tanks keep their
        // post-launch empty state until the port is free.
        if (!hasDocked) {
            rocket = BlockEntityMachineRocketAssembly.assemble(this, SLOT_CAPSULE);
            // reading the stage's drives keeps their station data fresh for the screen
            ItemVOTVdrive.getTarget(getItem(programFrom(currentStage)), level);
            ItemVOTVdrive.getTarget(getItem(programTo(currentStage)), level);
            ItemVOTVdrive.getTarget(getItem(SLOT_DRIVE), level);
            BlockEntityLaunchPadRocket.sizeTanks(tanks, rocket);
            solidMax = rocket.getSolidRequirement();
            // solidLevel is capped at solidMax, so swapping to a smaller rocket lowers the stored
            // solid fuel rather than leaving it above the new need.
            solidLevel = Math.min(BlockEntityLaunchPadRocket.loadFuel(tanks, inventory, SLOT_FUEL_IN, SLOT_FUEL_OUT, solidLevel, solidMax), solidMax);
        }
        networkPackNT(100);
    }

    /** What keeps the rocket from being built and docked here now. */
    public List<Component> findIssues() {
        List<Component> issues = new ArrayList<>();
        // On the client the synced clientStation is used, because getStation reads server-side
        // data. This lets the screen show the same issues the server will check.
        OrbitalStation station = level.isClientSide() ? OrbitalStation.clientStation : getStation();
        if (!CelestialBody.inOrbit(level) || !station.hasStation) issues.add(issue("noStation"));
        if (hasDocked) issues.add(issue("occupied"));
        if (!rocket.validate()) issues.add(issue("invalidRocket"));
        Target target = ItemVOTVdrive.getTarget(getItem(SLOT_DRIVE), level);
        // A drive that names no body is reported as missing. One that names a body but is not
        // valid yet is reported as unprocessed.
        if (target.body() == null) issues.add(issue("noDrive"));
        else if (!target.isValid()) issues.add(issue("unprocessedDrive"));
        // Launch is also blocked if the rocket needs more fill types than this port has tanks.
        if (!BlockEntityLaunchPadRocket.isFull(tanks, solidLevel, solidMax) || rocket.getFillRequirement().size() > tanks.length) issues.add(issue("fuel"));
        // Delta-v is only checked when nothing else is wrong, so it never runs with an invalid
        // rocket or without a target body. It is skipped if the station orbits nothing.
        if (issues.isEmpty() && station.orbiting != null && !rocket.canReach(station.orbiting, target.body(), true, target.inOrbit()))
            issues.add(issue("deltaV"));
        return issues;
    }

    private static Component issue(String key) {
        return Component.translatable("desc.gui.orbitalStationLauncher." + key).withStyle(ChatFormatting.RED);
    }

    /** Builds the rocket, fuelled and with its drive, docked at this port. */
    public boolean launch() {
        // Only the server builds the rocket, and it re-checks every issue first, so a control
        // packet cannot bypass the screen's checks.
        if (level.isClientSide() || !findIssues().isEmpty()) return false;
        EntityRideableRocket built = new EntityRideableRocket(RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), level);
        // The rocket and the drive are copied before the slots and struct are cleared below, so
        // the entity keeps its own parts and destination.
        built.setRocket(rocket.copy());
        built.setDrive(getItem(SLOT_DRIVE).copy());
        built.setFueled(true);
        // The rocket is docked before it is added to the level, so it enters the world already
        // bound to this port.
        dockRocket(built);
        level.addFreshEntity(built);

        setItem(SLOT_DRIVE, ItemStack.EMPTY);
        // This clears the capsule and all part slots, 3 through 18. The fuel slots and the stage
        // drive slots 19 to 28 are left as they are.
        for (int i = SLOT_CAPSULE; i <= thruster(4); i++) setItem(i, ItemStack.EMPTY);
        for (FluidTankNTM tank : tanks) tank.setFill(0);
        solidLevel = 0;
        rocket = new RocketStruct();
        setChanged();
        return true;
    }

    @Override
    public boolean hasPermission(Player player) {
        return stillValid(player);
    }

    @Override
    public void receiveControl(CompoundTag data) {
        // Only a true "launch" flag acts. A missing key defaults to false and does nothing.
        if (Nbt.getBooleanOr(data, "launch", false)) launch();
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return tanks;
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MenuOrbitalStationLauncher(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        solidLevel = input.getIntOr("solid", 0);
        for (int i = 0; i < tanks.length; i++) {
            input.child("tank" + i).ifPresent(tanks[i]::deserialize);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("solid", solidLevel);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("tank" + i));
    }

    @Override
    public long syncUnitMask() {
        // Adds units 1 (the rocket struct) and 2 (tanks, solid fuel and stage) to the port's unit
        // 0.
        return super.syncUnitMask() | 0b110L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            // The stream codec needs registry access, so the raw buffer is wrapped with the
            // level's registries. The read side wraps its buffer the same way.
            case 1 -> RocketStruct.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(output, level.registryAccess()), rocket);
            case 2 -> {
                for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
                output.writeInt(solidLevel);
                output.writeInt(solidMax);
                // currentStage is sent as one byte, so only values from -128 to 127 survive the
                // round trip.
                output.writeByte(currentStage);
            }
            default -> super.writeSyncUnit(unit, output);
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 1 -> rocket = RocketStruct.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(input, level.registryAccess()));
            case 2 -> {
                for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
                solidLevel = input.readInt();
                solidMax = input.readInt();
                currentStage = input.readByte();
            }
            default -> super.readSyncUnit(unit, input);
        }
    }
}

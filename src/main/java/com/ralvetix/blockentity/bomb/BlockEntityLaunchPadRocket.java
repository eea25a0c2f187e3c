/*
 * Each server tick reads the rocket from slot 0 and charges from the battery in slot 2. It then
 * sizes the tanks to the rocket's fuel needs, loads fuel from slot 3, and rebuilds the service
 * tower whenever the rocket's rounded-up height differs from the tower's. findIssues gathers every
 * reason a launch would fail. launch runs that check again, spawns a rideable rocket, and uses up
 * the rocket, the drive, the fuel and the launch power. Four sync units carry power, the rocket,
 * the fuel state and the tower state. Each unit's index matches the bit in its fields' SyncField
 * units (1, 2, 4, 8 for units 0–3).
 */
package com.ralvetix.blockentity.bomb;

import com.hbm.api.control.IControlReceiver;
import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.energymk2.ItemEnergyTransfer;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModItems;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.bomb.LaunchPadRocket;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.Target;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.entity.missile.EntityRideableRocket;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.inventory.container.MenuLaunchPadRocket;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.ItemCustomRocket;
import com.ralvetix.items.weapon.MissilePartsSpace;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * The launch pad: takes a custom rocket and its destination drive, fills the rocket's fuel from
 * containers and rocket fuel, draws power for the launch, and raises a service tower as tall as
 * the rocket. Launching needs every tank full, a processed drive the rocket can reach, and
 * {@link #LAUNCH_POWER}.
 *
 * <p>Slots: 0 the rocket, 1 the drive, 2 a battery, 3 and 4 fuel in and out.</p>
 */
public class BlockEntityLaunchPadRocket extends BlockEntityMachineBase implements MenuProvider, IControlReceiver, IEnergyHandlerMK2, FluidTankEndpoint, SyncUnitSchema {

    /**
     * Cap on stored power; the battery draw never asks for more than the room left below it.
     */
    public static final long MAX_POWER = 100_000L;
    /**
     * Amount a launch subtracts; launch only runs when power is at least this, so power never goes
     * negative there.
     */
    public static final long LAUNCH_POWER = 75_000L;
    /**
     * A rocket that burns more fluids than this gets a fuel issue and can never launch unfueled.
     */
    public static final int TANK_COUNT = 4;
    /** Where the rocket stands above the pad's core. */
    public static final int ROCKET_Y = 3;

    /**
     * The units value is a bitmask: 1 is sync unit 0, 2 is unit 1, 4 is unit 2, 8 is unit 3, as
     * written in writeSyncUnit.
     */
    @SyncField(units = 1)
    public long power;
    @SyncField(units = 2)
    public @Nullable RocketStruct rocket;
    @SyncField(units = 4)
    public final FluidTankNTM[] tanks = newTanks();
    @SyncField(units = 4)
    public int solidLevel;
    @SyncField(units = 4)
    public int solidMax;
    /**
     * Synced in unit 3 together with towerBlocked.
     */
    @SyncField(units = 8)
    private int tower;
    /**
     * Not saved; the next raiseTower attempt recomputes it.
     */
    private boolean towerBlocked;

    public BlockEntityLaunchPadRocket(BlockPos pos, BlockState state) {
        super(RocketryBlocksSpace.LAUNCH_PAD_ROCKET_BE.get(), pos, state, 5);
    }

    // ---- fuel, shared with the station launcher ----

    public static FluidTankNTM[] newTanks() {
        FluidTankNTM[] tanks = new FluidTankNTM[TANK_COUNT];
        // Each tank starts with capacity 0 until sizeTanks gives it a fluid and a size.
        for (int i = 0; i < TANK_COUNT; i++) tanks[i] = new FluidTankNTM(0);
        return tanks;
    }

    /**
     * One tank per fluid the rocket burns, as large as the rocket needs; the rest stand unused.
     * Without a whole rocket the tanks keep their fluids.
     */
    public static void sizeTanks(FluidTankNTM[] tanks, @Nullable RocketStruct rocket) {
        // With no rocket or an invalid one, the tanks keep their types, sizes and fill.
        if (rocket == null || !rocket.validate()) return;
        Map<Fluid, Integer> fill = rocket.getFillRequirement();
        int i = 0;
        // Each fluid takes the next tank in the map's iteration order. Fluids beyond the tank
        // count get no tank.
        for (Map.Entry<Fluid, Integer> entry : fill.entrySet()) {
            if (i >= tanks.length) break;
            tanks[i].setTankType(entry.getKey());
            tanks[i].changeTankSize(entry.getValue());
            i++;
        }
        // The tanks left over lose their fluid type and capacity. A two-fluid rocket, for example,
        // sizes tanks 0 and 1 and clears tanks 2 and 3.
        for (; i < tanks.length; i++) {
            tanks[i].setTankType(null);
            tanks[i].changeTankSize(0);
        }
    }

    /**
     * Empties the container in the input slot into the tanks, or burns a rocket fuel item into
     * the solid store while it fits; returns the new solid level.
     */
    public static int loadFuel(FluidTankNTM[] tanks, NonNullList<ItemStack> slots, int in, int out, int solidLevel, int solidMax) {
        ItemStack input = slots.get(in);
        if (input.is(ModItems.ROCKET_FUEL.get())) {
            // A fuel item is taken only when a whole SOLID_PER_ITEM still fits below solidMax.
            // Otherwise the item stays in the slot and the level is unchanged.
            if (solidLevel + RocketStruct.SOLID_PER_ITEM <= solidMax) {
                input.shrink(1);
                return solidLevel + RocketStruct.SOLID_PER_ITEM;
            }
            return solidLevel;
        }
        // Every tank with a type tries the same input slot in turn; a container matching none of
        // them stays where it is.
        for (FluidTankNTM tank : tanks) if (tank.getTankType() != null) tank.loadTank(in, out, slots);
        return solidLevel;
    }

    public static boolean isFull(FluidTankNTM[] tanks, int solidLevel, int solidMax) {
        // Tanks without a type are ignored. With solidMax 0 the solid check passes even at level
        // 0.
        for (FluidTankNTM tank : tanks) if (tank.getTankType() != null && tank.getFill() < tank.getMaxFill()) return false;
        return solidLevel >= solidMax;
    }

    // ---- ticking ----

    @Override
    public void tickServer() {
        // Asking for at most MAX_POWER - power keeps the store at or below its cap.
        power += ItemEnergyTransfer.extract(this, 2, MAX_POWER - power, false);
        // Read again every tick, so taking the rocket out clears it and then shrinks the tower to
        // 0.
        rocket = ItemCustomRocket.get(getItem(0));
        ItemVOTVdrive.getTarget(getItem(1), level);

        boolean fueled = ItemCustomRocket.hasFuel(getItem(0));
        // For a rocket item that already holds fuel, null is passed, so the tanks keep their setup
        // and no solid is needed.
        sizeTanks(tanks, fueled ? null : rocket);
        solidMax = rocket == null || fueled ? 0 : rocket.getSolidRequirement();
        // The clamp trims the level when a smaller rocket lowers the maximum: a level of 800 with
        // a new maximum of 500 becomes 500.
        solidLevel = Math.min(loadFuel(tanks, inventory, 3, 4, solidLevel, solidMax), solidMax);

        // Rounds up, so a rocket 7.2 blocks tall gets an 8-block tower; no rocket gives 0.
        int height = rocket == null ? 0 : (int) Math.ceil(rocket.getHeight());
        // A blocked tower keeps its old height, so this condition stays true and raiseTower keeps
        // retrying.
        if (height != tower) raiseTower(height);

        // Pushes the synced units to clients.
        networkPackNT(150);
    }

    /** The tower's height in blocks above the pad's deck, matching the rocket. */
    public int towerHeight() {
        return tower;
    }

    /**
     * Takes down the old tower and builds the new one; a tower that would replace foreign blocks
     * is not built.
     */
    private void raiseTower(int height) {
        // a blocked tower is tried again once a second
        if (towerBlocked && level.getGameTime() % 20 != 0) return;
        // Safe to cast only because raiseTower is reached from tickServer alone.
        ServerLevel server = (ServerLevel) level;
        Direction facing = getBlockState().getValue(BlockMultiblockCore.FACING);
        int maxY = level.getMaxBuildHeight() - 1;
        LaunchPadRocket block = (LaunchPadRocket) getBlockState().getBlock();
        long core = worldPosition.asLong();

        // Every new position is gathered and checked before anything is removed, so a blocked
        // tower leaves the old one standing.
        List<BlockPos> wanted = new ArrayList<>();
        LaunchPadRocket.visitTower(worldPosition, facing, height, maxY, (pos, mask) -> wanted.add(pos.immutable()));
        towerBlocked = false;
        for (BlockPos pos : wanted) {
            BlockState state = level.getBlockState(pos);
            // A block counts as the pad's own only if it is this pad block and its recorded core
            // is this core. Any other block must be replaceable.
            boolean ours = state.is(block) && MultiblockSurface.recordedCorePacked(server, pos.getX(), pos.getY(), pos.getZ()) == core;
            if (!ours && !state.canBeReplaced()) towerBlocked = true;
        }
        // The old tower and the tower height stay as they were, so the next attempt comes one
        // second later.
        if (towerBlocked) return;

        // The old tower's positions come from the current tower height, before it is overwritten.
        List<BlockPos> old = new ArrayList<>();
        LaunchPadRocket.visitTower(worldPosition, facing, tower, maxY, (pos, mask) -> old.add(pos.immutable()));
        BlockMultiblockCore.withoutTeardown(() -> {
            for (BlockPos pos : old) {
                // Skips positions the new tower reuses and blocks that belong to another
                // structure, so only this pad's surplus tower blocks are removed.
                if (wanted.contains(pos) || !level.getBlockState(pos).is(block)
                        || MultiblockSurface.recordedCorePacked(server, pos.getX(), pos.getY(), pos.getZ()) != core) continue;
                level.removeBlock(pos, false);
            }
        });
        // The new height is stored before fillSpace places the blocks, and setChanged then saves
        // it.
        tower = height;
        block.fillSpace(level, worldPosition, facing);
        setChanged();
    }

    // ---- launching ----

    /** Why the rocket can't launch now; empty when it can. */
    public List<Component> findIssues() {
        List<Component> issues = new ArrayList<>();
        if (rocket == null) {
            issues.add(issue("noRocket"));
            // Returns early because every later check reads the rocket.
            return issues;
        }
        if (CelestialBody.inOrbit(level)) issues.add(issue("inOrbit"));
        if (!rocket.validate()) issues.add(issue("invalidRocket"));
        Target target = ItemVOTVdrive.getTarget(getItem(1), level);
        if (target.body() == null) issues.add(issue("noDrive"));
        else if (!target.isValid()) issues.add(issue("unprocessedDrive"));
        else if (!rocket.canReach(CelestialBody.getBody(level), target.body(), false, target.inOrbit()
                || rocket.capsule != null && rocket.capsule.item == MissilePartsSpace.RP_STATION_CORE_20.get())) issues.add(issue("deltaV"));
        // A rocket item that already holds fuel skips this check. Otherwise the check needs full
        // tanks and no more fluids than there are tanks.
        if (!ItemCustomRocket.hasFuel(getItem(0))
                && (!isFull(tanks, solidLevel, solidMax) || rocket.getFillRequirement().size() > tanks.length)) issues.add(issue("fuel"));
        if (power < LAUNCH_POWER) issues.add(issue("power"));
        // Set only by a failed tower build; cleared once the tower fits.
        if (towerBlocked) issues.add(issue("towerBlocked"));
        return issues;
    }

    private static Component issue(String key) {
        return Component.translatable("desc.gui.launchPadRocket." + key).withStyle(ChatFormatting.RED);
    }

    public boolean canLaunch() {
        return rocket != null && findIssues().isEmpty();
    }

    /**
     * Sends the rocket off, with the player aboard when one is given and near: the rocket takes
     * the drive, the fuel and the launch power.
     */
    public void launch(@Nullable Player player) {
        // Checks everything again, so a control message cannot launch a pad that is not ready.
        if (level.isClientSide() || !canLaunch()) return;
        EntityRideableRocket launched = new EntityRideableRocket(RocketryEntitiesSpace.RIDEABLE_ROCKET.get(), level);
        // Copies the struct and the drive stack, so the entity shares nothing with the pad's own
        // fields or slots.
        launched.setRocket(rocket.copy());
        launched.setDrive(getItem(1).copy());
        launched.setFueled(true);
        launched.setPos(worldPosition.getX() + 0.5, worldPosition.getY() + ROCKET_Y, worldPosition.getZ() + 0.5);
        launched.launch();
        level.addFreshEntity(launched);
        // The squared distance is below 32 × 32 = 1024 only when the player is within 32 blocks.
        if (player != null && player.distanceToSqr(launched) < 32 * 32) player.startRiding(launched);

        setItem(0, ItemStack.EMPTY);
        setItem(1, ItemStack.EMPTY);
        // Empties every tank but keeps its type and size; the next tick sizes the tanks again for
        // whatever rocket is present.
        for (FluidTankNTM tank : tanks) tank.setFill(0);
        solidLevel = 0;
        power -= LAUNCH_POWER;
        // Clearing the rocket makes the next tick tear down the tower.
        rocket = null;
        setChanged();
    }

    @Override
    public boolean hasPermission(Player player) {
        return stillValid(player);
    }

    @Override
    public void receiveControl(CompoundTag data) {
        // A launch with no player sends the rocket off unmanned.
        if (Nbt.getBooleanOr(data, "launch", false)) launch(null);
    }

    /** A launch from the screen takes its player along. */
    @Override
    public void receiveControl(Player player, CompoundTag data) {
        if (Nbt.getBooleanOr(data, "launch", false)) launch(player);
    }

    @Override public long getPower() { return power; }
    @Override public void setPower(long power) { this.power = power; }
    @Override public long getMaxPower() { return MAX_POWER; }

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
        return new MenuLaunchPadRocket(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // solidMax and the rocket are not saved; the next tick recomputes them from the slots.
        power = input.getLongOr("power", 0);
        solidLevel = input.getIntOr("solid", 0);
        tower = input.getIntOr("tower", 0);
        for (int i = 0; i < tanks.length; i++) {
            // A missing tank entry leaves that tank as constructed, empty with capacity 0.
            input.child("tank" + i).ifPresent(tanks[i]::deserialize);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putInt("solid", solidLevel);
        output.putInt("tower", tower);
        for (int i = 0; i < tanks.length; i++) tanks[i].serialize(output.child("tank" + i));
    }

    @Override
    public long syncUnitMask() {
        // Four units, 0 to 3, matching the cases below.
        return 0b1111L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                // The presence flag comes first so the reader knows whether a struct follows.
                output.writeBoolean(rocket != null);
                if (rocket != null) RocketStruct.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(output, level.registryAccess()), rocket);
            }
            case 2 -> {
                // All four tanks go in array order, and readSyncUnit reads them in the same order.
                for (FluidTankNTM tank : tanks) tank.packetSerialize(output);
                output.writeInt(solidLevel);
                output.writeInt(solidMax);
            }
            case 3 -> {
                output.writeInt(tower);
                output.writeBoolean(towerBlocked);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> rocket = input.readBoolean() ? RocketStruct.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(input, level.registryAccess())) : null;
            case 2 -> {
                for (FluidTankNTM tank : tanks) tank.packetDeserialize(input);
                solidLevel = input.readInt();
                solidMax = input.readInt();
            }
            case 3 -> {
                tower = input.readInt();
                towerBlocked = input.readBoolean();
            }
            default -> throw new IllegalArgumentException();
        }
    }
}

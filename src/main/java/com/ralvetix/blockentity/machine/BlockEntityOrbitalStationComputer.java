/*
 * Block entity with one inventory slot that lets a player steer and configure the orbital station
 * it sits in, looking that station up from the block's x and z on every call. travelTo starts a
 * trip to another celestial body and stores the drive item. receiveControl applies name and
 * gravity settings sent from the menu. tickServer refreshes the hasDrive flag and sends a network
 * update each server tick, and the sync-unit methods carry that flag as unit 0.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.backport.Nbt;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.inventory.container.MenuOrbitalStationComputer;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityOrbitalStationComputer extends BlockEntityMachineBase implements MenuProvider, IControlReceiver, SyncUnitSchema {
    /**
     * True when slot 0 holds any item; read by clients through sync unit 0.
     */
    @SyncField(units = 1) public boolean hasDrive = false;

    public BlockEntityOrbitalStationComputer(BlockPos pos, BlockState state) {
        super(StationBlockEntitiesSpace.ORBITAL_STATION_COMPUTER.get(), pos, state, 1);
    }

    /**
     * Returns false and changes nothing when the station already orbits the target; otherwise
     * starts travel and puts the drive into slot 0, replacing any item already there.
     */
    public boolean travelTo(CelestialBody body, ItemStack drive) {
        OrbitalStation station = OrbitalStation.getStationFromPosition(worldPosition.getX(), worldPosition.getZ());
        if(station.orbiting == body) return false;
        station.travelTo(body);
        setItem(0, drive);
        return true;
    }

    public boolean isTravelling() {
        // Every state other than ORBIT counts as travelling.
        return OrbitalStation.getStationFromPosition(worldPosition.getX(), worldPosition.getZ()).state != OrbitalStation.StationState.ORBIT;
    }

    @Override
    public void tickServer() {
        // Recomputed from slot 0 each tick, so the flag follows items inserted or removed through
        // the menu.
        hasDrive = !this.inventory.get(0).isEmpty();
        networkPackNT(50);
    }

    @Override
    public boolean hasPermission(Player player) {
        return stillValid(player);
    }

    @Override
    public void receiveControl(CompoundTag nbt) {
        OrbitalStation station = OrbitalStation.getStationFromPosition(worldPosition.getX(), worldPosition.getZ());

        // Keys absent from the message leave that setting as it was; a 300-character name keeps
        // only its first 256 characters.
        Nbt.getString(nbt,"name").ifPresent(name -> station.name = name.length() > 256 ? name.substring(0, 256) : name);
        // true sets the multiplier to 1, false sets it to 0.
        Nbt.getBoolean(nbt,"gravity").ifPresent(gravity -> station.gravityMultiplier = gravity ? 1 : 0);
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int pID, Inventory pPlayerInventory, Player pPlayer) {
        return new MenuOrbitalStationComputer(pID, pPlayerInventory, this);
    }

    @Override
    public long syncUnitMask() {
        // Sets bit 0 on top of the parent's units so that unit 0 (hasDrive) is included.
        return super.syncUnitMask() | 1L;
    }

    @Override
    public void writeSyncUnit(int unitIndex, ByteBuf buf) {
        if (unitIndex == 0) {
            buf.writeBoolean(this.hasDrive);
            return;
        }
        super.writeSyncUnit(unitIndex, buf);
    }

    @Override
    public void readSyncUnit(int unitIndex, ByteBuf buf) {
        if (unitIndex == 0) {
            this.hasDrive = buf.readBoolean();
            return;
        }
        super.readSyncUnit(unitIndex, buf);
    }
}

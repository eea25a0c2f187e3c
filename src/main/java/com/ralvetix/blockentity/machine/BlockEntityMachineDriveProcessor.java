/*
 * Runs a drive processor that marks a drive item in slot 0 as processed after 100 powered ticks,
 * provided the circuit in slot 2 gives a tier at least as high as the drive's required tier for
 * the current celestial body. It can also copy the drive onto a hard-drive item in slot 1. Players
 * start, stop and clone through receiveControl, which only sets isProcessing or performs the
 * clone. tickServer then charges from the battery slot, re-checks power, drive and tier on every
 * tick, advances progress and picks the Status shown to the client. Power, the processing flags,
 * progress and status go to clients in two sync units.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.control.IControlReceiver;
import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.energymk2.ItemEnergyTransfer;
import com.hbm.backport.Nbt;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.inventory.container.MenuMachineDriveProcessor;
import com.ralvetix.items.ComponentItemsSpace;
import com.ralvetix.items.ItemVOTVdrive;
import com.ralvetix.items.weapon.MissilePartsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class BlockEntityMachineDriveProcessor extends BlockEntityMachineBase implements IEnergyHandlerMK2, IControlReceiver, MenuProvider, SyncUnitSchema {

    public static final int SLOT_DRIVE = 0;
    public static final int SLOT_CLONE = 1;
    public static final int SLOT_CIRCUIT = 2;
    public static final int SLOT_BATTERY = 3;
    public static final int SLOT_COUNT = 4;

    /**
     * With a 2,000 cap and 200 spent per tick, a full 100-tick run needs 20,000 energy, so the
     * battery slot must keep refilling the buffer.
     */
    public static final long MAX_POWER = 2_000L;
    public static final int MAX_PROGRESS = 100;
    private static final long CONSUMPTION = 200L;

    @SyncField(units = 1)
    public long power;
    @SyncField(units = 2)
    public boolean isProcessing;
    @SyncField(units = 2)
    public int progress;
    @SyncField(units = 2)
    public boolean hasDrive;
    @SyncField(units = 2)
    public Status status = Status.NONE;
    /**
     * Circuit tier seen on the previous tick; it is saved but not synced, and is used only to
     * reset the status when the circuit changes.
     */
    private int lastTier;

    public BlockEntityMachineDriveProcessor(BlockPos pos, BlockState state) {
        super(RocketryBlocksSpace.DRIVE_PROCESSOR_BE.get(), pos, state, SLOT_COUNT);
    }

    @Override
    public void tickServer() {
        long charge = ItemEnergyTransfer.extract(this, SLOT_BATTERY, MAX_POWER - power, false);
        if (charge > 0) {
            power += charge;
        }

        ItemStack drive = getItem(SLOT_DRIVE);
        boolean loaded = drive.getItem() instanceof ItemVOTVdrive;
        int tier = processingTier();

        // Starts from the flag set by receiveControl; the checks below can only clear it, never
        // set it.
        boolean processing = isProcessing;
        Status next = status;

        // 200 * 7.5 = 1,500, so processing needs the buffer at least three quarters full even
        // though a tick spends only 200. The checks run in priority order: power, then drive
        // presence, then tier.
        if (power < CONSUMPTION * 7.5) {
            processing = false;
            next = Status.NO_POWER;
        } else if (!loaded) {
            processing = false;
            next = Status.NONE;
        } else if (tier < ItemVOTVdrive.getProcessingTier(drive, CelestialBody.getBody(level))) {
            processing = false;
            next = Status.LOW_TIER;
        }

        // A circuit change resets the shown status, but if processing continues, PROCESSING below
        // overwrites it.
        if (lastTier != tier) next = Status.NONE;

        // Progress is not kept across a stop: any tick that is not processing writes 0, so an
        // interrupted run starts again from zero.
        int nextProgress = 0;

        if (processing) {
            power -= CONSUMPTION;
            next = Status.PROCESSING;
            nextProgress = progress + 1;
            // Example: progress 99 becomes 100, which reaches MAX_PROGRESS, so on that 100th
            // processing tick the drive is marked processed, progress returns to 0 and the status
            // becomes DONE.
            if (nextProgress >= MAX_PROGRESS) {
                nextProgress = 0;
                processing = false;
                ItemVOTVdrive.setProcessed(drive, true);
                // setChanged is needed because the drive's item data was modified.
                setChanged();
                next = Status.DONE;
            }
        }

        if (isProcessing != processing) isProcessing = processing;
        if (progress != nextProgress) progress = nextProgress;
        if (status != next) status = next;
        if (hasDrive != loaded) hasDrive = loaded;
        lastTier = tier;

        networkPackNT(15);
    }

    /**
     * Maps the circuit in slot 2 to tiers 1 to 3; an empty slot or any other item gives 0.
     */
    private int processingTier() {
        ItemStack circuit = getItem(SLOT_CIRCUIT);
        if (circuit.is(ComponentItemsSpace.CIRCUIT_PROCESST1.get())) return 1;
        else if (circuit.is(ComponentItemsSpace.CIRCUIT_PROCESST2.get())) return 2;
        else if (circuit.is(ComponentItemsSpace.CIRCUIT_PROCESST3.get())) return 3;
        else return 0;
    }

    /**
     * Handles the process control: false stops at once; true starts only with at least 1,500
     * power, an unprocessed drive and a high enough tier, and otherwise does nothing without
     * setting a status.
     */
    private void processDrive(boolean process) {
        if (!process) {
            isProcessing = false;
            return;
        }

        if (power < CONSUMPTION * 7.5) return;

        ItemStack drive = getItem(SLOT_DRIVE);
        if (!(drive.getItem() instanceof ItemVOTVdrive) || ItemVOTVdrive.getProcessed(drive)) return;

        if (processingTier() >= ItemVOTVdrive.getProcessingTier(drive, CelestialBody.getBody(level))) isProcessing = true;
    }

    /**
     * Cloning happens at once, not over several ticks, and spends no power, though it still
     * requires the 1,500 threshold.
     */
    private void cloneDrive() {
        if (power < CONSUMPTION * 7.5) return;

        ItemStack drive = getItem(SLOT_DRIVE);
        if (!(drive.getItem() instanceof ItemVOTVdrive)) return;

        // NO_TARGET is set when slot 1 holds anything other than the hard drive item, including
        // when it is empty.
        if (!getItem(SLOT_CLONE).is(MissilePartsSpace.HARD_DRIVE.get())) {
            status = Status.NO_TARGET;
            return;
        }

        // markCopied runs on the source before copy(), so the copy placed in slot 1 carries the
        // same mark and replaces the hard drive that was there.
        ItemVOTVdrive.markCopied(drive);
        setItem(SLOT_CLONE, drive.copy());
        status = Status.CLONED;
    }

    /**
     * Every slot holds at most one item.
     */
    @Override
    public int getMaxStackSize() { return 1; }

    @Override
    public boolean hasPermission(Player player) {
        return this.stillValid(player);
    }

    @Override
    public void receiveControl(CompoundTag data) {
        // The "clone" key triggers by its presence alone; when one message has both keys, the
        // process request runs first.
        if (data.contains("process")) processDrive(Nbt.getBooleanOr(data, "process", false));
        if (data.contains("clone")) cloneDrive();
    }

    @Override public long getPower() { return power; }
    @Override public void setPower(final long power) { this.power = power; }
    @Override public long getMaxPower() { return MAX_POWER; }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0);
        isProcessing = input.getBooleanOr("isProcessing", false);
        progress = input.getIntOr("progress", 0);
        // The stored name must match a Status constant.
        status = Status.valueOf(input.getStringOr("status", Status.NONE.name()));
        lastTier = input.getIntOr("lastTier", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        output.putBoolean("isProcessing", isProcessing);
        output.putInt("progress", progress);
        output.putString("status", status.name());
        output.putInt("lastTier", lastTier);
    }

    @Override
    public Component getDisplayName() { return getName(); }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MenuMachineDriveProcessor(containerId, playerInventory, this);
    }

    @Override
    public long syncUnitMask() { return 3L; }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                output.writeBoolean(isProcessing);
                output.writeInt(progress);
                output.writeBoolean(hasDrive);
                // Status is sent as its ordinal in one byte and read back through values(), so
                // both sides depend on the order of the constants.
                output.writeByte(status.ordinal());
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> {
                isProcessing = input.readBoolean();
                progress = input.readInt();
                hasDrive = input.readBoolean();
                status = Status.values()[input.readByte()];
            }
            default -> throw new IllegalArgumentException();
        }
    }

    /**
     * Each status carries a translation key suffix and styles; NONE has no key and renders as
     * empty text.
     */
    public enum Status {
        NONE(null),
        NO_POWER("noPower", ChatFormatting.RED),
        LOW_TIER("lowTier", ChatFormatting.RED),
        PROCESSING("processing", ChatFormatting.GREEN, ChatFormatting.ITALIC),
        DONE("done", ChatFormatting.GREEN),
        NO_TARGET("noTarget", ChatFormatting.RED),
        CLONED("cloned", ChatFormatting.GREEN);

        private final @Nullable String key;
        private final ChatFormatting[] style;

        Status(@Nullable String key, ChatFormatting... style) {
            this.key = key;
            this.style = style;
        }

        public Component text() {
            return this.key == null ? Component.empty() : Component.translatable("desc.gui.driveProcessor." + this.key).withStyle(this.style);
        }
    }
}

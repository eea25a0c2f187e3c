/*
 * Runs a powered grow bay that keeps three crops in the blocks above the machine. It plants them
 * from a seed slot, speeds them up with random ticks and stored fertilizer, and harvests ripe ones
 * into three output slots. Each server tick flushes outputs, drains power, tops up fertilizer from
 * the feed slot, charges from the battery slot, switches the lights, then runs grow for each spot.
 * Growth needs both light-level power and CO2, and every age step a crop gains turns CO2 into the
 * same amount of oxygen. Power and both tanks reach clients through two sync units.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.energymk2.ItemEnergyTransfer;
import com.hbm.api.fluidmk2.FluidFlushOutputs;
import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.container.ContainerSync;
import com.hbm.inventory.fluid.NTMFluids;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.items.ModItems;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.util.InventoryUtil;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.machine.MachineHydroponic;
import com.ralvetix.inventory.container.MenuHydroponic;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityHydroponic extends BlockEntityMachineBase implements
        FluidTankAccess, IEnergyHandlerMK2, FluidTankEndpoint, MenuProvider, SyncUnitSchema {

    public static final int SLOT_PLANT = 0;
    public static final int SLOT_FERTILIZER = 1;
    public static final int SLOT_BATTERY = 2;
    public static final int SLOT_OUTPUT_START = 3;

    /**
     * Three output slots follow the plant, fertilizer and battery slots, giving six slots in total
     * (indices 0 to 5).
     */
    public static final int SLOT_COUNT = SLOT_OUTPUT_START + 3;
    /**
     * Returned for every side by getSlotsForFace; which of these slots accept or yield items is
     * decided by canPlaceItem and canTakeItemThroughFace.
     */
    private static final int[] ACCESSIBLE_SLOTS = {0, 1, 2,
            SLOT_OUTPUT_START, SLOT_OUTPUT_START + 1, SLOT_OUTPUT_START + 2};

    public static final long MAX_POWER = 2_000L;
    /**
     * Power lost each tick while any is stored; LIGHT_POWER is the level at or above which the
     * lights are on and crops may grow.
     */
    public static final long DRAIN = 25L;
    public static final long LIGHT_POWER = 200L;

    /**
     * Minimum CO2 fill below which crops are held at their recorded age.
     */
    public static final int MIN_CO2 = 100;
    /**
     * Upper bound on the fertilizer counter; a feed item is eaten only if its full strength fits
     * under it.
     */
    public static final int MAX_FERTILIZER = 200;

    private static final String[] TANK_KEYS = {"t0", "t1"};

    @SyncField(units = 2)
    public final FluidTankNTM[] tanks = new FluidTankNTM[2];
    /**
     * Tank views given to the fluid network: CO2 is only taken in, oxygen is only given out.
     */
    private final FluidTankNTM[] receiving;
    private final FluidTankNTM[] sending;

    @SyncField(units = 1)
    @ContainerSync
    public long power;
    @ContainerSync
    public int fertilizer;

    /**
     * Last light state pushed to the block, so setLights is called only when the state changes.
     */
    private boolean lightsOn;
    /**
     * Crop age last recorded at each of the three spots, used both to freeze unlit crops and to
     * measure how many steps each crop grew.
     */
    private final int[] prevAge = new int[3];
    private final FluidFlushOutputs flush = new FluidFlushOutputs();

    public BlockEntityHydroponic(BlockPos pos, BlockState state) {
        super(IndustryBlockEntitiesSpace.HYDROBAY.get(), pos, state, SLOT_COUNT);
        tanks[0] = new FluidTankNTM(NTMFluids.CARBONDIOXIDE, 16_000);
        tanks[1] = new FluidTankNTM(NTMFluids.OXYGEN, 16_000);
        receiving = new FluidTankNTM[] {tanks[0]};
        sending = new FluidTankNTM[] {tanks[1]};
    }

    public static boolean isPlantable(ItemStack stack) {
        return stack.getItem() instanceof BlockItem item && item.getBlock() instanceof BushBlock;
    }

    /**
     * Fertilizer points one item adds: 1 for bone meal, 9 for powder fertilizer, 0 (rejected) for
     * anything else.
     */
    public static int fertilizerStrength(ItemStack stack) {
        if (stack.is(Items.BONE_MEAL)) {
            return 1;
        }
        if (stack.is(ModItems.POWDER_FERTILIZER.get())) {
            return 9;
        }
        return 0;
    }

    public static List<ItemStack> validFertilizers() {
        return List.of(
                new ItemStack(Items.BONE_MEAL),
                new ItemStack(ModItems.POWDER_FERTILIZER.get()));
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        // Clamps into 0..MAX_POWER, so an external setter can neither overfill nor go negative.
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
        ServerLevel server = (ServerLevel) level;
        Direction facing = getBlockState().getValue(BlockMultiblockCore.FACING);
        Direction rot = facing.getClockWise();

        // Snapshots taken so setChanged at the end fires only when power, fertilizer or CO2
        // actually moved.
        long prevPower = power;
        int prevFertilizer = fertilizer;
        int prevCo2 = tanks[0].getFill();

        flush.provide(server, this);

        if (power > 0) {
            // The drain is applied before charging and is floored at zero.
            power = Math.max(power - DRAIN, 0L);
        }

        ItemStack feed = inventory.get(SLOT_FERTILIZER);
        int strength = fertilizerStrength(feed);
        // The cap check keeps the counter at or below MAX_FERTILIZER: at 192 points a powder item
        // (9) is refused because 192 > 191, while at 191 it is eaten and the counter reaches
        // exactly 200.
        if (strength > 0 && fertilizer <= MAX_FERTILIZER - strength) {
            feed.shrink(1);
            fertilizer += strength;
        }

        // Requests at most the remaining headroom, MAX_POWER - power, from the battery slot.
        power += ItemEnergyTransfer.extract(this, SLOT_BATTERY, MAX_POWER - power, false);

        // Lights follow the power level after charging, so the grow checks below see the same
        // threshold.
        boolean lit = power >= LIGHT_POWER;
        if (lit != lightsOn) {
            ((MachineHydroponic) getBlockState().getBlock()).setLights(server, worldPosition, facing, lit);
            lightsOn = lit;
            setChanged();
        }

        // Spots lie one block above the machine, offset -1, 0 and +1 along the direction clockwise
        // from the facing, for i = 0, 1, 2.
        for (int i = 0; i < prevAge.length; i++) {
            grow(server, i, worldPosition.relative(rot, i - 1).above());
        }

        if (power != prevPower || fertilizer != prevFertilizer || tanks[0].getFill() != prevCo2) {
            setChanged();
        }

        networkPackNT(15);
    }

    private void grow(ServerLevel server, int i, BlockPos spot) {
        BlockState state = server.getBlockState(spot);

        // Without light or CO2 the crop is held at its last recorded age
        if (power < LIGHT_POWER || tanks[0].getFill() < MIN_CO2) {
            // Setting the state back to the recorded age undoes any age change since the last
            // record; only clients are notified.
            if (state.getBlock() instanceof CropBlock crop) {
                server.setBlock(spot, crop.getStateForAge(prevAge[i]), Block.UPDATE_CLIENTS);
            }
            return;
        }

        // An empty or non-crop spot is replanted from the seed slot; if the seed maps to no crop,
        // the spot is left as it is.
        if (!(state.getBlock() instanceof CropBlock)) {
            ItemStack seed = inventory.get(SLOT_PLANT);
            CropBlock planted = MachineHydroponic.hydroponicCrop(seed);
            if (planted == null) {
                return;
            }
            server.setBlock(spot, planted.defaultBlockState(), Block.UPDATE_ALL);
            // A fresh crop starts at age 0, so its later growth is measured from there.
            prevAge[i] = 0;
            seed.shrink(1);
            setChanged();
        }

        RandomSource random = server.getRandom();
        // Averages one random tick per 120 ticks per spot, on top of the fertilizer path below.
        if (random.nextInt(120) == 0) {
            server.getBlockState(spot).randomTick(server, spot, random);
        }

        state = server.getBlockState(spot);
        if (state.getBlock() instanceof CropBlock crop) {
            boolean grown = false;

            // A crop that can still take bone meal is unripe; one that cannot is treated as fully
            // grown and queued for harvest.
            if (crop.isValidBonemealTarget(server, spot, state)) {
                // Each attempt, about once per 60 ticks, costs one fertilizer point whether or not
                // the bone meal succeeds.
                if (fertilizer > 0 && random.nextInt(60) == 0) {
                    if (crop.isBonemealSuccess(server, random, spot, state)) {
                        crop.performBonemeal(server, random, spot, state);
                        server.levelEvent(1505, spot, 15);
                    }
                    fertilizer--;
                }
            } else {
                grown = true;
            }

            state = server.getBlockState(spot);
            int age = crop.getAge(state);
            // Each gained age step converts 15 CO2 into 15 oxygen. Going from age 2 to 5 removes
            // 45 CO2 (floored at 0) and adds 45 oxygen (capped at the tank's max). A drop in age
            // converts nothing but still updates prevAge.
            if (age != prevAge[i]) {
                int converted = Math.max(age - prevAge[i], 0) * 15;
                tanks[0].setFill(Math.max(tanks[0].getFill() - converted, 0));
                tanks[1].setFill(Math.min(tanks[1].getFill() + converted, tanks[1].getMaxFill()));
                prevAge[i] = age;
            }

            // The crop is removed only when every drop fits; otherwise it stays ripe and harvest
            // is tried again on later ticks.
            if (grown && harvest(Block.getDrops(state, server, spot, null))) {
                server.setBlock(spot, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                setChanged();
            }
        }
    }

    /**
     * All-or-nothing: space for the whole drop list in slots 3..5 is checked first, so no drop is
     * added unless all of them fit.
     */
    private boolean harvest(List<ItemStack> drops) {
        int last = SLOT_OUTPUT_START + 2;
        if (!InventoryUtil.doesArrayHaveSpace(inventory, SLOT_OUTPUT_START, last, drops.toArray(ItemStack[]::new))) {
            return false;
        }
        for (ItemStack drop : drops) {
            InventoryUtil.tryAddItemToInventory(inventory, SLOT_OUTPUT_START, last, drop);
        }
        return true;
    }

    /**
     * Battery and output slots refuse every inserted stack here; only bush-block items and items
     * with a fertilizer strength are accepted.
     */
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == SLOT_PLANT) {
            return isPlantable(stack);
        }
        if (slot == SLOT_FERTILIZER) {
            return fertilizerStrength(stack) > 0;
        }
        return false;
    }

    public int[] getSlotsForFace(Direction side) {
        return ACCESSIBLE_SLOTS;
    }

    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only the three output slots can be extracted.
        return slot >= SLOT_OUTPUT_START;
    }

    protected Component getDefaultName() {
        return Component.translatable("container.hydrobay");
    }

    public Component getDisplayName() {
        return getName();
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory,
                                            Player player) {
        return new MenuHydroponic(containerId, playerInventory, this);
    }

    /**
     * Missing keys fall back to zero or off, and tanks without an entry keep their constructor
     * state.
     */
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int i = 0; i < tanks.length; i++) {
            final int tank = i;
            input.child(TANK_KEYS[i]).ifPresent(t -> tanks[tank].deserialize(t));
        }
        for (int i = 0; i < prevAge.length; i++) {
            prevAge[i] = input.getIntOr("p" + i, 0);
        }
        power = input.getLongOr("power", 0L);
        lightsOn = input.getBooleanOr("lights", false);
        fertilizer = input.getIntOr("fertilizer", 0);
    }

    /**
     * Keys must match loadAdditional: tanks under t0/t1 and ages under p0..p2.
     */
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < tanks.length; i++) {
            tanks[i].serialize(output.child(TANK_KEYS[i]));
        }
        for (int i = 0; i < prevAge.length; i++) {
            output.putInt("p" + i, prevAge[i]);
        }
        output.putLong("power", power);
        output.putBoolean("lights", lightsOn);
        output.putInt("fertilizer", fertilizer);
    }

    public long syncUnitMask() {
        // Bits 0 and 1 are set: unit 0 carries power and unit 1 carries both tanks; any other unit
        // number throws.
        return 3L;
    }

    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                // Tanks are written in array order, and readSyncUnit reads them back in the same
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

}

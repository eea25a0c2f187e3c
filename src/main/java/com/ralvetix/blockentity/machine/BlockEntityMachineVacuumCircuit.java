/*
 * Runs a vacuum circuit printer on the server. Each tick it checks local atmospheric pressure,
 * pulls energy from a battery slot, matches a recipe against two wafer slots and two PCB slots,
 * and scales time and energy cost by the installed speed and power upgrades. While it can run,
 * progress rises by one per tick and consumption is drained each tick. When progress reaches
 * processTime, ingredients are removed and the output is added. State is saved under named keys
 * and synced to clients as seven numbered units, and writeSyncUnit and readSyncUnit must keep the
 * same unit order as the SyncField bits.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IBatteryItem;
import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.api.energymk2.ItemEnergyTransfer;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blockentity.IUpgradeInfoProvider;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.container.ContainerSync;
import com.hbm.inventory.recipes.ingredient.CountIngredient;
import com.hbm.inventory.recipes.loader.Outputs;
import com.hbm.items.machine.upgrade.ItemMachineUpgrade;
import com.hbm.items.machine.upgrade.UpgradeManager;
import com.hbm.items.machine.upgrade.UpgradeType;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.particle.helper.ParticleCreators;
import com.hbm.sound.ModSounds;
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.dim.trait.CBT_Atmosphere;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.inventory.container.MenuMachineVacuumCircuit;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipe;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipes;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Vacuum circuit printer multiblock core. It only operates where the local atmosphere
 * pressure is at most {@link #MAX_PRESSURE}.
 */
public class BlockEntityMachineVacuumCircuit extends BlockEntityMachineBase
        implements IEnergyHandlerMK2, MenuProvider, IUpgradeInfoProvider, SyncUnitSchema {

    // --- inventory: 4 input (wafers 0-1, PCBs 2-3), output, battery, 2 upgrades ---
    public static final int SLOT_OUTPUT = 4;
    public static final int SLOT_BATTERY = 5;
    public static final int SLOT_UPGRADE_START = 6;
    public static final int SLOT_UPGRADE_END = 7;
    public static final int SLOT_COUNT = 8;

    public static final long DEFAULT_MAX_POWER = 2000;
    /**
     * Only stored and synced while no recipe matches; the idle branch never subtracts it from
     * power.
     */
    public static final long IDLE_CONSUMPTION = 100;
    /** Highest atmospheric pressure the machine can operate in. */
    public static final double MAX_PRESSURE = 0.001D;

    private static final int[] WAFER_SLOTS = {0, 1};
    private static final int[] PCB_SLOTS = {2, 3};
    /**
     * Automation sees slots 0-4, but the face checks below allow inserting only into 0-3 and
     * extracting only from the output slot.
     */
    private static final int[] ACCESSIBLE_SLOTS = {0, 1, 2, 3, 4};
    /**
     * Caps speed and power upgrades at level 3 each; getValidUpgrades reports this.
     */
    private static final int[] VALID_UPGRADES = IUpgradeInfoProvider.upgradeCaps(
            UpgradeType.SPEED, 3, UpgradeType.POWER, 3
    );

    /**
     * Rescanned every tick over slots 6-7, so upgrade levels follow the slot contents without
     * extra bookkeeping.
     */
    private final UpgradeManager upgradeManager = new UpgradeManager(this);

    // --- runtime state ---
    @SyncField(units = 1L)
    @ContainerSync
    public long power;

    @SyncField(units = 2L)
    @ContainerSync
    public long maxPower = DEFAULT_MAX_POWER;

    @SyncField(units = 4L)
    @ContainerSync
    public long consumption;

    /**
     * Ticks spent on the current craft; reset to 0 whenever the machine cannot proceed or has no
     * recipe.
     */
    @SyncField(units = 8L)
    @ContainerSync
    public int progress;

    @SyncField(units = 16L)
    @ContainerSync
    public int processTime = 1;

    /**
     * Synced as a raw unit only, without ContainerSync, and not saved; tickServer recomputes it
     * each tick.
     */
    @SyncField(units = 32L)
    public boolean canOperate = true;

    /** Recipe matched this tick; clients receive its preview item as {@link #display}. */
    @SyncField(units = 64L)
    private @Nullable VacuumCircuitRecipe recipe;

    /**
     * Filled only on the client by readDisplay; on the server it stays empty.
     */
    public ItemStack display = ItemStack.EMPTY;

    public BlockEntityMachineVacuumCircuit(BlockPos pos, BlockState state) {
        super(IndustryBlockEntitiesSpace.VACUUM_CIRCUIT.get(), pos, state, SLOT_COUNT);
    }

    @Override
    public void tickServer() {
        // The cast relies on tickServer running only on the server side.
        ServerLevel server = (ServerLevel) this.level;

        CBT_Atmosphere atmosphere = ChunkAtmosphereManager.proxy.getAtmosphere(server, this.worldPosition);
        // A missing atmosphere counts as fit to operate; otherwise pressure must be at or below
        // MAX_PRESSURE.
        this.canOperate = atmosphere == null || atmosphere.getPressure() <= MAX_PRESSURE;

        this.power += ItemEnergyTransfer.extract(this, SLOT_BATTERY, this.maxPower - this.power, false);

        // Looked up fresh each tick, so changing the inputs takes effect at once.
        this.recipe = VacuumCircuitRecipes.INSTANCE.getRecipe(this, WAFER_SLOTS, PCB_SLOTS);
        this.upgradeManager.scan(this, SLOT_UPGRADE_START, SLOT_UPGRADE_END);
        int speed = this.upgradeManager.getLevel(UpgradeType.SPEED);
        int powerSaving = this.upgradeManager.getLevel(UpgradeType.POWER);

        long maxPowerIntended;
        VacuumCircuitRecipe localRecipe = this.recipe;
        if (localRecipe != null) {
            // Integer math. With duration 200: speed 3 gives 200 - 100 = 100; power 3 gives 200 +
            // 200 = 400; both give 200 - 100 + 200 = 300.
            this.processTime = localRecipe.duration
                    - (localRecipe.duration * speed / 6)
                    + (localRecipe.duration * powerSaving / 3);
            // With power 50: speed 3 gives 50 + 150 = 200; power 3 gives 50 - 25 = 25; both give
            // 175. Power upgrades trade speed for energy, and speed upgrades do the reverse.
            this.consumption = localRecipe.power
                    + (localRecipe.power * speed)
                    - (localRecipe.power * powerSaving / 6);
            // Sizes the buffer to twenty ticks of the recipe's base cost.
            maxPowerIntended = localRecipe.power * 20L;

            if (this.canProcess(localRecipe)) {
                this.progress += 1;
                // canProcess has already required power >= consumption, so this cannot drive power
                // below zero.
                this.power -= this.consumption;
                if (this.progress >= this.processTime) {
                    // Progress resets before the inputs are consumed, so the next craft starts
                    // from zero.
                    this.progress = 0;
                    this.consumeAndProduce(localRecipe);
                }
                // spark particles once a second while working
                if (TickPhase.every(this, 20)) {
                    // Places sparks 0.625 blocks toward the facing side and 0.5 toward its
                    // clockwise side, 1.25 up. Facing north, that is x + 1.0 and z - 0.125 from
                    // the block corner.
                    Direction dir = BlockMultiblockCore.coreFacing(this.getBlockState());
                    Direction rot = dir.getClockWise();
                    ParticleCreators.sparks(server,
                            this.worldPosition.getX() + 0.5D + dir.getStepX() * 0.625D + rot.getStepX() * 0.5D,
                            this.worldPosition.getY() + 1.25D,
                            this.worldPosition.getZ() + 0.5D + dir.getStepZ() * 0.625D + rot.getStepZ() * 0.5D,
                            3, false, 25);
                }
            } else {
                this.progress = 0;
            }
        } else {
            this.progress = 0;
            this.consumption = IDLE_CONSUMPTION;
            maxPowerIntended = DEFAULT_MAX_POWER;
        }

        // The buffer never shrinks below the power already stored.
        this.maxPower = Math.max(maxPowerIntended, this.power);

        this.networkPackNT(25);
    }

    /**
     * Checks run cheapest first: atmosphere, then energy for this tick, then room in the output
     * slot for the recipe's outputs.
     */
    private boolean canProcess(VacuumCircuitRecipe recipe) {
        if (!this.canOperate) return false;
        if (this.power < this.consumption) return false;
        return Outputs.fits(this.inventory.get(SLOT_OUTPUT), recipe.outputItems(), 0);
    }

    /**
     * Called only after canProcess passed on the same tick.
     */
    private void consumeAndProduce(VacuumCircuitRecipe recipe) {
        consumeGroup(WAFER_SLOTS, recipe.wafer());
        consumeGroup(PCB_SLOTS, recipe.pcb);

        ItemStack out = this.inventory.get(SLOT_OUTPUT);
        ItemStack made = recipe.output();
        if (out.isEmpty()) {
            // The copy keeps the inventory stack separate from the object returned by the recipe,
            // since later grow and shrink calls change it in place.
            this.inventory.set(SLOT_OUTPUT, made.copy());
        } else {
            out.grow(made.getCount());
        }
        setChanged();
    }

    /**
     * Each ingredient shrinks the first slot of the group that its test accepts, by its count. The
     * break stops one ingredient from being taken from two slots. For example, with slot 0 empty
     * and slot 1 matching a count-2 wafer, slot 1 loses 2.
     */
    private void consumeGroup(int[] slots, CountIngredient[] group) {
        for (CountIngredient ing : group) {
            for (int slot : slots) {
                ItemStack stack = this.inventory.get(slot);
                if (ing.test(stack)) {
                    stack.shrink(ing.count());
                    break;
                }
            }
        }
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
        // The sound plays server side only, and only when an upgrade item lands in an upgrade
        // slot. The null player means nearby players all hear it.
        if (this.level != null && !this.level.isClientSide()
                && slot >= SLOT_UPGRADE_START && slot <= SLOT_UPGRADE_END
                && ItemMachineUpgrade.isUpgrade(stack)) {
            this.level.playSound(null, this.worldPosition, ModSounds.UPGRADE_PLUG.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Battery and upgrade slots are checked first. Below that, slots 0-1 are wafers, 2-3 are
        // PCBs, and the output slot falls through to false.
        if (slot == SLOT_BATTERY) return IBatteryItem.isBattery(stack);
        if (slot >= SLOT_UPGRADE_START && slot <= SLOT_UPGRADE_END) return ItemMachineUpgrade.isUpgrade(stack);
        if (slot < 2) return isValidForGroup(WAFER_SLOTS, slot, stack, VacuumCircuitRecipes.wafer());
        if (slot < SLOT_OUTPUT) return isValidForGroup(PCB_SLOTS, slot, stack, VacuumCircuitRecipes.pcb());
        return false;
    }

    /**
     * A slot in a group accepts an item that matches a known ingredient, unless another slot
     * of the same group already holds that item.
     */
    private boolean isValidForGroup(int[] groupSlots, int slot, ItemStack stack, List<CountIngredient> known) {
        // Rejects an item already held in the group's other slot, so two identical stacks never
        // fill both slots of a group.
        for (int i : groupSlots) {
            if (i != slot && !this.inventory.get(i).isEmpty()
                    && ItemStack.isSameItemSameComponents(this.inventory.get(i), stack)) {
                return false;
            }
        }
        // Accepts the item only if it matches an ingredient that VacuumCircuitRecipes lists for
        // this group.
        for (CountIngredient ing : known) {
            if (ing.ingredient().test(stack)) return true;
        }
        return false;
    }

    public int[] getSlotsForFace(Direction side) {
        return ACCESSIBLE_SLOTS;
    }

    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
        // The output slot is barred here, and the other slots fall back to the same rules as
        // manual placement. A null side is allowed.
        return slot != SLOT_OUTPUT && this.canPlaceItem(slot, stack);
    }

    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return slot == SLOT_OUTPUT;
    }

    public long getPower() {
        // Clamps into 0..maxPower. For example, power 2500 with maxPower 2000 reports 2000.
        return Math.max(0, Math.min(this.power, this.maxPower));
    }

    public void setPower(long p) {
        this.power = p;
    }

    public long getMaxPower() {
        return this.maxPower;
    }

    public int[] getValidUpgrades() {
        return VALID_UPGRADES;
    }

    /**
     * Writes a flag and then the preview item's numeric registry id. readDisplay reads them in the
     * same order and rebuilds a single-count stack.
     */
    private void writeDisplay(ByteBuf output) {
        boolean hasRecipe = this.recipe != null;
        output.writeBoolean(hasRecipe);
        if (hasRecipe) {
            output.writeInt(BuiltInRegistries.ITEM.getId(this.recipe.previewItem()));
        }
    }

    private void readDisplay(ByteBuf input) {
        this.display = input.readBoolean()
                ? new ItemStack(BuiltInRegistries.ITEM.byId(input.readInt()))
                : ItemStack.EMPTY;
    }

    protected Component getDefaultName() {
        return Component.translatable("container.machineVacuumCircuit");
    }

    public Component getDisplayName() {
        return this.getName();
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MenuMachineVacuumCircuit(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing key leaves the field at its current value. Consumption and canOperate are not
        // stored because the next tick recomputes them.
        input.getLong("power").ifPresent(v -> this.power = v);
        input.getLong("maxPower").ifPresent(v -> this.maxPower = v);
        input.getInt("progress").ifPresent(v -> this.progress = v);
        input.getInt("processTime").ifPresent(v -> this.processTime = v);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", this.power);
        output.putLong("maxPower", this.maxPower);
        output.putInt("progress", this.progress);
        output.putInt("processTime", this.processTime);
    }

    @Override
    public long syncUnitMask() {
        // 127 sets bits 0-6, one per unit handled below, matching the SyncField units 1 through 64
        // (2 to the power of the unit index).
        return 127L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // The unit index is the bit position in the SyncField units. For example, unit 6 (64)
        // carries the recipe as its preview item.
        switch (unit) {
            case 0 -> output.writeLong(this.power);
            case 1 -> output.writeLong(this.maxPower);
            case 2 -> output.writeLong(this.consumption);
            case 3 -> output.writeInt(this.progress);
            case 4 -> output.writeInt(this.processTime);
            case 5 -> output.writeBoolean(this.canOperate);
            case 6 -> writeDisplay(output);
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        // Each case must read the same type that writeSyncUnit writes for that unit, or the rest
        // of the buffer is misread.
        switch (unit) {
            case 0 -> this.power = input.readLong();
            case 1 -> this.maxPower = input.readLong();
            case 2 -> this.consumption = input.readLong();
            case 3 -> this.progress = input.readInt();
            case 4 -> this.processTime = input.readInt();
            case 5 -> this.canOperate = input.readBoolean();
            case 6 -> readDisplay(input);
            default -> throw new IllegalArgumentException();
        }
    }
}

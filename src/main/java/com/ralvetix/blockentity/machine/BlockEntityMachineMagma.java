/*
 * Runs a powered machine that, while on the celestial body named "moho" with lava below, turns
 * power into molten slag and rich magma and pours that liquid out of a spout into the world. On
 * the server, tickServer checks canOperate, drains power, adds output every OUTPUT_INTERVAL ticks,
 * pours through CrucibleUtil.pourFullStack toward the facing side and sends its state in four sync
 * units. On the client, tickClient drives the drill and lava animation from the synced operating
 * flag. afterSyncUnits turns each synced pour into a short-lived PourStream for rendering. The
 * liquid list is saved as id/amount pairs.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.api.energymk2.IEnergyHandlerMK2;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.inventory.material.MaterialShapes;
import com.hbm.inventory.material.Mats;
import com.hbm.inventory.material.Mats.MaterialStack;
import com.hbm.inventory.material.NTMMaterial;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncList;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.util.CrucibleUtil;
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.inventory.material.MatsSpace;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityMachineMagma extends BlockEntityMachineBase implements IEnergyHandlerMK2, SyncUnitSchema {
    public static final long MAX_POWER = 1_000_000L;
    public static final long CONSUMPTION = 10_000L;
    /**
     * Cap on the summed amount of all liquid stacks, sixteen blocks' worth in material units;
     * tickServer stops adding output once the next stack would go over it.
     */
    public static final int MAX_LIQUID = MaterialShapes.BLOCK.q(16);
    public static final int OUTPUT_INTERVAL = 10;
    /**
     * Horizontal offset of the spout from the block centre along the facing direction, with
     * SPOUT_Y as its height above the block's base; the pour starts at that point.
     */
    public static final double SPOUT = 3.875D;
    public static final double SPOUT_Y = 1.25D;
    public static final int POUR_REACH = 6;

    /**
     * The units bits 1, 2, 4 and 8 select sync units 0 to 3 in writeSyncUnit and readSyncUnit, and
     * syncUnitMask 15 covers all four.
     */
    @SyncField(units = 1L)
    public long power;
    @SyncField(units = 2L)
    public boolean operating;
    @SyncField(units = 2L)
    public boolean validPosition = true;
    @SyncField(units = 4L)
    public final List<MaterialStack> liquids = new SyncList();
    /**
     * Molten colour of the stack poured this tick, or -1 when nothing was poured; it is reset at
     * the start of every server tick, so a colour only lasts for the tick that set it.
     */
    @SyncField(units = 8L)
    private int pourColor = -1;
    @SyncField(units = 8L)
    private float pourLen;
    /**
     * Client-side render list of recent pours; afterSyncUnits fills it and tickClient removes
     * entries once they are 20 game ticks old.
     */
    public final List<PourStream> streams = new ArrayList<>();
    public float drillSpeed;
    public float drillRotation;
    public float prevDrillRotation;
    public float lavaHeight;
    public float prevLavaHeight;

    public BlockEntityMachineMagma(BlockPos pos, BlockState state) {
        super(IndustryBlockEntitiesSpace.MAGMA.get(), pos, state, 0);
    }

    public long getPower() { return power; }
    public void setPower(long p) { power = p; }
    public long getMaxPower() { return MAX_POWER; }

    @Override
    public void tickServer() {
        // Cleared first so the client only sees a colour when the pour below succeeded in this
        // same tick.
        pourColor = -1;
        operating = canOperate();
        if (operating) {
            power -= CONSUMPTION;
            // Output is added once per OUTPUT_INTERVAL ticks, while power is drained on every
            // operating tick.
            if (TickPhase.every(this, OUTPUT_INTERVAL)) {
                for (MaterialStack out : outputs()) {
                    int total = 0;
                    for (MaterialStack liquid : liquids) total += liquid.amount;
                    // The total is recounted for each output, so it includes the slag just added;
                    // because of the break, rich magma is skipped whenever slag alone would not
                    // fit.
                    if (total + out.amount > MAX_LIQUID) break;
                    add(out);
                }
            }
        }

        if (!liquids.isEmpty()) {
            Direction dir = BlockMultiblockCore.coreFacing(getBlockState());
            CrucibleUtil.ImpactPos impact = new CrucibleUtil.ImpactPos();
            // The spout is the block centre pushed SPOUT blocks along the facing's X/Z step, at
            // SPOUT_Y above the base; for a machine facing east that is x + 4.375, z + 0.5.
            MaterialStack poured = CrucibleUtil.pourFullStack(level, worldPosition.getX() + 0.5D + dir.getStepX() * SPOUT,
                    worldPosition.getY() + SPOUT_Y, worldPosition.getZ() + 0.5D + dir.getStepZ() * SPOUT,
                    POUR_REACH, true, liquids, MaterialShapes.INGOT.q(1), impact);
            if (poured != null) {
                pourColor = poured.material.moltenColor;
                // Stream length runs from just above the machine's top down to the impact block,
                // with a minimum of 1. Example: a machine at y 64 with impact.y 60.3 gives 65 -
                // (61 - 0.875) = 4.875.
                pourLen = Math.max(1F, (worldPosition.getY() + 1F) - (float) (Math.ceil(impact.y) - 0.875F));
                markSyncEvent();
            }
        }

        // Drops stacks that the pour drained to zero or below, so the saved and synced list holds
        // only non-empty liquids.
        liquids.removeIf(stack -> stack.amount <= 0);
        networkPackNT(250);
    }

    @Override
    public void tickClient() {
        prevLavaHeight = lavaHeight;
        prevDrillRotation = drillRotation;
        if (operating) {
            // The drill spins up by 0.15 per tick to at most 15 degrees per tick, and slows twice
            // as fast when idle.
            drillSpeed = Math.min(drillSpeed + 0.15F, 15F);
            // Adds random jitter of at most 0.005 either way, then moves 2% of the way toward 0.9
            // while running or toward 0 when stopped.
            lavaHeight += (float) ((level.getRandom().nextFloat() - 0.5D) * 0.01D);
            lavaHeight = (float) Mth.lerp(0.02D, lavaHeight, 0.9D);
        } else {
            drillSpeed = Math.max(drillSpeed - 0.3F, 0F);
            lavaHeight = (float) Mth.lerp(0.02D, lavaHeight, 0.0D);
        }
        drillRotation += drillSpeed;
        // Both values shift by 360 together, so the gap between the previous and current rotation
        // does not change at the wrap.
        if (drillRotation > 360F) {
            drillRotation -= 360F;
            prevDrillRotation -= 360F;
        }
        long now = level.getGameTime();
        streams.removeIf(stream -> now - stream.birth() >= 20);
    }

    private boolean canOperate() {
        // Off that body the machine stays idle, and validPosition keeps its last value because the
        // lava check below is skipped.
        if (!"moho".equals(CelestialBody.getBody(level).name)) return false;
        validPosition = lavaBelow();
        if (!validPosition) return false;
        return power >= CONSUMPTION;
    }

    /**
     * True only if all nine blocks in the 3×3 square four blocks below the machine's origin are
     * lava.
     */
    private boolean lavaBelow() {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            if (!level.getBlockState(pos.setWithOffset(worldPosition, x, -4, z)).is(Blocks.LAVA)) return false;
        }
        return true;
    }

    private static MaterialStack[] outputs() {
        return new MaterialStack[] {
                new MaterialStack(Mats.MAT_SLAG, MaterialShapes.INGOT.q(1)),
                new MaterialStack(MatsSpace.MAT_RICH_MAGMA, MaterialShapes.QUANTUM.q(4))
        };
    }

    /**
     * Merges into an existing stack of the same material, compared by identity; otherwise it
     * stores a copy, so the stored stack is separate from the one passed in.
     */
    private void add(MaterialStack out) {
        for (MaterialStack liquid : liquids) {
            if (liquid.material == out.material) {
                liquid.amount += out.amount;
                return;
            }
        }
        liquids.add(out.copy());
    }

    @Override
    public void afterSyncUnits(long units) {
        // Runs only on the client; bit 8 is the pour unit, and a colour of -1 means that packet
        // carried no pour.
        if (level == null || !level.isClientSide()) return;
        if ((units & 8L) != 0L && pourColor != -1) {
            streams.add(new PourStream(pourColor, pourLen, level.getGameTime()));
        }
    }

    @Override public void afterInitialSyncUnits() {}

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
        liquids.clear();
        // Stored as a flat [id, amount, id, amount …] array; a trailing odd element is ignored,
        // and pairs whose id is not in Mats.matById are dropped.
        int[] stacks = input.getIntArray("liquids").orElse(new int[0]);
        for (int i = 0; i < stacks.length / 2; i++) {
            NTMMaterial material = Mats.matById.get(stacks[i * 2]);
            if (material != null) liquids.add(new MaterialStack(material, stacks[i * 2 + 1]));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        int[] stacks = new int[liquids.size() * 2];
        for (int i = 0; i < liquids.size(); i++) {
            stacks[i * 2] = liquids.get(i).material.id;
            stacks[i * 2 + 1] = liquids.get(i).amount;
        }
        output.putIntArray("liquids", stacks);
    }

    @Override public long syncUnitMask() { return 15L; }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        switch (unit) {
            case 0 -> output.writeLong(power);
            case 1 -> {
                output.writeBoolean(operating);
                output.writeBoolean(validPosition);
            }
            case 2 -> {
                output.writeShort(liquids.size());
                for (MaterialStack liquid : liquids) {
                    output.writeInt(liquid.material.id);
                    output.writeInt(liquid.amount);
                }
            }
            case 3 -> {
                output.writeInt(pourColor);
                output.writeFloat(pourLen);
            }
            default -> throw new IllegalArgumentException();
        }
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        switch (unit) {
            case 0 -> power = input.readLong();
            case 1 -> {
                operating = input.readBoolean();
                validPosition = input.readBoolean();
            }
            case 2 -> {
                int count = input.readShort();
                // Each entry takes two ints, or 8 bytes, so a negative count or one larger than
                // the remaining bytes allow is rejected before the list is cleared.
                if (count < 0 || count > input.readableBytes() / 8) throw new DecoderException("Invalid melt count");
                liquids.clear();
                for (int i = 0; i < count; i++) {
                    liquids.add(new MaterialStack(Mats.matById.get(input.readInt()), input.readInt()));
                }
            }
            case 3 -> {
                pourColor = input.readInt();
                pourLen = input.readFloat();
            }
            default -> throw new IllegalArgumentException();
        }
    }

    public record PourStream(int color, float len, long birth) {}
}

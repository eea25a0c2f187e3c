/*
 * Counts ticks since the pod was placed, holds both hatches shut for CLOSED_TICKS, then swings the
 * first hatch open by OPEN_SPEED per tick up to OPEN, and starts the second hatch once the first
 * is half open. For example, the first hatch starts at timer 41 and reaches 90 at timer 70. The
 * second hatch starts at timer 55 and reaches 90 at timer 84. On the server the pod plays the
 * hatch sound once and spawns its payload once, when the first hatch is fully open. The saved
 * released flag keeps a reloaded pod from spawning its payload again. Only color and timer go to
 * clients; each side steps its own hatch angles.
 */
package com.ralvetix.blockentity.bomb;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.SyncUnitSchema;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.sound.RocketrySoundsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A combat drop pod that came down: it rests where it struck, tilted, opens its two hatches one
 * after the other and lets its payload out once the first stands wide open.
 */
public class BlockEntityCombatDropPod extends BlockEntityMachineBase implements SyncUnitSchema {

    /** Ticks the pod lies shut after landing. */
    public static final int CLOSED_TICKS = 40;
    /**
     * Hatch angle at which a hatch counts as fully open; both hatches stop here.
     */
    public static final double OPEN = 90;
    /**
     * Amount a moving hatch opens per tick, so a hatch needs 90 / 3 = 30 ticks to open fully.
     */
    public static final double OPEN_SPEED = 3;

    public int color;
    public double hatchopen;
    /**
     * The prev fields hold the previous tick's angle and are copied before each step. The angles
     * themselves are neither saved nor synced.
     */
    public double prevHatchopen;
    public double hatchopen2;
    public double prevHatchopen2;

    /**
     * Tag of the entity to spawn; while null, release marks the pod as released but spawns
     * nothing.
     */
    private @Nullable CompoundTag payload;
    private int amount;
    private int timer;
    private boolean released;
    /**
     * Built lazily and never saved, because the same seed rebuilds it.
     */
    private float @Nullable [] tilt;

    public BlockEntityCombatDropPod(BlockPos pos, BlockState state) {
        super(RocketryBlocksSpace.COMBAT_DROP_BE.get(), pos, state, 0);
    }

    /** What comes out: {@code amount} copies of the entity the tag describes, by its "id". */
    public void setPayload(CompoundTag payload, int amount, int color) {
        this.payload = payload;
        this.amount = amount;
        this.color = color;
        setChanged();
    }

    /** Yaw, pitch and roll the pod came to rest at, in degrees; the same for every viewer. */
    public float[] tilt() {
        if (tilt == null) {
            // Seeding with the packed block position gives the server and every client the same
            // angles without syncing them: yaw in 0–360, pitch and roll in −10 to 10.
            RandomSource random = RandomSource.create(worldPosition.asLong());
            tilt = new float[] {random.nextFloat() * 360F, random.nextFloat() * 20F - 10F, random.nextFloat() * 20F - 10F};
        }
        return tilt;
    }

    /**
     * Runs on both sides; the client runs the same counting, so its hatches move from the synced
     * timer.
     */
    public static void tick(BlockEntityCombatDropPod pod) {
        pod.timer++;
        pod.prevHatchopen = pod.hatchopen;
        pod.prevHatchopen2 = pod.hatchopen2;
        if (pod.timer > CLOSED_TICKS) pod.hatchopen = Math.min(OPEN, pod.hatchopen + OPEN_SPEED);
        // the second hatch follows once the first is half open
        if (pod.hatchopen >= OPEN / 2) pod.hatchopen2 = Math.min(OPEN, pod.hatchopen2 + OPEN_SPEED);
        // Clients stop here; the sound, the release and syncing are server-only.
        if (pod.level.isClientSide()) return;

        // Equality with CLOSED_TICKS + 1 fires on the first tick the hatch moves, so the sound
        // plays once.
        if (pod.timer == CLOSED_TICKS + 1) pod.level.playSound(null, pod.worldPosition, RocketrySoundsSpace.HATCH_OPEN.get(), SoundSource.BLOCKS, 2F, 1F);
        // The released flag makes this a one-shot, even though hatchopen stays at OPEN on every
        // later tick.
        if (pod.hatchopen >= OPEN && !pod.released) pod.release();
        pod.networkPackNT(100);
    }

    private void release() {
        released = true;
        setChanged();
        // Released is already set, so a pod without a payload is not retried.
        if (payload == null) return;
        for (int i = 0; i < amount; i++) {
            // Each copy is created from the same tag; a tag that yields no entity skips that copy
            // silently.
            EntityType.create(payload, level).ifPresent(entity -> {
                // Each copy lands one block above the pod, scattered by a Gaussian around the
                // block centre, with a random yaw.
                entity.moveTo(worldPosition.getX() + 0.5 + level.random.nextGaussian() * 0.5, worldPosition.getY() + 1,
                        worldPosition.getZ() + 0.5 + level.random.nextGaussian() * 0.5, level.random.nextFloat() * 360F, 0F);
                level.addFreshEntity(entity);
            });
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        payload = input.read("payload", CompoundTag.CODEC).orElse(null);
        amount = input.getIntOr("amount", 0);
        color = input.getIntOr("color", 0);
        timer = input.getIntOr("timer", 0);
        released = input.getBooleanOr("released", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (payload != null) output.store("payload", CompoundTag.CODEC, payload);
        output.putInt("amount", amount);
        output.putInt("color", color);
        output.putInt("timer", timer);
        output.putBoolean("released", released);
    }

    @Override
    public long syncUnitMask() {
        // A single sync unit, bit 0, carries both color and timer.
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Must match the read order in readSyncUnit.
        output.writeInt(color);
        output.writeInt(timer);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        color = input.readInt();
        timer = input.readInt();
    }
}

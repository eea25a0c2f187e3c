// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityMachineTeleporter: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.blockentity.Synced;
import com.hbm.blocks.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import io.netty.buffer.ByteBuf;
import java.util.Set;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class BlockEntityMachineTeleporter extends BlockEntityCompat implements Synced {
    public @Nullable GlobalPos target;
    public long power;

    public BlockEntityMachineTeleporter(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TELEPORTER.get(), pos, state);
    }

    @Override
    public void markChanged() {
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    public void syncTo(ServerPlayer player) {
        markChanged();
    }

    // A charged teleporter sends the entity onto its target block, in any dimension, for 1,000,000 HE.
    public void teleport(Entity entity) {
        if (target == null || power < 1_000_000 || !(level instanceof ServerLevel server)) return;
        ServerLevel dest = server.getServer().getLevel(target.dimension());
        if (dest == null) return;
        entity.teleportTo(dest, target.pos().getX() + 0.5, target.pos().getY() + 1, target.pos().getZ() + 0.5, Set.of(), entity.getYRot(), entity.getXRot());
        power -= 1_000_000;
        setChanged();
        markChanged();
    }

    // Motes rise from a charged teleporter.
    public void tickClient() {
        if (level != null && target != null && power >= 1_000_000)
            level.addParticle(ParticleTypes.PORTAL, worldPosition.getX() + level.getRandom().nextDouble(), worldPosition.getY() + 1, worldPosition.getZ() + level.getRandom().nextDouble(), 0, 0.1, 0);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        power = input.getLongOr("power", 0L);
        target = input.read("target", GlobalPos.CODEC).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putLong("power", power);
        if (target != null) output.store("target", GlobalPos.CODEC, target);
    }

    // Unit 0 is the power, unit 1 the destination.
    public void writeSyncUnit(int unit, ByteBuf output) {
        if (unit == 0) output.writeLong(power);
        else if (unit == 1) {
            output.writeBoolean(target != null);
            if (target != null) GlobalPos.STREAM_CODEC.encode(output, target);
        }
    }

    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit == 0) power = input.readLong();
        else if (unit == 1) target = input.readBoolean() ? GlobalPos.STREAM_CODEC.decode(input) : null;
    }
}

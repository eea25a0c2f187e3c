package com.ralvetix.blockentity.deco;

import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The electric volcano's vent: it charges for {@code chargetime} ticks, then discharges a
 * lightning column for {@link #DISCHARGE} ticks while {@code flashd} counts up, then recharges.
 * The client runs the same count so the beam follows without a packet every tick.
 */
public class BlockEntityLightningVolcano extends BlockEntityCompat {

    /** Ticks a discharge lasts; the beam has faded by the time flashd reaches it. */
    public static final int DISCHARGE = 110;
    /** Ticks between two discharges. */
    public static final int RECHARGE = 400;

    /** Ticks left before the next discharge; 0 while discharging. */
    public int chargetime;
    /** Ticks since the discharge began. */
    public int flashd;

    public BlockEntityLightningVolcano(BlockPos pos, BlockState state) {
        super(TerrainBlockEntitiesSpace.LIGHTNING_VOLCANO.get(), pos, state);
    }

    /** Sets the ticks until the next discharge and tells the clients. */
    public void charge(int ticks) {
        // Negative values become 0. With 0, the next step starts a discharge at once, without the
        // thunder.
        this.chargetime = Math.max(0, ticks);
        this.flashd = 0;
        setChanged();
        // Clients are told only here; after that they count on their own.
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /** Advances the cycle; true on the tick a discharge begins. */
    private boolean step() {
        if (chargetime > 0) {
            chargetime--;
            flashd = 0;
            // True only on the tick the count reaches 0, so the thunder plays once per cycle.
            return chargetime == 0;
        }
        // After 110 ticks of discharge it recharges for 400, a full cycle of 510 ticks.
        if (++flashd >= DISCHARGE) {
            flashd = 0;
            chargetime = RECHARGE;
        }
        return false;
    }

    public static void tickClient(Level level, BlockPos pos, BlockState state, BlockEntityLightningVolcano be) {
        // Same count as the server; the client ignores the result, so it plays no sound.
        be.step();
    }

    public static void tickServer(Level level, BlockPos pos, BlockState state, BlockEntityLightningVolcano be) {
        if (be.step()) {
            // A volume of 10000 carries the thunder far. The pitch is between 0.8 and 1.0.
            level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER,
                    10000.0F, 0.8F + level.getRandom().nextFloat() * 0.2F);
        }
        // Marked dirty only where the cycle turns, at the start of a recharge and of a discharge,
        // not every tick.
        if (be.chargetime == RECHARGE || be.chargetime == 0 && be.flashd == 0) be.setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.chargetime = input.getIntOr("chargetime", 0);
        this.flashd = input.getIntOr("flashd", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("chargetime", chargetime);
        output.putInt("flashd", flashd);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Both counters go out, so a client that loads the vent starts in step.
        tag.putInt("chargetime", chargetime);
        tag.putInt("flashd", flashd);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}

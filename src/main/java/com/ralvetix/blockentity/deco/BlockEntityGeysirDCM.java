package com.ralvetix.blockentity.deco;

import com.hbm.backport.storage.ValueInput;
import com.hbm.blockentity.BlockEntityGeysir;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tekto's chloric geyser: it follows the base geyser's rest and eruption cycle, and while it
 * erupts the clients draw its plume.
 */
public class BlockEntityGeysirDCM extends BlockEntityGeysir {

    /** The client's plume, set by the client set-up; the server leaves it empty. */
    public static Consumer<BlockEntityGeysirDCM> CLIENT_EFFECTS = be -> {};

    public BlockEntityGeysirDCM(BlockPos pos, BlockState state) {
        super(TerrainBlockEntitiesSpace.GEYSIR_DCM.get(), pos, state);
    }

    public static void tickServer(Level level, BlockPos pos, BlockState state, BlockEntityGeysirDCM be) {
        // Read before the base tick, so a start or end of an eruption can be seen.
        boolean was = be.active;
        BlockEntityGeysir.tick(level, pos, state, be);
        // Clients only learn of the start and the end of an eruption.
        if (was != be.active) level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    public static void tickClient(Level level, BlockPos pos, BlockState state, BlockEntityGeysirDCM be) {
        // The plume is drawn every other tick, and only while erupting. On the server
        // CLIENT_EFFECTS stays a no-op.
        if (be.active && level.getGameTime() % 2 == 0) CLIENT_EFFECTS.accept(be);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Falls back to the current value, so a tag without "active" leaves it as it is.
        this.active = input.getBooleanOr("active", this.active);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get only the eruption flag; the rest of the cycle stays on the server.
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("active", active);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}

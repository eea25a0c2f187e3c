/*
 * Adds or removes one fluid in the level's atmosphere while switched on. Every 5 server ticks it
 * releases or captures 10 raised to throughputFactor mB through GasExchange, depending on
 * isEmitting. All four settings are saved to disk and synced to the client together as unit 0.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.util.TickPhase;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.handler.atmosphere.GasExchange;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class BlockEntityAtmosphereEditor extends BlockEntityMachineBase implements SyncUnitSchema {

    @SyncField(units = 0b1)
    public boolean isOn;
    @SyncField(units = 0b1)
    public int throughputFactor;
    @SyncField(units = 0b1)
    public Fluid fluid;
    @SyncField(units = 0b1)
    public boolean isEmitting;

    public BlockEntityAtmosphereEditor(BlockPos pos, BlockState state) {
        super(AtmosphereBlockEntitiesSpace.ATMOSPHERE_EDITOR.get(), pos, state, 0);
        this.throughputFactor = 10;
        this.fluid = FluidsSpace.earthair();
        this.isEmitting = true;
    }

    @Override
    public void tickServer() {
        if (isOn && TickPhase.every(this, 5)) {
            // With the default factor of 10 this is 1e10 mB per operation; a factor of 3 gives
            // 1,000 mB, and a negative factor gives a fraction of a mB.
            double mB = Math.pow(10, this.throughputFactor);
            if (isEmitting) {
                GasExchange.release((ServerLevel)level, fluid, mB);
            } else {
                GasExchange.capture((ServerLevel)level, fluid, mB);
            }
        }

        // Called on every server tick, whether or not the editor is on.
        networkPackNT(25);
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        this.isOn = input.getBooleanOr("isOn", false);
        this.throughputFactor = input.getIntOr("throughput", 10);
        // If the key is missing, the id cannot be parsed, or no fluid is registered under it, the
        // fluid keeps its current value (earth air from the constructor).
        input.getString("fluid").map(ResourceLocation::tryParse).flatMap(BuiltInRegistries.FLUID::getOptional).ifPresent(f -> this.fluid = f);
        this.isEmitting = input.getBooleanOr("emit", true);
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("isOn", this.isOn);
        output.putInt("throughput", this.throughputFactor);
        // Stored as the registry key string so that loadAdditional can parse it back with
        // tryParse.
        output.putString("fluid", BuiltInRegistries.FLUID.getKey(this.fluid).toString());
        output.putBoolean("emit", this.isEmitting);
    }

    @Override
    public long syncUnitMask() {
        return 0b1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf output) {
        // Every field travels in unit 0, the only bit set in syncUnitMask.
        if (unit != 0) throw new IllegalArgumentException();

        // The write order must match readSyncUnit exactly. The fluid is sent as its numeric
        // registry id, and the client turns it back with byId.
        output.writeBoolean(this.isOn);
        output.writeInt(this.throughputFactor);
        output.writeInt(BuiltInRegistries.FLUID.getId(this.fluid));
        output.writeBoolean(this.isEmitting);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf input) {
        if (unit != 0) throw new IllegalArgumentException();

        this.isOn = input.readBoolean();
        this.throughputFactor = input.readInt();
        this.fluid = BuiltInRegistries.FLUID.byId(input.readInt());
        this.isEmitting = input.readBoolean();
    }
}

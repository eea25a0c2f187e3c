/*
 * Adds a 16,000-unit nmass tank to the teleporter, created when construction finishes, and exposes
 * it to fluid networks as the machine's single receiving tank. Before a teleport runs, a crossing
 * into another dimension takes 100 nmass, and too small a fill cancels the teleport. The tank is
 * saved under the child key "tt" and sent to clients in sync unit 1. On the client, effects are
 * skipped while the synced fill is under 100.
 */
package com.ralvetix.mixin;

import com.hbm.api.fluidmk2.FluidTankEndpoint;
import com.hbm.backport.BlockEntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.blockentity.Synced;
import com.hbm.blockentity.machine.BlockEntityMachineTeleporter;
import com.hbm.inventory.fluid.tank.FluidTankAccess;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.ralvetix.blockentity.machine.SpaceTeleporterTank;
import com.ralvetix.inventory.fluid.FluidsSpace;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Gives the teleporter an nmass tank that pays for crossings into another dimension. */
@Mixin(BlockEntityMachineTeleporter.class)
public abstract class MixinBlockEntityMachineTeleporter extends BlockEntityCompat
		implements FluidTankAccess, FluidTankEndpoint, SpaceTeleporterTank {

	/**
	 * Null when no destination is set. The crossing charge is skipped in that case.
	 */
	@Shadow public @Nullable GlobalPos target;

	/**
	 * The crossing charge only applies while this is at least 1,000,000.
	 */
	@Shadow public long power;

	/**
	 * Created in the constructor hook, so every other hook can use it without a null check.
	 */
	@Unique private FluidTankNTM ralvetix$nmass;

	/**
	 * One-element array holding the nmass tank, so tankCount() is 1 and tank(0) is the only valid
	 * index.
	 */
	@Unique private FluidTankNTM[] ralvetix$receiving;

	/**
	 * Only lets the class compile against BlockEntityCompat. The tank is set up by the injected
	 * constructor hook.
	 */
	protected MixinBlockEntityMachineTeleporter(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Inject(method = "<init>", at = @At("TAIL"))
	private void ralvetix$createTank(BlockPos pos, BlockState state, CallbackInfo ci) {
		// Capacity 16,000 gives room for 160 crossings at 100 each.
		this.ralvetix$nmass = new FluidTankNTM(FluidsSpace.nmass(), 16_000);
		// Built once, so getReceivingTanks returns the same array every time.
		this.ralvetix$receiving = new FluidTankNTM[] { this.ralvetix$nmass };
	}

	@Override
	public FluidTankNTM ralvetix$tank() {
		// Lets SpaceTeleporterTank callers reach the nmass tank directly.
		return this.ralvetix$nmass;
	}

	public FluidTankNTM[] getReceivingTanks() {
		return this.ralvetix$receiving;
	}

	public int tankCount() {
		return this.ralvetix$receiving.length;
	}

	public FluidTankNTM tank(int index) {
		return this.ralvetix$receiving[index];
	}

	@Override
	public long transferFluid(Fluid type, int pressure, long amount) {
		// The inherited transfer returns the part of amount it did not take.
		long refused = FluidTankEndpoint.super.transferFluid(type, pressure, amount);
		// When the returned remainder differs from the offer, some fluid moved and the block is
		// flagged for client sync. Offering 500 and getting 500 back flags nothing.
		if (refused != amount) ((Synced) this).markChanged();
		return refused;
	}

	/** A crossing into another dimension costs 100 of nmass; too little cancels the teleport. */
	@Inject(method = "teleport", at = @At("HEAD"), cancellable = true)
	private void ralvetix$chargeCrossing(Entity entity, CallbackInfo ci) {
		// Without a target, or below 1,000,000 power, the original teleport runs with no nmass
		// check.
		if (this.target != null && this.power >= 1_000_000) {
			// A destination in the entity's current dimension costs nothing.
			if (entity.level().dimension().equals(this.target.dimension())) {
				return;
			}
			// With under 100 nmass the whole teleport method is cancelled before it starts.
			if (this.ralvetix$nmass.getFill() < 100) {
				ci.cancel();
				return;
			}
			// A fill of 250 becomes 150 after one crossing.
			this.ralvetix$nmass.setFill(this.ralvetix$nmass.getFill() - 100);
			// setChanged marks the block for saving, and markChanged pushes the new fill to
			// clients so their motes stop at the right time.
			this.setChanged();
			((Synced) this).markChanged();
		}
	}

	/** Client effects only run while the tank holds enough for a crossing. */
	@Inject(method = "tickClient", at = @At("HEAD"), cancellable = true)
	private void ralvetix$chargedMotes(CallbackInfo ci) {
		// Reads the fill as last received through sync unit 1.
		if (this.ralvetix$nmass.getFill() < 100) {
			ci.cancel();
		}
	}

	@Inject(method = "loadAdditional", at = @At("TAIL"))
	private void ralvetix$loadTank(ValueInput input, CallbackInfo ci) {
		// When there is no "tt" child, the tank keeps its freshly constructed state.
		input.child("tt").ifPresent(this.ralvetix$nmass::deserialize);
	}

	@Inject(method = "saveAdditional", at = @At("TAIL"))
	private void ralvetix$saveTank(ValueOutput output, CallbackInfo ci) {
		// Uses the same "tt" key that loading reads back.
		this.ralvetix$nmass.serialize(output.child("tt"));
	}

	@Inject(method = "writeSyncUnit", at = @At("TAIL"))
	private void ralvetix$writeTank(int unit, ByteBuf output, CallbackInfo ci) {
		// The tank is appended after the original unit 1 data, so the reader must read it at the
		// same point to stay aligned.
		if (unit == 1) {
			this.ralvetix$nmass.packetSerialize(output);
		}
	}

	@Inject(method = "readSyncUnit", at = @At("TAIL"))
	private void ralvetix$readTank(int unit, ByteBuf input, CallbackInfo ci) {
		// Mirrors the writer. It reads after the original unit 1 fields, in the same order they
		// were written.
		if (unit == 1) {
			this.ralvetix$nmass.packetDeserialize(input);
		}
	}

}

/*
 * Runs a multiblock receiver that turns a Dyson swarm's output into a beam. Each server tick reads
 * the frequency from the chip in slot 0, looks up that swarm's size and consumer count, and
 * decides whether the receiver is receiving. If it is, the swarm's energy is split evenly between
 * consumers and fired along the direction opposite the core's facing. The beam feeds the first
 * converter or tungsten crate it finds, or blows up the first solid block, and then explodes at
 * every living entity inside its box. Five fields travel to the client as one sync unit, and the
 * client uses them to drive a looping sound and flare particles.
 */
package com.ralvetix.blockentity.machine;

import com.hbm.blockentity.AudioLoop;
import com.hbm.blockentity.BlockEntityMachineBase;
import com.hbm.blockentity.machine.storage.BlockEntityCrateTungsten;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.explosion.vanillant.ExplosionVNT;
import com.hbm.explosion.vanillant.standard.BlockAllocatorStandard;
import com.hbm.explosion.vanillant.standard.BlockMutatorFire;
import com.hbm.explosion.vanillant.standard.BlockProcessorStandard;
import com.hbm.explosion.vanillant.standard.EntityProcessorStandard;
import com.hbm.explosion.vanillant.standard.ExplosionEffectStandard;
import com.hbm.explosion.vanillant.standard.PlayerProcessorStandard;
import com.hbm.items.ISatChip;
import com.hbm.packet.SyncField;
import com.hbm.packet.SyncUnitSchema;
import com.hbm.saveddata.SatelliteSavedData;
import com.hbm.saveddata.satellites.Satellite;
import com.hbm.sound.AudioSystem;
import com.hbm.sound.AudioWrapper;
import com.ralvetix.blockentity.IDysonConverter;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.dim.trait.CBT_Dyson;
import com.ralvetix.explosion.vanillant.standard.CustomDamageHandlerDyson;
import com.ralvetix.particle.FlareParticleOptions;
import com.ralvetix.saveddata.satellites.SatelliteDysonRelay;
import com.ralvetix.sound.SkySoundsSpace;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class BlockEntityDysonReceiver extends BlockEntityMachineBase implements SyncUnitSchema, AudioLoop {

	/**
	 * The beam scan stops before this offset, so a beam that hits nothing keeps this value as its
	 * beamLength.
	 */
	private static final int MAX_LENGTH = 24;
	/**
	 * Height above the receiver at which sky light is sampled.
	 */
	private static final int TOWER_TOP = 18;

	/**
	 * All five synced fields make up sync unit 0, and writeSyncUnit and readSyncUnit must handle
	 * them in the same order.
	 */
	@SyncField(units = 1) public boolean isReceiving;
	@SyncField(units = 1) public int swarmId;
	@SyncField(units = 1) public int swarmCount;
	@SyncField(units = 1) public int swarmConsumers;
	@SyncField(units = 1) public int beamLength;

	private AudioWrapper audio;

	public BlockEntityDysonReceiver(BlockPos pos, BlockState state) {
		super(SkyBlockEntitiesSpace.DYSON_RECEIVER.get(), pos, state, 1);
	}

	/**
	 * Gompertz curve over swarm density in units of 1024 satellites, cast to long and then divided
	 * by 20. At 1024 satellites the exponent is -32*exp(-1.3) ≈ -8.72, giving about
	 * 9.22e17*1.63e-4/20 ≈ 7.5e12. Large swarms approach 9.22e17/20 ≈ 4.6e16.
	 */
	public static long getEnergyOutput(int swarmCount) {
		double adjustedDensity = swarmCount / 1024.0;

		long maxOutput = Long.MAX_VALUE / 10;
		double b = 32;
		double c = 1.3;

		double gompertz = Math.exp(-b * Math.exp(-c * adjustedDensity));

		return ((long) (maxOutput * gompertz)) / 20;
	}

	@Override
	public void tickServer() {
		ServerLevel level = (ServerLevel) this.level;
		// The beam runs opposite to the way the multiblock core faces.
		Direction dir = BlockMultiblockCore.coreFacing(this.getBlockState()).getOpposite();
		this.swarmId = ISatChip.getFreqS(this.getItem(0));
		Satellite sat = SatelliteSavedData.at(level, this.worldPosition.getX(), this.worldPosition.getZ()).getSatFromFreq(this.swarmId);
		// Sky light after darkening must exceed 11. Full sky light 15 with darken 0 gives 4 and
		// passes, while darken 4 gives 0 and fails.
		int sun = level.getBrightness(LightLayer.SKY, this.worldPosition.above(TOWER_TOP)) - level.getSkyDarken() - 11;
		this.swarmCount = CBT_Dyson.count(level, this.swarmId);
		this.swarmConsumers = CBT_Dyson.consumers(level, this.swarmId);
		// A relay satellite on the frequency replaces the sunlight requirement. swarmConsumers > 0
		// must stay here because the share below divides by it.
		this.isReceiving = (sat instanceof SatelliteDysonRelay || sun > 0) && this.swarmId > 0 && !this.occluded(level) && this.swarmCount > 0 && this.swarmConsumers > 0;
		if(this.isReceiving) {
			// The integer division truncates, and each receiver on the frequency takes an equal
			// share.
			long energyOutput = getEnergyOutput(this.swarmCount) / this.swarmConsumers;
			this.fire(level, dir, energyOutput);
		}
		this.networkPackNT(250);
	}

	@Override
	public void tickClient() {
		// This is called before the early return so the loop also stops once receiving ends.
		this.audioLoop(this.isReceiving, 0.75F, 0.85F);
		if(!this.isReceiving) return;
		RandomSource random = this.level.getRandom();
		// About one tick in ten spawns a single flare, somewhere within ±5 blocks of the receiver
		// horizontally and 11 blocks up.
		if(random.nextInt(10) != 0) return;
		double x = this.worldPosition.getX()-5 + random.nextDouble() * 10;
		double z = this.worldPosition.getZ()-5 + random.nextDouble() * 10;
		double yd = 0.1 + random.nextFloat() * 0.1;
		float scale = 4 + random.nextFloat() * 2;
		level.addParticle(new FlareParticleOptions(scale), true, x, this.worldPosition.getY() + 11, z, 0, yd, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public AudioWrapper createAudioLoop() {
		// The sound is placed 8 blocks out along the beam rather than at the core.
		Direction dir = BlockMultiblockCore.coreFacing(this.getBlockState()).getOpposite();
		return AudioSystem.getLoopedSound(SkySoundsSpace.DYSON_BEAM.get(), SoundSource.BLOCKS,
				this.worldPosition.getX() + dir.getStepX() * 8, this.worldPosition.getY(), this.worldPosition.getZ() + dir.getStepZ() * 8,
				0.75F, 20.0F, 1.0F, 20);
	}

	private void fire(ServerLevel level, Direction dir, long energyOutput) {
		// just raycast this bitch manually
		this.beamLength = MAX_LENGTH;
		// The scan walks one block above the receiver, from offset 9 up to 23. It breaks at the
		// first block that stops the beam.
		for(int i = 9; i < MAX_LENGTH; i++) {
			BlockPos pos = this.worldPosition.relative(dir, i).above();
			BlockState state = level.getBlockState(pos);
			boolean detonate = true;
			BlockEntity be = null;
			// Offsets 9 and 10 never look up block entities, so there only a solid block can stop
			// the beam, and it is always destroyed.
			if(i > 10) {
				// Resolving to the core lets any cell of a multiblock route energy to the core's
				// block entity.
				BlockPos core = MultiblockSurface.coreOfAny(level, pos, state);
				be = level.getBlockEntity(core != null ? core : pos);
				if(be instanceof IDysonConverter converter) {
					// If provideEnergy returns false, the converter refuses the energy and its
					// block is destroyed.
					detonate = !converter.provideEnergy(pos, energyOutput);
				} else if(be instanceof BlockEntityCrateTungsten crate) {
					// A crate gets 1/5000 of the share, always from the north side, and never
					// detonates.
					crate.addEnergy(level, pos, energyOutput / 5_000, Direction.NORTH);
					detonate = false;
				}
			}
			// Non-solid blocks with no block entity let the beam pass. A block entity that is
			// neither a converter nor a crate still stops the beam and is destroyed, because
			// detonate stays true.
			if(!state.isSolidRender(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) && be == null) continue;
			if(detonate) {
				level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
				ExplosionVNT vnt = new ExplosionVNT(level, pos.getX(), pos.getY(), pos.getZ(), 3);
				vnt.setBlockAllocator(new BlockAllocatorStandard());
				vnt.setBlockProcessor(new BlockProcessorStandard().withBlockEffect(new BlockMutatorFire()));
				vnt.setEntityProcessor(new EntityProcessorStandard().allowSelfDamage());
				vnt.setPlayerProcessor(new PlayerProcessorStandard());
				vnt.setSFX(new ExplosionEffectStandard());
				vnt.explode();
			}
			// The offset of the hit is recorded so both the entity box and the client see the
			// shortened beam.
			this.beamLength = i;
			break;
		}

		// knock off all entities in beam path
		int x = this.worldPosition.getX();
		int y = this.worldPosition.getY();
		int z = this.worldPosition.getZ();
		// min and max keep the box valid for negative directions. For example, facing north (stepZ
		// -1) with beamLength 12 at z=100, the box spans z 88.2 to 100.8, is inset 0.2 at the
		// sides and runs from y+0.2 to y+1.8.
		AABB beam = new AABB(
				Math.min(x, x + dir.getStepX() * this.beamLength) + .2, y + .2, Math.min(z, z + dir.getStepZ() * this.beamLength) + .2,
				Math.max(x, x + dir.getStepX() * this.beamLength) + .8, y + 1.8, Math.max(z, z + dir.getStepZ() * this.beamLength) + .8
		);
		List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, beam);
		for(LivingEntity entity : victims) {
			// Each blast sits one block back toward the receiver and 1.5 up from the entity, and
			// its damage scales with the energy share.
			ExplosionVNT vnt = new ExplosionVNT(level, entity.getX() - dir.getStepX(), entity.getY() + 1.5, entity.getZ() - dir.getStepZ(), 3);
			vnt.setBlockAllocator(new BlockAllocatorStandard());
			vnt.setBlockProcessor(new BlockProcessorStandard().withBlockEffect(new BlockMutatorFire()));
			vnt.setEntityProcessor(new EntityProcessorStandard().withDamageMod(new CustomDamageHandlerDyson(energyOutput)));
			vnt.setPlayerProcessor(new PlayerProcessorStandard());
			vnt.setSFX(new ExplosionEffectStandard());
			vnt.explode();
		}
	}

	/**
	 * Scans a 7x7 area of columns, each from its topmost surface block down to 10 above the
	 * receiver. The first block that blocks any light and is neither a multiblock core nor a cell
	 * counts as occlusion.
	 */
	private boolean occluded(ServerLevel level) {
		// check surroundings
		int floor = this.worldPosition.getY() + 10;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for(int dx = -3; dx <= 3; dx++) {
			for(int dz = -3; dz <= 3; dz++) {
				int x = this.worldPosition.getX() + dx;
				int z = this.worldPosition.getZ() + dz;
				for(int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1; y >= floor; y--) {
					BlockState state = level.getBlockState(pos.set(x, y, z));
					if(state.getLightBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) == 0) continue;
					if(state.getBlock() instanceof BlockMultiblockCore) continue;
					if(BlockMultiblockCore.isCell(state)) continue;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public long syncUnitMask() {
		// Only bit 0 is set, so unit 0 is the sole sync unit.
		return 1L << 0;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		if (unit == 0) {
			output.writeBoolean(this.isReceiving);
			output.writeInt(this.swarmId);
			output.writeInt(this.swarmCount);
			output.writeInt(this.swarmConsumers);
			output.writeInt(this.beamLength);
			return;
		}
		// Any unit other than 0 is rejected here and in readSyncUnit.
		throw new IllegalArgumentException();
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		if (unit == 0) {
			this.isReceiving = input.readBoolean();
			this.swarmId = input.readInt();
			this.swarmCount = input.readInt();
			this.swarmConsumers = input.readInt();
			this.beamLength = input.readInt();
			return;
		}
		throw new IllegalArgumentException();
	}

	public void audioLoop(boolean running, float volume) {
		// This overload passes pitch 0 and false to AudioLoop.loop, while the three-argument form
		// passes its pitch and true.
		this.audio = AudioLoop.loop(this, this.audio, running, volume, 0.0F, false);
	}

	public void audioLoop(boolean running, float volume, float pitch) {
		this.audio = AudioLoop.loop(this, this.audio, running, volume, pitch, true);
	}

	private void audioRemove() {
		// Running false with volume 0 lets AudioLoop.loop end the current loop.
		this.audioLoop(false, 0.0F);
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Stops the beam sound once the block entity is removed.
		this.audioRemove();
	}
}

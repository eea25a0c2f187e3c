package com.ralvetix.handler;

import com.hbm.blockentity.Synced;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.hbm.packet.PacketWire;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.platform.NeoForgeNetwork;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.shorts.ShortOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jspecify.annotations.Nullable;

/**
 * Lets a player who placed a multiblock around themselves pass through it. The server grants the escape
 * ({@link SpacePlacementEscape}) when the placer's feet or head end up inside the freshly placed structure, then
 * resends the structure's blocks and the core block entity to that player along with a {@link PlacementEscapePayload}.
 */
public final class SpaceMultiblockEscape {

	private SpaceMultiblockEscape() {
	}

	public static void register() {
		NeoForgeNetwork.clientbound.add(new NeoForgeNetwork.Registration<>(PlacementEscapePayload.TYPE,
				PlacementEscapePayload.STREAM_CODEC, PlacementEscapePayload::handle, PayloadHandlerThread.MAIN));
	}

	/**
	 * Packed core position of the multiblock owning the cell at {@code pos}. {@code Long.MIN_VALUE} means the cell
	 * belongs to no multiblock; {@code Long.MIN_VALUE + 1} means the owner is unknown (chunk not loaded, or the
	 * client cannot resolve the core).
	 */
	public static long ownerAt(Level level, BlockPos pos) {
		// Cells above or below the build limit can never be part of a structure, so they count as
		// unowned rather than unknown.
		if (level.isOutsideBuildHeight(pos)) {
			return Long.MIN_VALUE;
		}
		// Only reads a chunk that is already loaded and never loads one, so an unloaded cell
		// reports the unknown owner.
		var chunk = loadedChunk(level, pos);
		if (chunk == null) {
			return Long.MIN_VALUE + 1;  // unknown
		}

		BlockState state = chunk.getBlockState(pos);
		if (MultiblockSurface.foldedCore(state) != null) {
			return pos.asLong();  // the core cell names itself
		}
		if (!MultiblockSurface.isFoldedCell(state)) {
			return Long.MIN_VALUE;
		}
		// The server reads the core it recorded for the cell. The client has no such record and
		// has to resolve the core from its own world view.
		if (level instanceof ServerLevel server) {
			return MultiblockSurface.recordedCorePacked(server, pos.getX(), pos.getY(), pos.getZ());
		}
		BlockPos core = MultiblockSurface.clientCoreOf(level, pos);
		return core == null ? Long.MIN_VALUE + 1 : core.asLong();
	}

	/** Whether the loaded chunk still holds exactly {@code state} at {@code pos}. */
	public static boolean isCurrentState(Level level, BlockPos pos, BlockState state) {
		var chunk = loadedChunk(level, pos);
		return chunk != null && chunk.getBlockState(pos) == state;
	}

	private static @Nullable LevelChunk loadedChunk(
			Level level, BlockPos pos) {
		return level instanceof ServerLevel server
				? BlockMultiblockCore.readableChunk(server, pos.getX(), pos.getZ())
				: (LevelChunk) (Object) level.getChunkSource()
						.getChunk(pos.getX() >> 4, pos.getZ() >> 4,
								ChunkStatus.FULL, false);
	}

	/**
	 * Called after a multiblock core was placed. If the placing player stands inside the new structure, grants
	 * them passage through it and resends the structure to them.
	 */
	public static void placed(Level level, BlockPos core, BlockMultiblockCore block, LivingEntity placer) {
		// Runs only on the server, only for player placers, and only if the core block is still
		// there.
		if (!(level instanceof ServerLevel)
				|| !(placer instanceof Player player)
				|| !level.getBlockState(core).is(block)) {
			return;
		}

		// Only grant the escape when the player's feet or head cell belongs to this structure.
		BlockPos feet = BlockPos.containing(player.getX(), player.getY() + 0.1D, player.getZ());
		long packed = core.asLong();
		// Either cell is enough. A structure that reaches only the head or only the feet still
		// traps the player.
		if (ownerAt(level, feet) != packed && ownerAt(level, feet.above()) != packed) {
			return;
		}

		((SpacePlacementEscape) player).ralvetix$grantPlacementEscape(level.dimension(), packed);
		if (!(player instanceof ServerPlayer recipient)) {
			return;
		}

		// Resend every structure cell to the placer, batched per chunk section.
		var changed = new Long2ObjectOpenHashMap<ShortOpenHashSet>();
		for (BlockPos shell : block.rigidStructureBlocks(level, core)) {
			changed.computeIfAbsent(SectionPos.asLong(shell.getX() >> 4, shell.getY() >> 4, shell.getZ() >> 4),
					ignored -> new ShortOpenHashSet()).add(SectionPos.sectionRelativePos(shell));
		}
		for (var entry : changed.long2ObjectEntrySet()) {
			SectionPos sectionPos = SectionPos.of(entry.getLongKey());
			var chunk = loadedChunk(level, sectionPos.origin());
			// Sections in chunks that are not loaded are skipped and get no update.
			if (chunk != null) {
				recipient.connection.send(new ClientboundSectionBlocksUpdatePacket(sectionPos, entry.getValue(),
						chunk.getSection(level.getSectionIndex(sectionPos.minBlockY()))));
			}
		}
		// The core block entity is sent after its blocks, and the escape payload goes last, after
		// everything it refers to.
		BlockEntity entity = level.getBlockEntity(core);
		if (entity instanceof Synced synced) {
			synced.syncTo(recipient);
		} else if (entity != null) {
			Packet<ClientGamePacketListener> initialization = entity.getUpdatePacket();
			if (initialization != null) {
				recipient.connection.send(initialization);
			}
		}
		PacketWire.sendTo(new PlacementEscapePayload(level.dimension().location(), packed), recipient);
	}
}

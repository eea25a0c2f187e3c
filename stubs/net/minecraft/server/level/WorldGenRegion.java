// Stand-in for the game's net.minecraft.server.level.WorldGenRegion: only what ralvetix calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTickAccess;
import net.minecraft.world.ticks.TickPriority;
import org.jetbrains.annotations.Nullable;

// A chunk being generated: it writes that chunk (and its neighbours within writeRadius); elsewhere it sees generated chunks, or air.
public class WorldGenRegion implements WorldGenLevel {
    /**
     * Unlike the game's region, which fails outside its fixed set of chunks, reads here fall back
     * to the level's generated or loaded chunks, and to air or the minimum build height where
     * there is none.
     */
    private final ServerLevel level;
    private final ChunkAccess center;
    private final ChunkPos centerPos;
    private final RandomSource random;
    private final int writeRadius;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) {
        this(level, center, 0);
    }

    // Decoration writes up to writeRadius chunks from the centre, into the neighbours being generated.
    public WorldGenRegion(ServerLevel level, ChunkAccess center, int writeRadius) {
        this.writeRadius = writeRadius;
        this.level = level;
        this.center = center;
        this.centerPos = center.getPos();
        // Seeded from the level seed XOR the packed chunk position, not from the game's world-gen
        // random factory, so its sequence differs from the game's.
        this.random = RandomSource.create(level.getSeed() ^ centerPos.toLong());
    }

    public ChunkPos getCenter() {
        return centerPos;
    }

    private boolean inCenter(BlockPos pos) {
        return Math.abs((pos.getX() >> 4) - centerPos.x) <= writeRadius && Math.abs((pos.getZ() >> 4) - centerPos.z) <= writeRadius;
    }

    @Override
    public boolean ensureCanWrite(BlockPos pos) {
        return inCenter(pos) && !isOutsideBuildHeight(pos);
    }

    @Override
    public ServerLevel getLevel() {
        return level;
    }

    @Override
    public long getSeed() {
        return level.getSeed();
    }

    @Nullable
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require) {
        if (x == centerPos.x && z == centerPos.z) return center;
        ChunkAccess generated = level.getChunkSource().generated(x, z, false);
        return generated != null ? generated : level.getChunkSource().getChunk(x, z, status, false);
    }

    @Override
    public boolean hasChunk(int x, int z) {
        return getChunk(x, z, ChunkStatus.EMPTY, false) != null;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        ChunkAccess chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.EMPTY, false);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        ChunkAccess chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.EMPTY, false);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!ensureCanWrite(pos)) return false;
        ChunkAccess center = getChunk(pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.EMPTY, false);
        center.setBlockState(pos, state, false);
        if (state.hasBlockEntity() && state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
            BlockEntity be = entityBlock.newBlockEntity(pos.immutable(), state);
            if (be != null) center.setBlockEntity(be);
        } else {
            center.removeBlockEntity(pos);
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        // dropBlock and entity are ignored, so nothing drops, unlike the game, which drops the
        // block's items when dropBlock is true.
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        ChunkAccess chunk = getChunk(x >> 4, z >> 4, ChunkStatus.EMPTY, false);
        return chunk == null ? getMinBuildHeight() : chunk.getHeight(type, x & 15, z & 15) + 1;
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Fixed light: sky 15 in a dimension with skylight and 0 otherwise, block light always 0,
        // where the game reads the light engine.
        return layer == LightLayer.SKY && dimensionType().hasSkyLight() ? 15 : 0;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return level.getBiome(pos);
    }

    @Override
    public int getSkyDarken() {
        return 0;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public int getSeaLevel() {
        return level.getSeaLevel();
    }

    @Override
    public DimensionType dimensionType() {
        return level.dimensionType();
    }

    @Override
    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    @Override
    public long dayTime() {
        return level.dayTime();
    }

    @Override
    public MinecraftServer getServer() {
        return level.getServer();
    }

    @Override
    public Difficulty getDifficulty() {
        return level.getDifficulty();
    }

    @Override
    public ChunkSource getChunkSource() {
        return level.getChunkSource();
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public LevelTickAccess<Block> getBlockTicks() {
        // The level's own tick schedule is used, where the game's region hands out the generated
        // chunk's tick lists.
        return level.getBlockTicks();
    }

    @Override
    public LevelTickAccess<Fluid> getFluidTicks() {
        return level.getFluidTicks();
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay, TickPriority priority) {
        level.scheduleTick(pos, block, delay, priority);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay, TickPriority priority) {
        level.scheduleTick(pos, fluid, delay, priority);
    }

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    // Entities made during generation go straight into the level.
    @Override
    public boolean addFreshEntity(Entity entity) {
        // The game instead adds them to the chunk being generated.
        return level.addFreshEntity(entity);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return List.of();
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return List.of();
    }

    @Override
    public List<? extends Player> players() {
        return List.of();
    }
}

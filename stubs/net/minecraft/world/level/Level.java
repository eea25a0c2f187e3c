// Stand-in for the game's net.minecraft.world.level.Level: only what ralvetix calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.ticks.ScheduledTick;
import net.minecraft.world.ticks.TickPriority;
import org.jetbrains.annotations.Nullable;

// Blocks live in the chunks of getChunkSource(); entities and block entity tickers are held here.
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");
    private static final Direction[] SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};
    private static final Direction[] NEIGHBOUR_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
    private static final Holder<Biome> PLAINS = Holder.direct(new Biome.BiomeBuilder().build());
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final List<Entity> entities = new ArrayList<>();
    private final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final List<TickingBlockEntity> pendingBlockEntityTickers = new ArrayList<>();
    private boolean tickingBlockEntities;
    private final GameRules gameRules = new GameRules();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    private final LevelTicks<Fluid> fluidTicks = new LevelTicks<>();
    private long subTickCount;
    protected long gameTime;
    protected long dayTime;
    protected float oRainLevel;
    protected float rainLevel;
    protected float oThunderLevel;
    protected float thunderLevel;
    private int skyDarken;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.dimensionType = dimensionType;
        this.isClientSide = isClientSide;
        this.damageSources = new DamageSources(registryAccess);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public GameRules getGameRules() {
        MinecraftServer server = getServer();
        // The game reads rules and difficulty from the level data. Here a server's are used when
        // there is one, else this level's own rules and NORMAL.
        return server != null ? server.getGameRules() : gameRules;
    }

    @Override
    public Difficulty getDifficulty() {
        MinecraftServer server = getServer();
        return server != null ? server.getWorldData().getDifficulty() : Difficulty.NORMAL;
    }

    @Nullable
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    @Override
    public long dayTime() {
        return dayTime;
    }

    public boolean isDay() {
        return !dimensionType.hasFixedTime() && skyDarken < 4;
    }

    public BlockPos getSharedSpawnPos() {
        // The game takes the spawn point from the level data. This stub puts it at x 0, z 0 on top
        // of the ground.
        return new BlockPos(0, getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0);
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    @Override
    public int getSkyDarken() {
        return skyDarken;
    }

    public void updateSkyBrightness() {
        double rain = 1.0 - getRainLevel(1.0F) * 5.0F / 16.0;
        double thunder = 1.0 - getThunderLevel(1.0F) * 5.0F / 16.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(getTimeOfDay(1.0F) * (Math.PI * 2))));
        this.skyDarken = (int) ((1.0 - sun * rain * thunder) * 11.0);
    }

    public float getRainLevel(float partialTick) {
        return oRainLevel + (rainLevel - oRainLevel) * partialTick;
    }

    public void setRainLevel(float strength) {
        float level = Math.max(0.0F, Math.min(1.0F, strength));
        this.oRainLevel = level;
        this.rainLevel = level;
    }

    public float getThunderLevel(float partialTick) {
        return (oThunderLevel + (thunderLevel - oThunderLevel) * partialTick) * getRainLevel(partialTick);
    }

    public void setThunderLevel(float strength) {
        float level = Math.max(0.0F, Math.min(1.0F, strength));
        this.oThunderLevel = level;
        this.thunderLevel = level;
    }

    public boolean isRaining() {
        return getRainLevel(1.0F) > 0.2;
    }

    public boolean isThundering() {
        return dimensionType.hasSkyLight() && !dimensionType.hasCeiling() && getThunderLevel(1.0F) > 0.9;
    }

    @Override
    public abstract net.minecraft.world.level.chunk.ChunkSource getChunkSource();

    @Nullable
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean require) {
        return getChunkSource().getChunk(x, z, status, require);
    }

    @Override
    public boolean hasChunk(int x, int z) {
        return getChunkSource().hasChunk(x, z);
    }

    public LevelChunk getChunk(int x, int z) {
        return (LevelChunk) getChunk(x, z, ChunkStatus.FULL, true);
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000) return getSeaLevel() + 1;
        // For a chunk that is not loaded, the game returns the minimum build height. This stub
        // requests the chunk instead.
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15) + 1;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Always plains in this stub; the game looks the biome up in the chunk.
        return PLAINS;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // The game gives void air outside the build height; this stub gives plain air.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (old == null) return false;
        BlockState now = getBlockState(pos);
        // the base mod's environment hears of every block change on the server
        if (now != old && this instanceof net.minecraft.server.level.ServerLevel server)
            com.hbm.api.environment.Environment.blockChanged(server, pos, old, now);
        // After a change, the game also updates comparators, indirect neighbour shapes such as
        // redstone wire, and points of interest. This stub does none of these.
        if (now == state) {
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
                int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                for (Direction direction : SHAPE_ORDER) {
                    BlockPos neighbourPos = pos.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    BlockState updated = neighbour.updateShape(direction.getOpposite(), now, this, neighbourPos, pos);
                    if (updated != neighbour) {
                        if (updated.isAir()) destroyBlock(neighbourPos, (neighbourFlags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft - 1);
                        else setBlock(neighbourPos, updated, neighbourFlags, recursionLeft - 1);
                    }
                }
            }
        }
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    // Would tell the clients tracking the chunk; there are none here.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // The game queues these updates and limits how far they chain. Here each one runs at once,
        // depth first, with no limit.
        for (Direction direction : NEIGHBOUR_ORDER) neighborChanged(pos.relative(direction), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        FluidState fluid = getFluidState(pos);
        if (dropBlock) {
            BlockEntity be = state.hasBlockEntity() ? getBlockEntity(pos) : null;
            Block.dropResources(state, this, pos, be, entity, ItemStack.EMPTY);
        }
        // The game also plays the break effect and emits a destroy game event here. This stub does
        // neither.
        return setBlock(pos, fluid.createLegacyBlock(), 3, recursionLeft);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntity(pos, LevelChunk.EntityCreationType.IMMEDIATE);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).addAndRegisterBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
    }

    public void blockEntityChanged(BlockPos pos) {
        if (hasChunkAt(pos)) getChunkAt(pos).setUnsaved(true);
    }

    public void addBlockEntityTicker(TickingBlockEntity ticker) {
        (tickingBlockEntities ? pendingBlockEntityTickers : blockEntityTickers).add(ticker);
    }

    protected void tickBlockEntities() {
        tickingBlockEntities = true;
        if (!pendingBlockEntityTickers.isEmpty()) {
            blockEntityTickers.addAll(pendingBlockEntityTickers);
            pendingBlockEntityTickers.clear();
        }
        blockEntityTickers.removeIf(ticker -> {
            if (ticker.isRemoved()) return true;
            // Every ticker runs on each pass. The game skips tickers in chunks that are not
            // ticking.
            ticker.tick();
            return false;
        });
        tickingBlockEntities = false;
    }

    @Override
    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    @Override
    public LevelTicks<Fluid> getFluidTicks() {
        return fluidTicks;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay, TickPriority priority) {
        blockTicks.schedule(new ScheduledTick<>(block, pos.immutable(), gameTime + delay, priority, subTickCount++));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay, TickPriority priority) {
        fluidTicks.schedule(new ScheduledTick<>(fluid, pos.immutable(), gameTime + delay, priority, subTickCount++));
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            if (!dimensionType.hasSkyLight()) return 0;
            if (isOutsideBuildHeight(pos)) return pos.getY() >= getMaxBuildHeight() ? 15 : 0;
            int lowest = getChunkAt(pos).getSkyLightSources().getLowestSourceY(pos.getX(), pos.getZ());
            // Sky light never spreads sideways, or down more than one block, in this stub, so
            // caves and overhangs read 0. The game's light engine lights them by spread.
            if (pos.getY() >= lowest) return 15;
            // the topmost blocking block is lit from above, less its own opacity
            return pos.getY() == lowest - 1 ? Math.max(0, 15 - getBlockState(pos).getLightBlock(this, pos)) : 0;
        }
        // Block light: the brightest emitter within reach, fading by one per block of distance.
        int best = 0;
        // Nothing blocks light in this count, so it passes through walls. In the game, opaque
        // blocks stop it.
        for (int cx = (pos.getX() - 15) >> 4; cx <= (pos.getX() + 15) >> 4; cx++) {
            for (int cz = (pos.getZ() - 15) >> 4; cz <= (pos.getZ() + 15) >> 4; cz++) {
                if (!hasChunk(cx, cz)) continue;
                LevelChunk chunk = getChunk(cx, cz);
                for (int sy = Math.max(getMinSection(), (pos.getY() - 15) >> 4); sy <= Math.min(getMaxSection() - 1, (pos.getY() + 15) >> 4); sy++) {
                    LevelChunkSection section = chunk.getSection(getSectionIndexFromSectionY(sy));
                    if (section.hasOnlyAir()) continue;
                    for (int i = 0; i < 4096; i++) {
                        int x = i & 15, y = i >> 8, z = i >> 4 & 15;
                        int light = section.getBlockState(x, y, z).getLightEmission();
                        if (light <= best) continue;
                        int d = Math.abs((cx << 4) + x - pos.getX()) + Math.abs((sy << 4) + y - pos.getY()) + Math.abs((cz << 4) + z - pos.getZ());
                        best = Math.max(best, light - d);
                    }
                }
            }
        }
        return best;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) return entity;
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        // a player that moved over itself to another level has left this one
        entities.removeIf(entity -> entity.isRemoved() || entity.level() != this);
        return List.copyOf(entities);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        // Ender dragon parts are not found by these lookups, though the game includes them.
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.level() == this && entity.getBoundingBox().intersects(box) && predicate.test(entity)) out.add(entity);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.level() == this && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) out.add(type.cast(entity));
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        return getEntitiesOfClass(Player.class, AABB.INFINITE, e -> true);
    }

    public <T extends Entity> void guardEntityTick(java.util.function.Consumer<T> tick, T entity) {
        // The game catches a failure here and rethrows it with a crash report naming the entity.
        // Here the failure propagates unwrapped.
        tick.accept(entity);
    }

    @Override
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Sounds, particles and level events do nothing in this stub. The game plays them or sends
     * them to nearby clients.
     */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    @Override
    public void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            // The game picks decay from a game rule for each kind, and by default TNT destroys
            // without decay. Here block and TNT explosions always decay.
            case BLOCK, TNT -> Explosion.BlockInteraction.DESTROY_WITH_DECAY;
            case MOB -> getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) ? Explosion.BlockInteraction.DESTROY_WITH_DECAY : Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire, blocks);
        explosion.explode();
        explosion.finalizeExplosion(isClientSide);
        return explosion;
    }

    /**
     * This is empty here; the game closes its chunk source.
     */
    @Override
    public void close() {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }
}

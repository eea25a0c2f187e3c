// Stand-in for the game's net.minecraft.server.level.ServerLevel: only what ralvetix calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * Runs one level in memory and ticks it itself with no clients connected: weather, time, scheduled
 * and random ticks, entities and block entities; forced chunks are loaded at once rather than held
 * by tickets.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final WeatherData levelData = new WeatherData();
    private final LongSet forcedChunks = new LongOpenHashSet();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, @Nullable ChunkGenerator generator) {
        super(dimension, server.registryAccess(), dimensionType, false);
        this.server = server;
        this.structureManager = new StructureManager(this);
        this.chunkSource = new ServerChunkCache(this, generator);
        updateSkyBrightness();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    @Override
    public long getSeed() {
        return server.getSeed();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        ChunkGenerator generator = chunkSource.getGenerator();
        if (generator == null) return super.getBiome(pos);
        // Unlike the game, which reads the biome stored in the chunk, this samples the generator's
        // biome source directly in 4-block cells, so biomes written into a chunk are not seen.
        return generator.getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, chunkSource.randomState().sampler());
    }

    @Override
    public List<ServerPlayer> players() {
        return getEntitiesOfClass(ServerPlayer.class, AABB.INFINITE, e -> true);
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (uuid.equals(entity.getUUID())) return entity;
        }
        return null;
    }

    public void addNewPlayer(ServerPlayer player) {
        player.setLevel(this);
        addFreshEntity(player);
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    // Forced chunks are loaded now and kept; true if the chunk's forced state changed.
    public boolean setChunkForced(int chunkX, int chunkZ, boolean add) {
        boolean changed = add ? forcedChunks.add(ChunkPos.asLong(chunkX, chunkZ)) : forcedChunks.remove(ChunkPos.asLong(chunkX, chunkZ));
        if (add) getChunk(chunkX, chunkZ);
        return changed;
    }

    public LongSet getForcedChunks() {
        return forcedChunks;
    }

    public ServerLevelData getLevelData() {
        return levelData;
    }

    // One game tick: weather, time, scheduled ticks, random ticks, entities, then block entities.
    public void tick(BooleanSupplier hasTimeLeft) {
        tickWeather();
        updateSkyBrightness();
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        getBlockTicks().tick(gameTime, 65536, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) state.tick(this, pos, random);
        });
        getFluidTicks().tick(gameTime, 65536, (pos, fluid) -> {
            FluidState state = getFluidState(pos);
            if (state.is(fluid)) state.tick(this, pos);
        });
        int randomTickSpeed = getGameRules().getInt(GameRules.RULE_RANDOMTICKING);
        if (randomTickSpeed > 0) {
            for (LevelChunk chunk : chunkSource.loadedChunks()) tickChunk(chunk, randomTickSpeed);
        }
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) guardEntityTick(this::tickNonPassenger, entity);
        }
        tickBlockEntities();
    }

    // Particles are only drawn by clients, and none is connected here.
    public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T type, double x, double y, double z,
            int count, double xOffset, double yOffset, double zOffset, double speed) {
        // Always 0, where the game returns how many players the particles were sent to.
        return 0;
    }

    /**
     * Unlike the game, the entity's previous position and rotation are not saved before it ticks.
     */
    public void tickNonPassenger(Entity entity) {
        entity.tickCount++;
        entity.tick();
        for (Entity passenger : List.copyOf(entity.getPassengers())) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        // A passenger that no longer rides this vehicle is only skipped, where the game makes it
        // stop riding.
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) return;
        passenger.tickCount++;
        passenger.rideTick();
        for (Entity rider : List.copyOf(passenger.getPassengers())) tickPassenger(passenger, rider);
    }

    /**
     * Unlike the game's chunk tick, no lightning strikes, no ice or snow forms, and only block
     * states are random-ticked, not their fluids.
     */
    private void tickChunk(LevelChunk chunk, int randomTickSpeed) {
        LevelChunkSection[] sections = chunk.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (!sections[i].isRandomlyTicking()) continue;
            int baseY = getSectionYFromSectionIndex(i) << 4;
            for (int n = 0; n < randomTickSpeed; n++) {
                int bits = random.nextInt();
                int x = bits & 15, y = bits >> 8 & 15, z = bits >> 16 & 15;
                BlockState state = sections[i].getBlockState(x, y, z);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y, chunk.getPos().getMinBlockZ() + z), random);
                }
            }
        }
    }

    // The base mod's weather owners may take the level's weather over (setting its rain and thunder) before vanilla runs.
    private void tickWeather() {
        if (com.hbm.api.environment.LevelWeather.advance(this)) return;
        WeatherData d = levelData;
        if (dimensionType().hasSkyLight() && getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            if (d.clearWeatherTime > 0) {
                d.clearWeatherTime--;
                d.thunderTime = d.thundering ? 0 : 1;
                d.rainTime = d.raining ? 0 : 1;
                d.thundering = false;
                d.raining = false;
            } else {
                if (d.thunderTime > 0) {
                    if (--d.thunderTime == 0) d.thundering = !d.thundering;
                } else {
                    d.thunderTime = d.thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
                }
                if (d.rainTime > 0) {
                    if (--d.rainTime == 0) d.raining = !d.raining;
                } else {
                    d.rainTime = d.raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
                }
            }
        }
        oThunderLevel = thunderLevel;
        thunderLevel = Math.max(0.0F, Math.min(1.0F, thunderLevel + (d.thundering ? 0.01F : -0.01F)));
        oRainLevel = rainLevel;
        rainLevel = Math.max(0.0F, Math.min(1.0F, rainLevel + (d.raining ? 0.01F : -0.01F)));
    }

    private static final class WeatherData implements ServerLevelData {
        private int clearWeatherTime;
        private int rainTime;
        private int thunderTime;
        private boolean raining;
        private boolean thundering;

        @Override
        public boolean isRaining() {
            return raining;
        }

        @Override
        public boolean isThundering() {
            return thundering;
        }

        @Override
        public int getClearWeatherTime() {
            return clearWeatherTime;
        }

        @Override
        public void setClearWeatherTime(int time) {
            this.clearWeatherTime = time;
        }

        @Override
        public int getRainTime() {
            return rainTime;
        }

        @Override
        public void setRainTime(int time) {
            this.rainTime = time;
        }

        @Override
        public int getThunderTime() {
            return thunderTime;
        }

        @Override
        public void setThunderTime(int time) {
            this.thunderTime = time;
        }
    }
}

// Stand-in for the game's net.minecraft.server.MinecraftServer: only what ralvetix calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalLong;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

// Holds one ServerLevel per dimension (always the overworld) and ticks them on tickServer.
public abstract class MinecraftServer implements CommandSource, AutoCloseable {
    private static final DimensionType DEFAULT_DIMENSION_TYPE = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, -64, 384, 384, 0.0F);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final long seed;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final GameRules gameRules = new GameRules();
    private final Thread serverThread = Thread.currentThread();
    private final Commands commands = new Commands();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private final WorldData worldData = new WorldData() {
        @Override
        public Difficulty getDifficulty() {
            return difficulty;
        }

        @Override
        public void setDifficulty(Difficulty value) {
            difficulty = value;
        }

        @Override
        public GameRules getGameRules() {
            return gameRules;
        }

        @Override
        public ServerLevelData overworldData() {
            return overworld().getLevelData();
        }
    };

    public MinecraftServer(RegistryAccess registryAccess, long seed, Collection<ResourceKey<Level>> dimensions) {
        this(registryAccess, seed, dimensions, Map.of());
    }

    // Levels with an entry in generators generate their new chunks with it; the others start as air.
    public MinecraftServer(RegistryAccess registryAccess, long seed, Collection<ResourceKey<Level>> dimensions, Map<ResourceKey<Level>, ChunkGenerator> generators) {
        this.registryAccess = registryAccess;
        this.seed = seed;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DEFAULT_DIMENSION_TYPE, generators.get(Level.OVERWORLD)));
        for (ResourceKey<Level> key : dimensions) {
            levels.computeIfAbsent(key, k -> new ServerLevel(this, k, DEFAULT_DIMENSION_TYPE, generators.get(k)));
        }
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public long getSeed() {
        return seed;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        worldData.setDifficulty(difficulty);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(level.getSharedSpawnPos()), level, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        tickChildren(hasTimeLeft);
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }

    @Override
    public void close() {
        for (ServerLevel level : levels.values()) level.close();
    }
}

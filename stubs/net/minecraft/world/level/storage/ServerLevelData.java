// Stand-in for the game's net.minecraft.world.level.storage.ServerLevelData: only what ralvetix calls.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
    boolean isRaining();

    boolean isThundering();

    int getClearWeatherTime();

    void setClearWeatherTime(int time);

    int getRainTime();

    void setRainTime(int time);

    int getThunderTime();

    void setThunderTime(int time);
}

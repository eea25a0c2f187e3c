/*
 * Spawns moon cows far from spawn, gives them one of the mod's effects, and advances the server
 * with Launcher.run to watch what the effect does. Run must leave its bearer alone partway through
 * and blow it up once it ends, and a player killed by Run must not set off a second blast.
 * Slippery must leave a falling cow higher than a plain one after the same number of runs.
 */
package com.ralvetix.potion;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.entity.MobEntitiesSpace;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Run blows up its bearer as it runs out; Slippery holds a falling body up. */
class HbmPotionSpaceTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Every cow shares z 10000.5, so the tests keep apart by x; a null effect gives a plain cow,
     * and any effect is added at amplifier 0 for the given ticks.
     */
    static LivingEntity cow(ServerLevel level, double x, double y, MobEffect effect, int ticks) {
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        cow.moveTo(x, y, 10000.5, 0, 0);
        level.addFreshEntity(cow);
        if (effect != null) cow.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect), ticks, 0));
        return cow;
    }

    @Test
    void runBlowsUpItsBearerOnlyAsItEnds() {
        ServerLevel level = Launcher.server.overworld();
        // Lays a 21 by 21 stone floor at y 99 under the cow, so the blast has a block at 10000,
        // 99, 10000 to tear.
        for (BlockPos pos : BlockPos.betweenClosed(9990, 99, 9990, 10010, 99, 10010))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        LivingEntity cow = cow(level, 10000.5, 100, HbmPotionSpace.RUN.get(), 40);
        // The 20 runs here and the 30 below straddle the 40-tick effect, checking the cow both
        // before and after it ends.
        for (int i = 0; i < 20; i++) Launcher.run("");
        assertFalse(cow.isRemoved(), "quiet while the effect is young");
        for (int i = 0; i < 30; i++) Launcher.run("");
        assertTrue(cow.isRemoved());
        assertTrue(level.getBlockState(new BlockPos(10000, 99, 10000)).isAir(), "the blast tore the floor");
    }

    @Test
    void runBlowsUpADeadPlayerOnlyOnce() {
        ServerLevel level = Launcher.server.overworld();
        ServerPlayer player = Launcher.player;
        for (BlockPos pos : BlockPos.betweenClosed(10190, 99, 9990, 10210, 99, 10010))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        player.teleportTo(level, 10200.5, 100, 10000.5, Set.of(), 0, 0);
        // Gives the player twelve ticks of Run; four runs later the player must already be dead.
        player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(HbmPotionSpace.RUN.get()), 12, 0));
        for (int i = 0; i < 4; i++) Launcher.run("");
        assertTrue(player.isDeadOrDying());
        // the dead player waits to respawn; the floor laid again under them stays
        BlockPos floor = new BlockPos(10200, 99, 10000);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // If Run fired again on the dead player, this relaid stone would be air after these runs.
        for (int i = 0; i < 10; i++) Launcher.run("");
        assertFalse(level.getBlockState(floor).isAir());
    }

    @Test
    void slipperyFallsSlower() {
        ServerLevel level = Launcher.server.overworld();
        LivingEntity plain = cow(level, 10100.5, 200, null, 0);
        // Both cows start at the same height, 10 blocks apart along x, so only the effect sets
        // them apart.
        LivingEntity slippery = cow(level, 10110.5, 200, HbmPotionSpace.SLIPPERY.get(), 200);
        for (int i = 0; i < 10; i++) Launcher.run("");
        assertTrue(slippery.getY() > plain.getY() + 0.5, slippery.getY() + " vs " + plain.getY());
    }
}

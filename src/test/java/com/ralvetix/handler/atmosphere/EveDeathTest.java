/*
 * Spawns a flesh creeper on Eve, advances the server with Launcher.run, and checks that Eve's air
 * burns it for 2 health every 20 ticks and that a mob killed this way leaves a flesh block where
 * it stood.
 */
package com.ralvetix.handler.atmosphere;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.MobEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EveDeathTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void evesAirBurnsAndWhatItKillsMeltsIntoFlesh() {
        ServerLevel eve = Launcher.server.getLevel(SpaceDimensions.EVE);
        BlockPos pos = new BlockPos(20, 200, 20);
        // The stone floor holds the mob at y 200, so the cell where the flesh block should appear
        // is known.
        eve.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        Mob creeper = MobEntitiesSpace.CREEPER_FLESH.get().create(eve);
        creeper.moveTo(20.5, 200, 20.5, 0, 0);
        eve.addFreshEntity(creeper);
        assertTrue(EveDeath.burns(creeper));
        float health = creeper.getHealth();
        // Twenty runs are counted as twenty ticks, which is one second.
        for (int i = 0; i < 20; i++) Launcher.run("");
        // 2 damage a second: one burn in 20 ticks.
        assertEquals(health - 2, creeper.getHealth());
        // At 2 health, the next burn kills the mob.
        creeper.setHealth(2);
        for (int i = 0; i < 20; i++) Launcher.run("");
        assertTrue(creeper.isDeadOrDying());
        assertSame(AtmosphereBlocksSpace.FLESH_BLOCK.get(), eve.getBlockState(pos).getBlock());
    }
}

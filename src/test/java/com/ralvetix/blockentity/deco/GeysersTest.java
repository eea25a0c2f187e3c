package com.ralvetix.blockentity.deco;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.entity.MobEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The volcanic and chloric geysers erupt on their cycle; the electric volcano strikes what stands in its column. */
class GeysersTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static LivingEntity vent(ServerLevel level, BlockPos pos, Block vent) {
        level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(pos, vent.defaultBlockState());
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level);
        cow.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 0, 0);
        level.addFreshEntity(cow);
        return cow;
    }

    @Test
    void geysersEruptAndRest() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos lava = new BlockPos(5000, 100, 5000), chlor = new BlockPos(5020, 100, 5000);
        LivingEntity burnt = vent(level, lava, TerrainBlocksSpace.GEYSIR_VOLCANIC.get());
        LivingEntity scalded = vent(level, chlor, TerrainBlocksSpace.GEYSIR_CHLORIC.get());
        float health = scalded.getHealth();
        Launcher.run("");
        Launcher.run("");
        BlockEntityGeysirSpace geysir = (BlockEntityGeysirSpace) level.getBlockEntity(lava);
        assertTrue(geysir.active);
        assertTrue(burnt.getRemainingFireTicks() > 0);
        assertTrue(burnt.getDeltaMovement().y > 0 || burnt.getY() > lava.getY() + 1);
        assertTrue(scalded.getHealth() < health);
        for (int i = 0; i < 100; i++) Launcher.run("");
        assertFalse(geysir.active);
        assertFalse(((BlockEntityGeysirDCM) level.getBlockEntity(chlor)).active);
    }

    @Test
    void electricVolcanoStrikesAndRecharges() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(5040, 100, 5000);
        LivingEntity cow = vent(level, pos, TerrainBlocksSpace.GEYSIR_ELECTRIC.get());
        BlockEntityLightningVolcano volcano = (BlockEntityLightningVolcano) level.getBlockEntity(pos);
        LivingEntity aside = MobEntitiesSpace.MOON_COW.get().create(level);
        aside.moveTo(pos.getX() + 6.5, pos.getY() + 1, pos.getZ() + 0.5, 0, 0);
        level.addFreshEntity(aside);
        volcano.charge(2);
        float health = cow.getHealth();
        Launcher.run("");
        assertEquals(health, cow.getHealth());
        Launcher.run("");
        Launcher.run("");
        assertTrue(cow.getHealth() < health && cow.getRemainingFireTicks() > 0);
        assertEquals(health, aside.getHealth(), "out of the arcs' reach");
        for (int i = 0; i < BlockEntityLightningVolcano.DISCHARGE; i++) Launcher.run("");
        assertTrue(volcano.chargetime > 0);
    }
}

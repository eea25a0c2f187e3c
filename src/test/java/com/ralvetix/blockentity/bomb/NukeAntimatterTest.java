/*
 * Tests the antimatter bomb block entity and its after-effects in the overworld and on the Mun.
 * The bomb is loaded through five slots: two lead particles, an antimatter pellet and two hafnium
 * ingots. It is armed and timed through one-key int control tags, as its menu sends them, and the
 * server is then advanced until it detonates. Two further tests exercise the crater explosion and
 * the torex cloud directly. find() picks the spawned effect entities out of a level, and each test
 * discards what it spawned.
 */
package com.ralvetix.blockentity.bomb;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.interfaces.IBomb;
import com.hbm.items.MaterialShapeRoster;
import com.hbm.items.ModItems;
import com.hbm.inventory.material.MaterialShapes;
import com.ralvetix.Host;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.effect.TorexAntimatter;
import com.ralvetix.entity.effect.TorexTypesSpace;
import com.ralvetix.entity.logic.EntityAntimatterBlast;
import com.ralvetix.explosion.ExplosionAntimatter;
import com.ralvetix.inventory.material.MatsSpace;

import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The antimatter bomb: loaded and armed from its menu it goes off into its blast, crater and cloud. */
class NukeAntimatterTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static CompoundTag control(String key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.putInt(key, value);
        return tag;
    }

    static <T extends Entity> T find(ServerLevel level, Class<T> type) {
        // reduce keeps the last entity of the type that the level's iteration yields, or null when
        // there is none.
        return StreamSupport.stream(level.getAllEntities().spliterator(), false).filter(type::isInstance).map(type::cast)
                .reduce((a, b) -> b).orElse(null);
    }

    @Test
    void armedBombDetonatesIntoBlastAndTorex() {
        ServerLevel level = Launcher.server.overworld();
        BlockPos pos = new BlockPos(-400, 90, -400);
        level.setBlockAndUpdate(pos, BombBlocksSpace.NUKE_ANTIMATTER.get().defaultBlockState());
        BlockEntityNukeAntimatter bomb = (BlockEntityNukeAntimatter) level.getBlockEntity(pos);
        bomb.setItem(0, new ItemStack(ModItems.PARTICLE_LEAD.get()));
        bomb.setItem(1, new ItemStack(ModItems.PARTICLE_LEAD.get()));
        bomb.setItem(2, new ItemStack(ModItems.PELLET_ANTIMATTER.get()));
        bomb.setItem(3, new ItemStack(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM)));
        // one hafnium ingot short: neither a detonator nor the start button sets it off
        assertEquals(IBomb.BombReturnCode.ERROR_MISSING_COMPONENT, ((IBomb) BombBlocksSpace.NUKE_ANTIMATTER.get()).explode(level, pos, null));
        bomb.receiveControl(control("start", 1));
        assertFalse(bomb.started);
        bomb.setItem(4, new ItemStack(MaterialShapeRoster.require(MaterialShapes.INGOT, MatsSpace.MAT_HAFNIUM)));
        // A timer setting of 1 is stored as 20.
        bomb.receiveControl(control("timer", 1));
        assertEquals(20, bomb.timer);
        bomb.receiveControl(control("start", 1));
        assertTrue(bomb.started);
        // Ten runs take the countdown from 20 to 10, and the timer request of 100 that follows is
        // ignored.
        for (int i = 0; i < 10; i++) Launcher.run("");
        bomb.receiveControl(control("timer", 100)); // the time can't change while armed
        assertEquals(10, bomb.timer);
        // taking a part out disarms it; the time left is kept
        ItemStack ingot = bomb.removeItem(4, 1);
        Launcher.run("");
        assertFalse(bomb.started);
        bomb.setItem(4, ingot);
        bomb.receiveControl(control("start", 1));
        // Twelve runs are more than the 10 left, so the bomb goes off within this loop.
        for (int i = 0; i < 12; i++) Launcher.run("");

        assertTrue(level.getBlockState(pos).isAir());
        EntityAntimatterBlast blast = find(level, EntityAntimatterBlast.class);
        // The blast is centred on the block's middle and sized by the bomb's RADIUS.
        assertEquals(BlockEntityNukeAntimatter.RADIUS, blast.destructionRange);
        assertEquals(pos.getX() + 0.5, blast.getX());
        EntityNukeTorex torex = find(level, EntityNukeTorex.class);
        assertEquals(1.5, torex.getScaleVal(), 1e-6);
        // Discarding both entities keeps later tests from finding them.
        blast.discard();
        torex.discard();
    }

    @Test
    void craterIsCarvedAndLined() {
        ServerLevel level = Launcher.server.getLevel(SpaceDimensions.MUN);
        BlockPos centre = new BlockPos(0, 200, 0);
        // A solid stone block 13 by 13 and 21 high, from y 180 to 200, gives the crater something
        // to carve. The ice beside the centre checks how ice is treated.
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 6; z++)
                for (int y = 180; y <= 200; y++) level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(1, 200, 0), Blocks.ICE.defaultBlockState());
        ExplosionAntimatter crater = new ExplosionAntimatter(0, 200, 0, level, 6);
        // update() is called until it returns true. The carve only completes through this loop.
        while (!crater.update()) { }
        assertTrue(level.getBlockState(centre).isAir());
        assertTrue(level.getBlockState(new BlockPos(1, 200, 0)).is(Blocks.ICE)); // ice only flares
        assertFalse(level.getBlockState(new BlockPos(0, 182, 0)).isAir()); // the bottom stays lined
        // The corner at 6, 200, 6 lies about 8.5 blocks from the centre, sqrt(72), so it is past
        // the radius 6.
        assertFalse(level.getBlockState(new BlockPos(6, 200, 6)).isAir()); // past the rim
    }

    @Test
    void vacuumTorexIsFlat() {
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN);
        // The same strength of 100 at y 120 is used on the airless Mun and in the overworld, to
        // compare the clouds.
        EntityNukeTorex flat = TorexAntimatter.startFacAnti(mun, 0, 120, 0, 100);
        EntityNukeTorex tall = TorexAntimatter.startFacAnti(Launcher.server.overworld(), 0, 120, 0, 100);
        // Thirty runs let both clouds spawn cloudlets.
        for (int i = 0; i < 30; i++) Launcher.run("");
        assertFalse(flat.cloudlets.isEmpty());
        for (EntityNukeTorex.Cloudlet cloud : flat.cloudlets) {
            assertSame(TorexTypesSpace.STARFISH, cloud.type);
            // Every Mun cloudlet is of the STARFISH type and has no vertical motion.
            assertEquals(0, cloud.motionY);
        }
        assertTrue(tall.cloudlets.stream().noneMatch(c -> c.type == TorexTypesSpace.STARFISH));
        flat.discard();
        tall.discard();
    }
}

/*
 * Follows a combat drop pod from its fall to its payload. A pod entity dropped 60 blocks above a
 * stone block must remove itself within 30 ticks. The stone's position must then hold the combat
 * drop block, carrying the colour passed to setPayload. That block releases nothing for
 * CLOSED_TICKS ticks, then exactly three siege UFOs within 40 more ticks, and no more over 10
 * ticks after that. The UFOs are discarded at the end.
 */
package com.ralvetix.entity.missile;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvetix.Host;
import com.ralvetix.blockentity.bomb.BlockEntityCombatDropPod;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.entity.RocketryEntitiesSpace;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import com.ralvetix.entity.MobsSpace;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EntityCombatDropPodTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void fallsBecomesItsBlockAndReleasesThePayload() {
        ServerLevel level = Launcher.server.overworld();
        // This point is far from the other tests' building sites, so no leftover blocks or mobs
        // interfere.
        BlockPos ground = new BlockPos(600, 60, 600);
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        var pod = new EntityCombatDropPod(RocketryEntitiesSpace.COMBAT_DROP_POD.get(), level);
        CompoundTag payload = new CompoundTag();
        payload.putString("id", "ralvetix:entity_meme_ufo");
        // The tag names the payload entity, 3 is how many come out, and 0xFF0000 is the colour the
        // landed block must keep.
        pod.setPayload(payload, 3, 0xFF0000);
        // Centred over the stone block, so the pod comes straight down onto it.
        pod.setPos(600.5, 120, 600.5);
        level.addFreshEntity(pod);

        // Up to 30 ticks for the fall; the loop ends as soon as the pod entity is removed.
        for (int i = 0; i < 30 && !pod.isRemoved(); i++) Launcher.run("");
        assertTrue(pod.isRemoved());
        assertSame(RocketryBlocksSpace.COMBAT_DROP.get(), level.getBlockState(ground).getBlock());
        var block = (BlockEntityCombatDropPod) level.getBlockEntity(ground);
        assertEquals(0xFF0000, block.color);

        // Every UFO counted below must be within 16 blocks of the landed block.
        AABB around = new AABB(ground).inflate(16);
        // shut while the hatches open, then three UFOs come out
        for (int i = 0; i < BlockEntityCombatDropPod.CLOSED_TICKS; i++) Launcher.run("");
        // After exactly CLOSED_TICKS ticks the area must still hold no UFO.
        assertTrue(level.getEntities((net.minecraft.world.entity.Entity) null, around, e -> e.getType() == MobsSpace.SIEGE_UFO.get()).isEmpty());
        for (int i = 0; i < 40; i++) Launcher.run("");
        // Within 40 more ticks the full count of 3 has come out.
        assertEquals(3, level.getEntities((net.minecraft.world.entity.Entity) null, around, e -> e.getType() == MobsSpace.SIEGE_UFO.get()).size());
        for (int i = 0; i < 10; i++) Launcher.run("");
        // Still 3 ten ticks later, so the block releases its payload only once.
        assertEquals(3, level.getEntities((net.minecraft.world.entity.Entity) null, around, e -> e.getType() == MobsSpace.SIEGE_UFO.get()).size());
        // the UFOs hunt players: they leave with the test
        level.getEntities((net.minecraft.world.entity.Entity) null, around, e -> e.getType() == MobsSpace.SIEGE_UFO.get()).forEach(e -> e.discard());
    }
}

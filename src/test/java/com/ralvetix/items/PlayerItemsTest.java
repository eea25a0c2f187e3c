/*
 * Uses real items on the server: a spawn egg placed on a block, the butter sword striking two
 * mobs, and siren tracks and records checked against their data. Each world test works at its own
 * far-off coordinates near x 12000, so its placed blocks and spawned mobs stay apart from those of
 * other tests. The record test also reads the jukebox song JSON files from the test classpath and
 * compares them with the Song enum.
 */
package com.ralvetix.items;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbm.items.machine.ItemCassette;
import com.hbm.items.special.ItemSpawnEgg;
import com.ralvetix.Host;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.entity.mob.EntityMoonCow;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Spawn eggs hatch their mob, the butter sword blows up squids only, siren tracks and records name what they play. */
class PlayerItemsTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void moonCowEggHatchesACow() {
        ServerLevel level = Launcher.server.overworld();
        // A stone floor for the egg, which is used against the floor's top face.
        BlockPos floor = new BlockPos(12000, 100, 12000);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        // Finds the moon cow egg among the registered eggs by its entity type; orElseThrow fails
        // the test if no egg matches.
        ItemStack egg = MobEntitiesSpace.EGGS.stream().map(h -> new ItemStack(h.get()))
                .filter(s -> ((ItemSpawnEgg) s.getItem()).type() == MobEntitiesSpace.MOON_COW.get()).findFirst().orElseThrow();
        // The counting box is the block above the floor grown by one in every direction, where the
        // hatched cow appears.
        AABB around = new AABB(floor.above()).inflate(1);
        // Counts living cows first so that cows left by earlier runs do not break the plus-one
        // check.
        int cows = level.getEntitiesOfClass(EntityMoonCow.class, around, Entity::isAlive).size();
        // The player stands two blocks south of the floor, within reach of it.
        Launcher.player.teleportTo(level, 12000.5, 101, 12002.5, Set.of(), 0, 0);
        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, egg);
        // Goes through the game mode's useItemOn, like a right-click on the centre of the floor's
        // top face.
        Launcher.player.gameMode.useItemOn(Launcher.player, level, egg, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(12000.5, 101, 12000.5), Direction.UP, floor, false));
        assertEquals(cows + 1, level.getEntitiesOfClass(EntityMoonCow.class, around, Entity::isAlive).size());
        // The single egg is used up.
        assertTrue(egg.isEmpty());
    }

    @Test
    void butterSwordBlowsUpSquidsButNotCows() {
        ServerLevel level = Launcher.server.overworld();
        ItemStack sword = new ItemStack(FoodItemsSpace.BUTTER_SWORD.get());
        BlockPos at = new BlockPos(12100, 100, 12000);
        // A 17 by 5 strip of stone one block below at, from x − 8 to x + 8, so both mobs stand on
        // stone and a blast hole shows up as air.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-8, -1, -2), at.offset(8, -1, 2)))
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        LivingEntity cow = MobEntitiesSpace.MOON_COW.get().create(level), squid = MobEntitiesSpace.DEPTH_SQUID.get().create(level);
        // The cow and squid stand at opposite ends of the strip, at x − 5.5 and x + 5.5.
        cow.moveTo(at.getX() - 5.5, at.getY(), at.getZ() + 0.5, 0, 0);
        squid.moveTo(at.getX() + 5.5, at.getY(), at.getZ() + 0.5, 0, 0);
        level.addFreshEntity(cow);
        level.addFreshEntity(squid);
        sword.getItem().hurtEnemy(sword, cow, Launcher.player);
        // Hitting the cow leaves the stone under it, at x − 6, in place.
        assertFalse(level.getBlockState(at.offset(-6, -1, 0)).isAir());
        sword.getItem().hurtEnemy(sword, squid, Launcher.player);
        // Hitting the squid must leave air in the stone under it, at x + 5.
        assertTrue(level.getBlockState(at.offset(5, -1, 0)).isAir(), "the blast under the squid");
    }

    @Test
    void sirenTracksAndRecordsNameWhatTheyPlay() throws Exception {
        // typeOf reads back the track type stored on the stack.
        assertSame(ItemCassette.TrackType.SUICIDE, ItemCassette.typeOf(SirenItemsSpace.TRACKS.stack(ItemCassette.TrackType.SUICIDE)));
        for (RecordsSpace.Song song : RecordsSpace.Song.values()) {
            // The switch over Song has no default branch, so any new Song constant must get a case
            // here or the code will not compile.
            ItemStack record = new ItemStack(switch (song) {
                case GS -> RecordsSpace.RECORD_GS.get();
                case GP -> RecordsSpace.RECORD_GP.get();
                case EL -> RecordsSpace.RECORD_EL.get();
            });
            // The stack's jukebox component must name the song's key.
            assertEquals(song.key(), record.get(DataComponents.JUKEBOX_PLAYABLE).song());
            JsonObject json;
            // Reads the song's JSON from the classpath by its path; try-with-resources closes the
            // stream.
            try (var in = getClass().getResourceAsStream("/data/ralvetix/jukebox_song/" + song.path() + ".json")) {
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            // The sound event named in the JSON must be registered.
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(ResourceLocation.parse(json.get("sound_event").getAsString())));
            // The length in the JSON must match the enum to within 0.001 seconds.
            assertEquals(song.lengthSeconds(), json.get("length_in_seconds").getAsFloat(), 0.001F);
        }
    }
}

/*
 * Runs the mod's mobs in live levels through four helpers: fill lays blocks, spawn places a new
 * mob, tick advances the server, and drops kills mobs with player credit and collects what falls.
 * Each test builds its own floor or water at coordinates away from the others and discards what it
 * spawned. The shared player is moved, healed or set to creative only for the duration of a test,
 * and put back afterwards. The tests cover the moon cow, the flesh creeper, the tankbot and war
 * behemoth, and the fish.
 */
package com.ralvetix.entity.mob;

import static org.junit.jupiter.api.Assertions.*;

import com.hbm.items.ModItems;
import com.hbm.packet.IPayloadHandlerContext;
import com.hbm.packet.PayloadHandlerThread;
import com.hbm.packet.toclient.CasingPayload;
import com.hbm.platform.NeoForgeNetwork;
import com.ralvetix.Host;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;
import com.ralvetix.items.TerrainItemsSpace;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's mobs as they live in the levels: the moon cow, the flesh creeper, the war machines, the fish. */
class MobsTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    static void fill(ServerLevel level, BlockPos from, BlockPos to, BlockState state) {
        // Both corners are included; for example, -20..20 on x and z at one height sets 41 × 41 =
        // 1681 blocks, each with a block update.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) level.setBlockAndUpdate(pos, state);
    }

    static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T mob = type.create(level);
        // The position is set before addFreshEntity, so the mob joins the level where the test
        // wants it.
        mob.setPos(x, y, z);
        level.addFreshEntity(mob);
        return mob;
    }

    static void tick(int n) {
        // The tests treat each call as one server tick when they count how long something takes.
        for (int i = 0; i < n; i++) Launcher.run("");
    }

    /** Kills each mob as the player would, and returns the items they dropped. */
    static List<Item> drops(ServerLevel level, List<? extends LivingEntity> mobs) {
        List<Item> items = new ArrayList<>();
        for (LivingEntity mob : mobs) {
            // The damage source names the player, so each death counts as a player kill; 1000 is
            // enough to kill any mob used here.
            mob.hurt(level.damageSources().mobAttack(Launcher.player), 1000F);
            // Items within 2 blocks of the dead mob are collected and discarded at once, so a
            // later mob's scan cannot count them a second time.
            for (Entity e : level.getEntities(null, mob.getBoundingBox().inflate(2), e -> e instanceof ItemEntity)) {
                items.add(((ItemEntity) e).getItem().getItem());
                e.discard();
            }
        }
        return items;
    }

    @Test
    void moonCowIsMilkedWalksBackwardsAndNeedsNoAir() {
        ServerLevel mun = Launcher.server.getLevel(SpaceDimensions.MUN);
        // The stone floor at y 199 lies directly under mobs spawned at y 200.
        fill(mun, new BlockPos(-20, 199, -20), new BlockPos(20, 199, 20), Blocks.STONE.defaultBlockState());
        EntityMoonCow cow = spawn(mun, MobEntitiesSpace.MOON_COW.get(), 0.5, 200, 0.5);
        // The flesh creeper serves as a comparison: it must lose air on Mun, where the cow does
        // not.
        EntityCreeperFlesh breather = spawn(mun, MobEntitiesSpace.CREEPER_FLESH.get(), 10.5, 200, 10.5);

        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // Using an empty bucket on the cow must turn the held bucket into milk.
        cow.interact(Launcher.player, InteractionHand.MAIN_HAND);
        assertTrue(Launcher.player.getMainHandItem().is(Items.MILK_BUCKET));
        Launcher.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        Vec3 target = new Vec3(8.5, 200, 0.5);
        for (int i = 0; i < 20; i++) {
            // The wanted position is set again on every one of the 20 ticks.
            cow.getMoveControl().setWantedPosition(target.x, target.y, target.z, 1.0);
            tick(1);
        }
        assertTrue(cow.getX() > 1.0, "moved toward the target");
        // A negative dot product between the look direction and the direction to the target means
        // the cow faces away from where it moves.
        assertTrue(cow.getLookAngle().dot(target.subtract(cow.position())) < 0, "with its back to it");

        assertEquals(SpaceLivingProps.MAX_OXY, SpaceLivingProps.getOxy(cow));
        // The cow keeps full air and full health in the same vacuum in which the creeper's air
        // falls.
        assertTrue(SpaceLivingProps.getOxy(breather) < SpaceLivingProps.MAX_OXY);
        assertEquals(cow.getMaxHealth(), cow.getHealth());
        breather.discard();

        // it always gives cheese
        List<EntityMoonCow> herd = new ArrayList<>();
        // Three more cows stand 4 blocks apart at x 0.5, 4.5 and 8.5, z 5.5; together with the
        // first cow they make four kills and need at least four cheese.
        for (int i = 0; i < 3; i++) herd.add(spawn(mun, MobEntitiesSpace.MOON_COW.get(), 0.5 + 4 * i, 200, 5.5));
        herd.add(cow);
        assertTrue(drops(mun, herd).stream().filter(ModItems.CHEESE.get()::equals).count() >= 4);
    }

    @Test
    void fleshCreeperNearThePlayerBlowsBlocksToTumor() {
        ServerLevel level = Launcher.server.overworld();
        // The stone block spans y 95 to 99 and measures 11 × 5 × 11 = 605 blocks; the creeper
        // stands on it at y 100.
        fill(level, new BlockPos(1995, 95, 1995), new BlockPos(2005, 99, 2005), Blocks.STONE.defaultBlockState());
        EntityCreeperFlesh creeper = spawn(level, MobEntitiesSpace.CREEPER_FLESH.get(), 2000.5, 100, 2000.5);
        tick(40);
        // Forty ticks with the player far away must leave the creeper in place.
        assertFalse(creeper.isRemoved(), "no player near");
        Vec3 was = Launcher.player.position();
        Launcher.player.setPos(2002.5, 100, 2000.5);
        // The stored fall distance is cleared, so the move does not turn into fall damage.
        Launcher.player.resetFallDistance();
        try {
            // The creeper is still there after 20 ticks but gone after 40, so its fuse ends
            // between those two points.
            tick(20);
            assertFalse(creeper.isRemoved(), "the fuse burns");
            tick(20);
            assertTrue(creeper.isRemoved());
        } finally {
            // Runs even if an assertion fails, so the shared player always leaves the blast site
            // healed.
            Launcher.player.setPos(was.x, was.y, was.z);
            Launcher.player.setHealth(Launcher.player.getMaxHealth());
        }
        long tumor = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(1995, 95, 1995), new BlockPos(2005, 99, 2005)))
            if (level.getBlockState(pos).is(TerrainBlocksSpace.TUMOR.get())) tumor++;
        // More than 10 of the 605 stone blocks must have turned into tumor.
        assertTrue(tumor > 10, "tumor blocks: " + tumor);
    }

    @Test
    void tankbotAndBehemothAttackWithTheirGoals() {
        ServerLevel level = Launcher.server.overworld();
        // a player looking on, whom they leave alone, sees the tank's casings fly
        List<CasingPayload> casings = new CopyOnWriteArrayList<>();
        var client = new NeoForgeNetwork.Registration<>(CasingPayload.TYPE, null,
                (CasingPayload casing, IPayloadHandlerContext context) -> casings.add(casing), PayloadHandlerThread.MAIN);
        // The handler goes in at index 0, ahead of other clientbound registrations, and records
        // every casing packet sent during the test.
        NeoForgeNetwork.clientbound.add(0, client);
        Launcher.player.setGameMode(GameType.CREATIVE);
        for (EntityType<? extends Mob> type : List.of(MobEntitiesSpace.TANKBOT.get(), MobEntitiesSpace.WAR_BEHEMOTH.get())) {
            // The two machines get separate sites, at x 3000 and x 3200.
            int x = type == MobEntitiesSpace.TANKBOT.get() ? 3000 : 3200;
            fill(level, new BlockPos(x - 5, 99, 2995), new BlockPos(x + 20, 99, 3005), Blocks.STONE.defaultBlockState());
            // The player stands 5 blocks behind the attacker and the cow 14 blocks ahead of it,
            // all on the same floor.
            Launcher.player.teleportTo(level, x - 4.5, 100, 3000.5, Set.of(), 0, 0);
            Mob attacker = spawn(level, type, x + 0.5, 100, 3000.5);
            EntityMoonCow cow = spawn(level, MobEntitiesSpace.MOON_COW.get(), x + 14.5, 100, 3000.5);
            // The cow gets 100 health, so it survives a hit and the damage can be measured.
            cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
            cow.setHealth(100);
            // Up to 200 ticks, stopping on the first tick the cow loses health, so at most one
            // round has landed when it is checked.
            for (int i = 0; i < 200 && cow.getHealth() == cow.getMaxHealth(); i++) tick(1);
            assertSame(cow, attacker.getTarget(), type.toString());
            assertTrue(cow.getHealth() < cow.getMaxHealth() || cow.isRemoved(), type.toString());
            if (attacker instanceof EntityWarBehemoth) // one round, of the behemoth's attack damage
                assertEquals(100 - attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) * MobWeaponsSpace.R762_AP_STILL.damageMult, cow.getHealth(), 1e-4);
            attacker.discard();
            cow.discard();
        }
        Launcher.player.setGameMode(GameType.SURVIVAL);
        // The handler is removed before the casing asserts, so it is unregistered whether or not
        // they pass.
        NeoForgeNetwork.clientbound.remove(client);
        assertFalse(casings.isEmpty());
        // The first packet caught must name the tank casing.
        assertEquals(MobWeaponsSpace.TANK_CASING.getName(), casings.get(0).casing());
    }

    @Test
    void tankbotPlatingHalvesAnExplosion() {
        ServerLevel level = Launcher.server.overworld();
        Mob tankbot = spawn(level, MobEntitiesSpace.TANKBOT.get(), 3400.5, 100, 3000.5);
        // A 10-point explosion must cost the tankbot only 5 health.
        tankbot.hurt(level.damageSources().explosion(null), 10F);
        assertEquals(tankbot.getMaxHealth() - 5F, tankbot.getHealth(), 1e-4);
        tankbot.discard();
    }

    @Test
    void fishSwimAndDropTheirItems() {
        ServerLevel laythe = Launcher.server.getLevel(SpaceDimensions.LAYTHE);
        // The water block spans 21 × 11 × 21 from y 240 to 250; the fish spawn in its middle at y
        // 245.
        fill(laythe, new BlockPos(-10, 240, -10), new BlockPos(10, 250, 10), Blocks.WATER.defaultBlockState());
        List<EntityFish> school = new ArrayList<>();
        // Eight scutterfish stand one block apart, from x -6.5 to 0.5.
        for (int i = 0; i < 8; i++) school.add(spawn(laythe, MobEntitiesSpace.SCUTTERFISH.get(), -6.5 + i, 245, 0.5));
        EntityScrapFish scrap = spawn(laythe, MobEntitiesSpace.SCRAP_FISH.get(), 0.5, 245, 5.5);
        Vec3 start = scrap.position();
        tick(20);
        // In 20 ticks the scrap fish must move more than one block and stay above the water's
        // floor.
        assertTrue(scrap.position().distanceTo(start) > 1, "swam off");
        assertTrue(scrap.getY() > 240, "floats");

        List<Item> items = drops(laythe, school);
        // Across the eight kills, scuttertail and cod must drop at least once and iron nuggets
        // never.
        assertTrue(items.contains(TerrainItemsSpace.SCUTTERTAIL.get()));
        assertTrue(items.contains(Items.COD));
        assertFalse(items.contains(Items.IRON_NUGGET));
        scrap.discard();
    }
}

/*
 * Starts the host once, then checks the mod inside a running game: that an entry of each
 * registration batch exists, that creative tab splices sit just before their anchors, and how the
 * parts tab orders bedrock ores. It also checks which death effects an invader's death listeners
 * see before the armor-mod heal, that a station core refuses to break in orbit but breaks at home,
 * that the fishing loot table is replaced after it loads, and which blocks each ComputerCraft
 * peripheral type is tied to. The tests that move the shared launcher player return it to its old
 * position in finally blocks.
 */
package com.ralvetix.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.blockentity.machine.storage.BlockEntityMachineCapacitor;
import com.hbm.blocks.ModBlocks;
import com.hbm.compat.computercraft.ComputerCraft;
import com.hbm.handler.ArmorModHandler;
import com.hbm.items.ModItems;
import com.hbm.lib.Library;
import com.ralvetix.Host;
import com.ralvetix.blockentity.bomb.BlockEntityLaunchPadRocket;
import com.ralvetix.blockentity.machine.BlockEntityAirPump;
import com.ralvetix.blockentity.machine.BlockEntityMachineStardar;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.CapacitorBlocksSpace;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SpaceDimensions;
import com.ralvetix.dim.orbit.OrbitalStation;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.dim.trait.CelestialBodyTrait;
import com.ralvetix.entity.MobsSpace;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;
import com.ralvetix.items.PartsItemsSpace;
import com.ralvetix.items.VanillaCreativeSpace;
import com.ralvetix.items.armor.ArmorModsSpace;
import com.ralvetix.items.special.CelestialBedrockOre;
import com.ralvetix.lib.ModDamageTypesSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod loads through the launcher: its registrations, tab splice, game-bus listeners and peripherals. */
class RalveTixNeoForgeTest {

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the class; every test then reads Launcher.server or Launcher.player.
        Host.start();
    }

    /**
     * Every id checked here is in the ralvetix namespace; for example, id("duna_rock") gives
     * ralvetix:duna_rock.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    @Test
    void eachBatchRegisters() {
        // one entry of each batch that RalveTix.register loads, in its order
        for (String block : new String[] {"capacitor_complex", "machine_rocket_assembly", "orbital_station", "duna_rock",
                "dyson_launcher", "troll_disturber", "war_controller"}) {
            // The message is the failing path, so a missing batch shows up by name.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
        }
        for (String item : new String[] {"chocolate_mint_billet", "core_angel"}) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
        }
        // The dot stays in the path, so this looks up ralvetix:misc.lpwstart as written.
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("misc.lpwstart")));
    }

    @Test
    void tabSpliceInsertsBeforeEachAnchorInOrder() {
        for (VanillaCreativeSpace.Insertion insertion : VanillaCreativeSpace.insertions()) {
            List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(insertion.tab()).getDisplayItems().stream()
                    .map(ItemStack::getItem).toList();
            // The anchor is the item each insertion must precede; it is -1 when that item is not
            // in the tab.
            int anchor = tab.indexOf(insertion.before());
            List<Item> inserted = insertion.stacks().stream().map(ItemStack::getItem).toList();
            // Guards the subList below: with 3 stacks the anchor must be at least 3, and an absent
            // anchor of -1 fails here instead of throwing.
            assertTrue(anchor >= inserted.size(), insertion.tab() + " " + tab);
            // The inserted items must fill the slots just before the anchor, in their own order;
            // for example, anchor 10 with 3 stacks compares positions 7, 8 and 9.
            assertEquals(inserted, tab.subList(anchor - inserted.size(), anchor));
        }
    }

    @Test
    void celestialBedrockOresFollowTheLastFragmentInTheParts() {
        List<Item> parts = BuiltInRegistries.CREATIVE_MODE_TAB.get(Library.id("parts")).getDisplayItems().stream().map(ItemStack::getItem).toList();
        // Every position checked below is counted from this fragment's index in the tab.
        int fragment = parts.indexOf(BuiltInRegistries.ITEM.get(id("bedrock_ore_fragment_pvc")));
        int types = CelestialBedrockOre.getAllTypes().size();
        // These are the three items right after the fragment; with the fragment at 20 they sit at
        // 21, 22 and 23.
        assertEquals(List.of(PartsItemsSpace.MINERAL_DUST.get(), PartsItemsSpace.CRYSTAL_CLEANED.get(), PartsItemsSpace.CRYSTAL_MINERAL.get()),
                parts.subList(fragment + 1, fragment + 4));
        // each type, then each body's sample; the plain base ores are taken out
        assertEquals(Collections.nCopies(types, ModItems.BEDROCK_ORE_NEW.get()), parts.subList(fragment + 4, fragment + 4 + types));
        // Counting across the whole tab makes sure the copies above are the only BEDROCK_ORE_NEW
        // entries; with the fragment at 20 and 5 types, they fill 24 to 28 and BEDROCK_ORE_BASE
        // must sit at 29.
        assertEquals(types, Collections.frequency(parts, ModItems.BEDROCK_ORE_NEW.get()));
        assertEquals(ModItems.BEDROCK_ORE_BASE.get(), parts.get(fragment + 4 + types));
    }

    @Test
    void deathReachesEachListenerArmorModsLast() {
        ServerPlayer player = Launcher.player;
        ServerLevel level = Launcher.server.overworld();
        CelestialBody body = CelestialBody.getBody(level);
        // Copies the body's traits before the invasion is added, so the finally block can put the
        // original set back.
        HashMap<Class<? extends CelestialBodyTrait>, CelestialBodyTrait> traits = new HashMap<>(body.getTraits());
        Vec3 was = player.position();
        try {
            body.modifyTraits(new CBT_Invasion(1, 100, true));
            // the attacker wears V1 in its chestplate
            ItemStack plate = new ItemStack(ModItems.STEEL_PLATE.get());
            ArmorModHandler.applyMod(plate, new ItemStack(ArmorModsSpace.V1.get()));
            player.setItemSlot(EquipmentSlot.CHEST, plate);
            player.setHealth(1);
            // an invader with the meteor-dropping UUID dies of Eve's air, struck by the player
            EntitySiegeUFO ufo = MobsSpace.SIEGE_UFO.get().create(level);
            ufo.setUUID(UUID.fromString("99b9efa5-8c38-4b22-86c2-baf97789d2fb"));
            ufo.setPos(0.5, 250, 0.5);
            level.addFreshEntity(ufo);
            List<String> seenBeforeArmorMods = new ArrayList<>();
            // At LOW priority this listener records which death effects have already happened when
            // the event reaches it: the flesh block at the invader, a meteor dropped nearby, the
            // invasion kill count, and the player's health still at 1. Entries are added in the
            // order checked, so the final list proves all four held, with the heal not yet
            // applied.
            NeoForge.EVENT_BUS.addListener(EventPriority.LOW, (LivingDeathEvent event) -> {
                // Deaths of any other entity on the bus are ignored.
                if (event.getEntity() != ufo) return;
                if (level.getBlockState(ufo.blockPosition()).is(AtmosphereBlocksSpace.FLESH_BLOCK.get())) seenBeforeArmorMods.add("eve");
                if (!meteors(level).isEmpty()) seenBeforeArmorMods.add("meteor");
                if (CelestialBody.getTrait(level, CBT_Invasion.class).kills == 1) seenBeforeArmorMods.add("kill");
                if (player.getHealth() == 1) seenBeforeArmorMods.add("unhealed");
            });

            // a hit from within five blocks heals the V1 wearer as the damage comes in
            player.setPos(3.5, 250, 0.5);
            ufo.hurt(level.damageSources().source(ModDamageTypesSpace.EVE, player), 4);
            assertTrue(player.getHealth() > 1, "V1 hit heal");
            // from seven blocks the kill heals it, the hit does not
            player.setPos(7.5, 250, 0.5);
            player.setHealth(1);
            // The first hit started the invader's hurt cooldown; clearing it lets this second hit,
            // from 7 blocks (7.5 minus 0.5), land in full at once.
            ufo.invulnerableTime = 0;
            // Damage far above the invader's health makes this single hit kill it.
            ufo.hurt(level.damageSources().source(ModDamageTypesSpace.EVE, player), 10_000);

            assertTrue(ufo.isDeadOrDying());
            assertEquals(List.of("eve", "meteor", "kill", "unhealed"), seenBeforeArmorMods);
            // The listener still saw health 1, so the kill heal ran after that LOW listener.
            assertTrue(player.getHealth() > 1, "V1 kill heal");
        } finally {
            body.setTraits(traits);
            player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            player.setHealth(player.getMaxHealth());
            player.setPos(was.x, was.y, was.z);
            // The invader stood at 0.5, 250, 0.5, inside block 0, 250, 0, which the "eve" check
            // expects to hold a flesh block.
            level.removeBlock(new BlockPos(0, 250, 0), false);
        }
    }

    private static List<ItemEntity> meteors(Level level) {
        // Searches a 20 by 20 by 20 box centred on the invader's spot and keeps only item entities
        // holding the meteor block.
        return level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(-10, 240, -10, 10, 260, 10),
                e -> e.getItem().is(ModBlocks.BLOCK_METEOR.get().asItem()));
    }

    @Test
    void stationCoreRefusesToBreakInOrbitOnly() {
        ServerPlayer player = Launcher.player;
        ServerLevel home = player.serverLevel();
        Vec3 was = player.position();
        ServerLevel orbit = Launcher.server.getLevel(SpaceDimensions.ORBIT);
        // Adds a fresh station around kerbin; its core position is the block under test.
        OrbitalStation station = OrbitalStation.addStation(orbit, CelestialBody.getBodyOrNull("kerbin"));
        BlockPos core = station.getCorePos();
        try {
            // Moves the player into the orbit level, 2 blocks above the core, so destroyBlock acts
            // there.
            player.teleportTo(orbit, core.getX(), core.getY() + 2, core.getZ(), Set.of(), 0, 0);
            // destroyBlock reports false, and the next line confirms the core is still in place.
            assertFalse(player.gameMode.destroyBlock(core));
            assertTrue(orbit.getBlockState(core).is(StationBlocksSpace.ORBITAL_STATION.get()));
            // a plain block beside it breaks
            orbit.setBlockAndUpdate(core.above(5), Blocks.STONE.defaultBlockState());
            // Stone 5 blocks above the core still breaks, so the refusal is limited to the core
            // and does not stop all breaking in orbit.
            assertTrue(player.gameMode.destroyBlock(core.above(5)));
            assertTrue(orbit.getBlockState(core.above(5)).isAir());
        } finally {
            // Always brings the player home, because the check after the try breaks a block in the
            // home level with the same player.
            player.teleportTo(home, was.x, was.y, was.z, Set.of(), 0, 0);
        }
        // off orbit the same block breaks
        BlockPos pos = BlockPos.containing(was.x, was.y, was.z).above(3);
        home.setBlockAndUpdate(pos, StationBlocksSpace.ORBITAL_STATION.get().defaultBlockState());
        assertTrue(player.gameMode.destroyBlock(pos));
        assertFalse(home.getBlockState(pos).is(StationBlocksSpace.ORBITAL_STATION.get()));
    }

    @Test
    void fishingTablesAreWrappedAsTheyLoad() {
        Map<ResourceLocation, LootTable> loaded = new HashMap<>();
        // At HIGHEST priority this listener records each table as it first arrives, before lower
        // listeners act.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (LootTableLoadEvent event) -> loaded.put(event.getName(), event.getTable()));
        // Reloading resources fires the load event again; join waits until the reload has
        // finished.
        Launcher.server.reloadResources(List.of()).join();
        LootTable fish = Launcher.server.reloadableRegistries().getLootTable(BuiltInLootTables.FISHING_FISH);
        assertTrue(loaded.containsKey(BuiltInLootTables.FISHING_FISH.location()));
        // Compares identity, not equality: the table the server holds must be a different object
        // from the one first loaded, so a later listener replaced it.
        assertNotSame(loaded.get(BuiltInLootTables.FISHING_FISH.location()), fish);
    }

    @Test
    void peripheralsReachComputerCraft() {
        Map<Class<?>, ComputerCraft.Entry> byType = new HashMap<>();
        for (ComputerCraft.Entry entry : ComputerCraft.entries()) {
            // Keeps only entries with blocks, keyed by block entity type; a later entry of the
            // same type replaces an earlier one.
            if (entry.blocks().length > 0) byType.put(entry.type(), entry);
        }
        assertEquals(AtmosphereBlocksSpace.AIR_VENT, byType.get(BlockEntityAirPump.class).blocks()[0]);
        assertEquals(CapacitorBlocksSpace.CAPACITOR_COMPLEX, byType.get(BlockEntityMachineCapacitor.class).blocks()[0]);
        assertEquals(RocketryBlocksSpace.LAUNCH_PAD_ROCKET, byType.get(BlockEntityLaunchPadRocket.class).blocks()[0]);
        // The launch pad entry has its cells flag set, while the stardar entry checked below has
        // it cleared.
        assertTrue(byType.get(BlockEntityLaunchPadRocket.class).cells());
        assertEquals(RocketryBlocksSpace.MACHINE_STARDAR, byType.get(BlockEntityMachineStardar.class).blocks()[0]);
        assertFalse(byType.get(BlockEntityMachineStardar.class).cells());
    }
}

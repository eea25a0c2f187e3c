package com.ralvetix.neoforge;

import com.hbm.registration.NeoForgeRegistrar;
import com.ralvetix.RalveTix;
import com.ralvetix.blocks.machine.BlockOrbitalStation;
import com.ralvetix.commands.SpaceCommands;
import com.ralvetix.dim.CelestialFishing;
import com.ralvetix.dim.CityLights;
import com.ralvetix.dim.SpaceChunkGenerators;
import com.ralvetix.dim.trait.CBT_Invasion;
import com.ralvetix.handler.SpaceItemEvents;
import com.ralvetix.handler.atmosphere.EveDeath;
import com.ralvetix.items.VanillaCreativeSpace;
import com.ralvetix.items.armor.ArmorModsSpace;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge entry point for the ralvetix addon. Wires the addon registration, the creative-tab splice
 * and the global server/world event listeners.
 */
@Mod("ralvetix")
public final class RalveTixNeoForge {

    /**
     * Mod constructor, run once per load with the mod event bus; registry and client-setup
     * listeners go on modBus, gameplay listeners on the global NeoForge bus.
     */
    public RalveTixNeoForge(IEventBus modBus) {
        // Turns on the NeoForge milk fluid, which is otherwise left off.
        NeoForgeMod.enableMilkFluid();

        // Addon registration: hands RalveTix.register() to hbm's registrar.
        NeoForgeRegistrar.addon("ralvetix", modBus, RalveTix::register);

        // Chunk generators: registered onto the chunk-generator registry.
        modBus.addListener((RegisterEvent event) -> event.register(
                Registries.CHUNK_GENERATOR, registry ->
                        SpaceChunkGenerators.forEach(registry::register)));

        // Creative-tab splice: insert each entry's stacks before its anchor item in the matching tab.
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            for (VanillaCreativeSpace.Insertion entry : VanillaCreativeSpace.insertions()) {
                // Each tab build event carries a single tab key, so entries for other tabs are
                // skipped here.
                if (!entry.tab().equals(event.getTabKey())) continue;
                for (ItemStack toInsert : entry.stacks()) {
                    // Each stack is inserted directly before the anchor, so several stacks under
                    // one anchor keep their list order after the splice.
                    event.insertBefore(new ItemStack(entry.before()), toInsert, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                }
            }
        });

        // Commands.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) ->
                SpaceCommands.register(event.getDispatcher()));

        // Environmental death handling.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent event) ->
                EveDeath.onDeath(event.getEntity(), event.getSource()));

        // Listeners of equal priority on one bus run in registration order, so this one runs after
        // EveDeath.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent event) ->
                SpaceItemEvents.onDeath(event.getEntity(), event.getSource()));

        // Registered LOWEST so it runs after the other death listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST,
                (LivingDeathEvent event) ->
                        ArmorModsSpace.onDeath(event.getEntity(), event.getSource()));

        // Invasion death handling (CBT_Invasion).
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent event) ->
                CBT_Invasion.onDeath(event.getEntity(), event.getSource()));

        // Fires before damage is applied; only the amount is passed on, so this listener cannot
        // change the damage.
        NeoForge.EVENT_BUS.addListener((LivingIncomingDamageEvent event) ->
                ArmorModsSpace.onHurt(event.getEntity(), event.getSource(), event.getAmount()));

        // Orbital station blocks that refuse removal cancel the break.
        NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            // The break event's level may be a level accessor that is not a Level; in that case
            // the station check is skipped and the break goes ahead.
            if (event.getLevel() instanceof Level level
                    && BlockOrbitalStation.refusesRemoval(
                            level, event.getPos(), event.getState())) {
                event.setCanceled(true);
            }
        });

        // City Lights: a server-side break is reported to CityLights. LOWEST priority so it runs after
        // the other break listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST,
                (BlockEvent.BreakEvent event) -> {
            // Only server levels report breaks. Because it runs at LOWEST, a break cancelled
            // earlier still reaches here unless cancelled events are filtered out.
            if (event.getLevel() instanceof ServerLevel level) {
                CityLights.broken(level, event.getPos(), event.getState());
            }
        });

        // Celestial fishing: CelestialFishing may replace a loaded loot table with a wrapped one.
        NeoForge.EVENT_BUS.addListener((LootTableLoadEvent event) -> {
            LootTable resolved =
                    CelestialFishing.wrap(event.getKey(), event.getTable());
            // A reference comparison: an unchanged table means CelestialFishing did not wrap it,
            // so the event table is left as it is.
            if (resolved != event.getTable()) {
                // Stamp the table id onto the replacement before swapping it in.
                resolved.setLootTableId(event.getName());
                // Only the replacement is swapped in; when nothing was wrapped, the original table
                // stays on the event.
                event.setTable(resolved);
            }
        });
    }
}

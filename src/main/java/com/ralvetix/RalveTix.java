/*
 * Drives the mod's whole registration from one register call. It initializes content holder
 * classes in batches, and between batches it hooks this mod's simulations, recipes, peripherals,
 * sounds and tick handlers into base-mod registries. The order matters because later steps read
 * entries that earlier holders create: BaseEditsSpace.install, for example, uses food, parts and
 * material holders loaded well before it. MOD_ID is the namespace other classes such as
 * BaseEditsSpace build resource locations from, and REG is the registration namespace created from
 * it.
 */
package com.ralvetix;

import com.hbm.api.entity.LivingHooks;
import com.hbm.compat.computercraft.ComputerCraft;
import com.hbm.entity.effect.EntityNukeTorex;
import com.hbm.entity.logic.EntityBomber;
import com.hbm.inventory.recipes.ModRecipes;
import com.hbm.items.machine.ItemReactorSensor;
import com.hbm.registration.Reg;
import com.ralvetix.blockentity.machine.LPW2EngineSpace;
import com.ralvetix.blocks.AtmosphereBlockEntitiesSpace;
import com.ralvetix.blocks.AtmosphereBlocksSpace;
import com.ralvetix.blocks.BombBlocksSpace;
import com.ralvetix.blocks.CapacitorBlocksSpace;
import com.ralvetix.blocks.FloraBlocksSpace;
import com.ralvetix.blocks.IndustryBlockEntitiesSpace;
import com.ralvetix.blocks.IndustryBlocksSpace;
import com.ralvetix.blocks.MaterialBlocksSpace;
import com.ralvetix.blocks.ModBlockEntitiesSpace;
import com.ralvetix.blocks.ModBlocksSpace;
import com.ralvetix.blocks.RocketryBlocksSpace;
import com.ralvetix.blocks.SkyBlockEntitiesSpace;
import com.ralvetix.blocks.SkyBlocksSpace;
import com.ralvetix.blocks.SpaceCellBuckets;
import com.ralvetix.blocks.StationBlockEntitiesSpace;
import com.ralvetix.blocks.StationBlocksSpace;
import com.ralvetix.blocks.TerrainBlockEntitiesSpace;
import com.ralvetix.blocks.TerrainBlocksSpace;
import com.ralvetix.blocks.TrinketsSpace;
import com.ralvetix.blocks.WarBlocksSpace;
import com.ralvetix.blocks.machine.MachineDishControl;
import com.ralvetix.blocks.ore.CelestialOresSpace;
import com.ralvetix.compat.computercraft.RocketryPeripherals;
import com.ralvetix.compat.computercraft.SpacePeripherals;
import com.ralvetix.data.SpaceData;
import com.ralvetix.dim.CelestialHandler;
import com.ralvetix.dim.FloraBodies;
import com.ralvetix.dim.SkyHandler;
import com.ralvetix.dim.duna.MartianBaseTypes;
import com.ralvetix.dim.eve.EveStructureTypes;
import com.ralvetix.entity.AtmosphereEntitiesSpace;
import com.ralvetix.entity.BombEntitiesSpace;
import com.ralvetix.entity.MobEntitiesSpace;
import com.ralvetix.entity.MobsSpace;
import com.ralvetix.entity.RocketryEntitiesSpace;
import com.ralvetix.entity.effect.TorexAntimatter;
import com.ralvetix.entity.effect.TorexVacuum;
import com.ralvetix.entity.mob.MobWeaponsSpace;
import com.ralvetix.extprop.SpacePlayerProps;
import com.ralvetix.handler.RenderEditsSpace;
import com.ralvetix.handler.SlipperyMotion;
import com.ralvetix.handler.SpaceMultiblockEscape;
import com.ralvetix.handler.atmosphere.ChunkAtmosphereManager;
import com.ralvetix.hazard.NeutronExposureSpace;
import com.ralvetix.inventory.FluidContainersSpace;
import com.ralvetix.inventory.container.BombMenusSpace;
import com.ralvetix.inventory.container.IndustryMenusSpace;
import com.ralvetix.inventory.container.ModMenusSpace;
import com.ralvetix.inventory.container.RocketryMenusSpace;
import com.ralvetix.inventory.container.StationMenusSpace;
import com.ralvetix.inventory.container.WarMenusSpace;
import com.ralvetix.inventory.fluid.FluidsSpace;
import com.ralvetix.inventory.fluid.trait.FluidTraitsSpace;
import com.ralvetix.inventory.material.MaterialShapeItemsSpace;
import com.ralvetix.inventory.material.MatsSpace;
import com.ralvetix.inventory.recipes.AlkylationRecipes;
import com.ralvetix.inventory.recipes.AtmosphereRecipes;
import com.ralvetix.inventory.recipes.CryoRecipes;
import com.ralvetix.inventory.recipes.VacuumCircuitRecipes;
import com.ralvetix.items.ComponentItemsSpace;
import com.ralvetix.items.ConsumableItemsSpace;
import com.ralvetix.items.FoodItemsSpace;
import com.ralvetix.items.FuelItemsSpace;
import com.ralvetix.items.HiddenItemsSpace;
import com.ralvetix.items.MobItemsSpace;
import com.ralvetix.items.ModDataComponentsSpace;
import com.ralvetix.items.PartsItemsSpace;
import com.ralvetix.items.RecordsSpace;
import com.ralvetix.items.SirenItemsSpace;
import com.ralvetix.items.SkyItemsSpace;
import com.ralvetix.items.StationItemsSpace;
import com.ralvetix.items.TerrainItemsSpace;
import com.ralvetix.items.WarItemsSpace;
import com.ralvetix.items.WasteItemsSpace;
import com.ralvetix.items.armor.ArmorModsSpace;
import com.ralvetix.items.armor.ModArmorItemsSpace;
import com.ralvetix.items.machine.WavelengthsSpace;
import com.ralvetix.items.special.CelestialBedrockOre;
import com.ralvetix.items.tool.BombCallerItemsSpace;
import com.ralvetix.items.tool.WandTimeItemsSpace;
import com.ralvetix.items.weapon.MissileEditsSpace;
import com.ralvetix.items.weapon.MissileKindsSpace;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.ralvetix.main.ChunkLoaderManager;
import com.ralvetix.particle.SpaceParticles;
import com.ralvetix.potion.HbmPotionSpace;
import com.ralvetix.saveddata.satellites.SatellitesSpace;
import com.ralvetix.sound.BodySoundsSpace;
import com.ralvetix.sound.MobSoundsSpace;
import com.ralvetix.sound.ModSoundsSpace;
import com.ralvetix.sound.RocketrySoundsSpace;
import com.ralvetix.sound.SkySoundsSpace;
import com.ralvetix.world.OverworldFeaturesSpace;
import com.ralvetix.world.loot.WandLootScaledNumberProvider;

/**
 * Main registration: loads the space content holders in a fixed order and
 * installs the space additions to the base mod.
 */
public final class RalveTix {
    public static final String MOD_ID = "ralvetix";

    /**
     * Created when RalveTix itself is initialized, so it already exists by the time register
     * starts loading holders.
     */
    public static final Reg.Namespace REG = Reg.in(MOD_ID);

    private RalveTix() {}

    /**
     * Each step assumes that every holder loaded above it is already initialized. If this ran a
     * second time, the load batches would do nothing, because a class is initialized only once per
     * class loader, but the install, addon and register calls would all run again.
     */
    public static void register() {
        WandLootScaledNumberProvider.register();
        NeutronExposureSpace.register();
        SpaceMultiblockEscape.register();
        LPW2EngineSpace.install();

        // In the first batch the holders are initialized strictly in argument order, so fluids
        // come before blocks, and blocks come before block entities and menus.
        load(FluidsSpace.class, ModBlocksSpace.class, CapacitorBlocksSpace.class, ModBlockEntitiesSpace.class,
                ModMenusSpace.class, FluidTraitsSpace.class, SpaceData.class, CelestialHandler.class,
                SkyHandler.class, ModArmorItemsSpace.class, MatsSpace.class, MaterialShapeItemsSpace.class,
                PartsItemsSpace.class, HiddenItemsSpace.class);

        // The atmosphere manager is set up and the vacuum torex simulation registered before the
        // atmosphere holders load on the next line.
        ChunkAtmosphereManager.init();
        EntityNukeTorex.registerSimulation(new TorexVacuum());
        load(AtmosphereBlocksSpace.class, AtmosphereBlockEntitiesSpace.class, AtmosphereEntitiesSpace.class);

        // Each recipe provider is passed through its shared INSTANCE field, so the same object is
        // reused rather than a new one being created.
        ModRecipes.addon(AtmosphereRecipes.INSTANCE);

        // Peripherals are registered only when ComputerCraft is present. The same check guards the
        // rocketry peripherals further down.
        if (ComputerCraft.LOADED) {
            SpacePeripherals.register();
        }

        load(WavelengthsSpace.class, ModSoundsSpace.class,
                SirenItemsSpace.class, ConsumableItemsSpace.class, WandTimeItemsSpace.class, TrinketsSpace.class,
                FoodItemsSpace.class, BombCallerItemsSpace.class, HbmPotionSpace.class,
                FuelItemsSpace.class, ComponentItemsSpace.class, ArmorModsSpace.class, MaterialBlocksSpace.class,
                RecordsSpace.class, WasteItemsSpace.class);

        // The method reference defers reading ENTITY_JETLOOPBOMB until the bomber calls the
        // supplier. Its holder, ModSoundsSpace, was initialized in the batch just above.
        EntityBomber.addonLoop(9, ModSoundsSpace.ENTITY_JETLOOPBOMB::get);

        SpacePlayerProps.register();

        load(ModDataComponentsSpace.class, MissileKindsSpace.class, MissilePartsSpace.class,
                RocketryBlocksSpace.class, RocketryMenusSpace.class, RocketrySoundsSpace.class, RocketryEntitiesSpace.class);
        // Missile edits and satellites are installed only after the batch that initializes the
        // missile kind, missile part and rocketry holders.
        MissileEditsSpace.install();
        SatellitesSpace.install();
        if (ComputerCraft.LOADED) {
            RocketryPeripherals.register();
        }

        // Station content and the chunk loader manager load as one batch, after the rocketry
        // batch.
        load(
                SpaceCellBuckets.class,
                StationBlocksSpace.class,
                StationBlockEntitiesSpace.class,
                StationMenusSpace.class,
                StationItemsSpace.class,
                ChunkLoaderManager.class);

        // Because this batch is initialized left to right, the terrain and flora block holders
        // come before the terrain items, and the mob sounds and weapons come before the mob
        // entities.
        load(
                TerrainBlocksSpace.class, FloraBlocksSpace.class, TerrainItemsSpace.class,
                TerrainBlockEntitiesSpace.class, CelestialOresSpace.class, EveStructureTypes.class, MartianBaseTypes.class,
                FloraBodies.class, OverworldFeaturesSpace.class, FluidContainersSpace.class, MobSoundsSpace.class,
                MobWeaponsSpace.class, MobEntitiesSpace.class, BodySoundsSpace.class);

        load(SkyBlocksSpace.class, SkyBlockEntitiesSpace.class, SkyItemsSpace.class,
                SkySoundsSpace.class, SpaceParticles.class);

        load(IndustryBlocksSpace.class, IndustryBlockEntitiesSpace.class, IndustryMenusSpace.class);

        // lets the reactor sensor read the dish control
        ItemReactorSensor.addonTarget(MachineDishControl::useSensor);

        load(WarItemsSpace.class, WarBlocksSpace.class, WarMenusSpace.class);
        load(BombEntitiesSpace.class, BombBlocksSpace.class, BombMenusSpace.class);
        load(MobsSpace.class, MobItemsSpace.class);

        // The antimatter simulation is registered after the war and bomb batches have been
        // initialized.
        TorexAntimatter.register();

        ModRecipes.addon(AlkylationRecipes.INSTANCE);
        ModRecipes.addon(CryoRecipes.INSTANCE);
        ModRecipes.addon(VacuumCircuitRecipes.INSTANCE);

        CelestialBedrockOre.install();

        // additions to the base mod's items, tabs and tables
        BaseEditsSpace.install();

        // Hooks SlipperyMotion.tick into the base mod's living-entity tick callbacks.
        LivingHooks.onTick(SlipperyMotion::tick);

        // Render edits are installed last, after every content holder has been initialized and
        // every base-mod edit applied.
        RenderEditsSpace.install();
    }

    // initializing each holder class runs its static initializer, which
    // performs its registration
    private static void load(Class<?>... holders) {
        // Holders are processed one at a time. A failure ends the loop, which skips the remaining
        // holders in the same call and every later step of register.
        for (Class<?> holder : holders) {
            try {
                // A class literal alone does not initialize its class, so it is forName with
                // initialize set to true that runs the static initializer. A class that is already
                // initialized is left as it is. Passing the holder's own class loader resolves the
                // name in the loader that defined it.
                Class.forName(holder.getName(), true, holder.getClassLoader());
            } catch (ClassNotFoundException e) {
                // The checked exception is rethrown unchecked with the holder's name attached, so
                // register stops instead of continuing with partly registered content.
                throw new IllegalStateException("content holder is missing: " + holder.getName(), e);
            }
        }
    }
}

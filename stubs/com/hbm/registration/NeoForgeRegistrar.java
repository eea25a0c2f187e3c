// Stand-in for the base mod's com.hbm.registration.NeoForgeRegistrar: only what ralvetix calls.
package com.hbm.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.hbm.NuclearTech;
import com.hbm.items.CreativeContents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.loot.providers.number.LootNumberProviderType;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoForgeRegistrar {
    // every handle in creation order, until the loader fills its registry
    static final List<Reg.Handle<?>> PENDING = new ArrayList<>();
    static final Map<Object, List<Consumer<Components>>> COMPONENT_EDITS = new HashMap<>();
    static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
    static final Map<Reg.EntityHandle<?>, Supplier<AttributeSupplier.Builder>> PENDING_ATTRIBUTES = new IdentityHashMap<>();
    static final Map<EntityType<?>, SpawnRule<?>> SPAWNS = new HashMap<>();
    static final Map<Reg.EntityHandle<?>, SpawnRule<?>> PENDING_SPAWNS = new IdentityHashMap<>();
    static final Map<ResourceKey<?>, Codec<?>> DATA_PACK_REGISTRIES = new HashMap<>();

    public static final List<Map.Entry<ResourceKey<CreativeModeTab>, Supplier<ItemStack>>> vanillaTabEntries = new ArrayList<>();

    private NeoForgeRegistrar() {}

    public interface Components {
        <T> Components set(DataComponentType<T> type, T value);
    }

    public record SpawnRule<T extends Entity>(SpawnPlacementType placement, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate) {}

    // Runs the addon's registration now (after the base mod's content holders), and fills the game's
    // registries from every pending handle when the loader posts RegisterEvent on the mod bus.
    public static void addon(String modid, IEventBus modBus, Runnable register) {
        NuclearTech.loadContent();
        register.run();
        modBus.addListener(NeoForgeRegistrar::onRegister);
        modBus.addListener(NeoForgeRegistrar::onNewRegistry);
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            CreativeContents.fill(event);
            for (Map.Entry<ResourceKey<CreativeModeTab>, Supplier<ItemStack>> entry : vanillaTabEntries)
                if (entry.getKey().equals(event.getTabKey())) event.accept(entry.getValue().get());
        });
    }

    // Declares the addons' data pack registries, so the worlds load them from their data packs.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void onNewRegistry(DataPackRegistryEvent.NewRegistry event) {
        DATA_PACK_REGISTRIES.forEach((key, codec) -> event.dataPackRegistry((ResourceKey) key, (Codec) codec, (Codec) codec));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void onRegister(RegisterEvent event) {
        for (Reg.Handle<?> handle : List.copyOf(PENDING)) {
            if (!handle.registry.equals(event.getRegistryKey())) continue;
            event.register((ResourceKey) handle.registry, helper -> {
                ((RegisterEvent.RegisterHelper) helper).register(handle.id, handle.create());
                handle.registered = true;
            });
        }
        PENDING.removeIf(handle -> handle.registered);
        PENDING_ATTRIBUTES.entrySet().removeIf(e -> {
            if (!e.getKey().registered) return false;
            AttributeSupplier supplier = e.getValue().get().build();
            ATTRIBUTES.put(e.getKey().value, supplier);
            // as the loader's attribute-creation event does, so each living entity is built with them
            DefaultAttributes.put((EntityType<? extends LivingEntity>) e.getKey().value, supplier);
            return true;
        });
        PENDING_SPAWNS.entrySet().removeIf(e -> {
            if (!e.getKey().registered) return false;
            SPAWNS.put(e.getKey().value, e.getValue());
            return true;
        });
    }

    // The attributes registered for a living entity type, or null; read by the living entity when built.
    public static AttributeSupplier attributes(EntityType<?> type) {
        return ATTRIBUTES.get(type);
    }

    // Applies the default-component edits given for an item id to the properties its item is built from.
    static Item.Properties components(ResourceLocation id, Item.Properties props) {
        for (Consumer<Components> edit : COMPONENT_EDITS.getOrDefault(id, List.of())) {
            edit.accept(new Components() {
                @Override
                public <T> Components set(DataComponentType<T> type, T value) {
                    props.component(type, value);
                    return this;
                }
            });
        }
        return props;
    }

    public static void modifyDefaultComponents(ItemLike item, Consumer<Components> edit) {
        // edits apply when the item is built, so they reach items this registrar creates
        Object key = item instanceof RegistryHandle<?> handle ? handle.id() : item;
        COMPONENT_EDITS.computeIfAbsent(key, k -> new ArrayList<>()).add(edit);
    }

    static ResourceLocation id(String id) {
        return ResourceLocation.parse(id);
    }

    public static RegistryHandle<SoundEvent> registerSound(String id) {
        return new Reg.Handle<>(Registries.SOUND_EVENT, id(id), () -> SoundEvent.createVariableRangeEvent(id(id)));
    }

    public static <M extends AbstractContainerMenu> RegistryHandle<MenuType<M>> registerBlockEntityMenu(String id,
            Class<? extends BlockEntity> blockEntity) {
        // menus are opened from the block entity's MenuProvider; the type itself builds none
        return new Reg.Handle<MenuType<M>>(Registries.MENU, id(id), () -> new MenuType<M>((containerId, inventory) -> {
            throw new UnsupportedOperationException("open " + id + " through its " + blockEntity.getSimpleName());
        }));
    }

    public static <T> RegistryHandle<DataComponentType<T>> registerDataComponent(String id, DataComponentType<T> type) {
        return new Reg.Handle<>(Registries.DATA_COMPONENT_TYPE, id(id), () -> type);
    }

    public static RegistryHandle<MobEffect> registerMobEffect(String id, Supplier<? extends MobEffect> effect) {
        return new Reg.Handle<>(Registries.MOB_EFFECT, id(id), effect);
    }

    public static <P extends ParticleType<?>> RegistryHandle<P> registerParticleType(String id, Supplier<P> type) {
        return new Reg.Handle<>(Registries.PARTICLE_TYPE, id(id), type);
    }

    public static <S extends Structure> RegistryHandle<StructureType<S>> registerStructureType(String id, MapCodec<S> codec) {
        return new Reg.Handle<>(Registries.STRUCTURE_TYPE, id(id), () -> () -> codec);
    }

    public static RegistryHandle<StructurePieceType> registerStructurePieceType(String id, StructurePieceType type) {
        return new Reg.Handle<>(Registries.STRUCTURE_PIECE, id(id), () -> type);
    }

    public static RegistryHandle<Feature<?>> registerFeature(String id, Feature<?> feature) {
        return new Reg.Handle<>(Registries.FEATURE, id(id), () -> feature);
    }

    public static RegistryHandle<MapCodec<? extends BiomeSource>> registerBiomeSource(String id, MapCodec<? extends BiomeSource> codec) {
        return new Reg.Handle<>(Registries.BIOME_SOURCE, id(id), () -> codec);
    }

    public static RegistryHandle<LootNumberProviderType> registerLootNumberProviderType(String id,
            MapCodec<? extends NumberProvider> codec) {
        return new Reg.Handle<>(Registries.LOOT_NUMBER_PROVIDER_TYPE, id(id), () -> new LootNumberProviderType(codec));
    }

    public static <T> void registerSyncedDataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
        DATA_PACK_REGISTRIES.put(key, codec);
    }

    // The element codec of a data pack registry declared by an addon, or null.
    public static Codec<?> dataPackRegistry(ResourceKey<?> key) {
        return DATA_PACK_REGISTRIES.get(key);
    }

    public static void registerLivingAttributes(Reg.EntityHandle<? extends LivingEntity> type,
            Supplier<AttributeSupplier.Builder> attributes) {
        PENDING_ATTRIBUTES.put(type, attributes);
    }

    public static <T extends Entity> void registerSpawnPlacement(Reg.EntityHandle<T> type, SpawnPlacementType placement,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
        PENDING_SPAWNS.put(type, new SpawnRule<>(placement, heightmap, predicate));
    }
}

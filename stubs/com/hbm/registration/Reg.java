// Stand-in for the base mod's com.hbm.registration.Reg: only what ralvetix calls.
package com.hbm.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.hbm.blocks.fluid.ClassicFluid;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Reg {
    static final Namespace BASE = new Namespace("hbm");
    // block entity types to the handles that carry their tickers, filled as types get registered
    static final Map<BlockEntityType<?>, BeHandle<?>> TICKING = new HashMap<>();

    private Reg() {}

    public static Namespace in(String modid) {
        return new Namespace(modid);
    }

    public static ClassicFluid.Pair classicFluid(String name, ClassicFluid.Spec spec) {
        return BASE.classicFluid(name, spec);
    }

    // The ticker a block entity type was given through its BeHandle, for the side of the level; null if none.
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityTicker<T> ticker(Level level, BlockEntityType<T> type) {
        BeHandle<T> handle = (BeHandle<T>) TICKING.get(type);
        if (handle == null) return null;
        return level.isClientSide() ? handle.client : handle.server;
    }

    public static final class Namespace {
        final String modid;

        Namespace(String modid) {
            this.modid = modid;
        }

        public String modid() {
            return modid;
        }

        ResourceLocation id(String name) {
            return ResourceLocation.fromNamespaceAndPath(modid, name);
        }

        public <B extends Block> Handle<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
                Supplier<BlockBehaviour.Properties> props) {
            return new Handle<>(Registries.BLOCK, id(name), () -> factory.apply(props.get()));
        }

        public <B extends Block> Handle<B> blockItem(String name, Function<BlockBehaviour.Properties, B> factory,
                Supplier<BlockBehaviour.Properties> props) {
            return blockItem(name, factory, props, BlockItem::new);
        }

        public <B extends Block> Handle<B> blockItem(String name, Function<BlockBehaviour.Properties, B> factory,
                Supplier<BlockBehaviour.Properties> props, BiFunction<? super B, Item.Properties, ? extends Item> item) {
            Handle<B> block = block(name, factory, props);
            new Handle<Item>(Registries.ITEM, block.id,
                    () -> item.apply(block.get(), NeoForgeRegistrar.components(block.id, new Item.Properties())));
            return block;
        }

        public <I extends Item> Handle<I> item(String name, Function<Item.Properties, I> factory,
                Supplier<Item.Properties> props) {
            ResourceLocation id = id(name);
            return new Handle<>(Registries.ITEM, id, () -> factory.apply(NeoForgeRegistrar.components(id, props.get())));
        }

        public <T extends BlockEntity> BeHandle<T> be(String name, Supplier<BlockEntityType<T>> type) {
            return new BeHandle<>(id(name), type);
        }

        public <T extends Entity> EntityHandle<T> entity(String name, Supplier<EntityType<T>> type) {
            return new EntityHandle<>(id(name), type);
        }

        public <E, I extends Item> ItemFamily<E, I> family(String name, Class<E> type,
                BiFunction<Item.Properties, E, I> factory, Supplier<Item.Properties> props) {
            return family(type.getEnumConstants(), e -> name + "_" + ((Enum<?>) e).name().toLowerCase(java.util.Locale.ROOT),
                    factory, props);
        }

        public <E, I extends Item> ItemFamily<E, I> family(Class<E> type, Function<E, String> naming,
                BiFunction<Item.Properties, E, I> factory, Supplier<Item.Properties> props) {
            return family(type.getEnumConstants(), naming, factory, props);
        }

        public <E, I extends Item> ItemFamily<E, I> family(E[] types, Function<E, String> naming,
                BiFunction<Item.Properties, E, I> factory, Supplier<Item.Properties> props) {
            ItemFamily<E, I> family = new ItemFamily<>();
            for (E type : types)
                family.add(type, item(naming.apply(type), p -> factory.apply(p, type), props));
            return family;
        }

        public ClassicFluid.Pair classicFluid(String name, ClassicFluid.Spec spec) {
            return ClassicFluid.register(this, name, spec);
        }
    }

    public static class Handle<T> implements RegistryHandle<T> {
        final ResourceKey<? extends Registry<?>> registry;
        final ResourceLocation id;
        final Supplier<? extends T> factory;
        T value;
        boolean registered;
        Supplier<?> model;

        public Handle(ResourceKey<? extends Registry<? super T>> registry, ResourceLocation id, Supplier<? extends T> factory) {
            this.registry = registry;
            this.id = id;
            this.factory = factory;
            NeoForgeRegistrar.PENDING.add(this);
        }

        // Built on first use, so entries of registries the loader fills later can be referenced earlier;
        // the same object is registered when its registry is filled.
        @Override
        public T get() {
            return value != null ? value : create();
        }

        @Override
        public ResourceLocation id() {
            return id;
        }

        public Handle<T> bakedBy(Supplier<?> model) {
            this.model = model;
            return this;
        }

        T create() {
            if (value == null) value = factory.get();
            return value;
        }
    }

    public static final class BeHandle<T extends BlockEntity> extends Handle<BlockEntityType<T>> {
        BlockEntityTicker<T> client;
        BlockEntityTicker<T> server;

        BeHandle(ResourceLocation id, Supplier<BlockEntityType<T>> type) {
            super(Registries.BLOCK_ENTITY_TYPE, id, type);
        }

        @Override
        BlockEntityType<T> create() {
            BlockEntityType<T> type = super.create();
            TICKING.put(type, this);
            return type;
        }

        public BeHandle<T> ticks(Consumer<? super T> both) {
            return ticks(both, both);
        }

        public BeHandle<T> ticks(Consumer<? super T> client, Consumer<? super T> server) {
            ticksClientAt((level, pos, state, be) -> client.accept(be));
            return ticksServer(server);
        }

        public BeHandle<T> ticksServer(Consumer<? super T> tick) {
            return ticksServerAt((level, pos, state, be) -> tick.accept(be));
        }

        public BeHandle<T> ticksClientAt(BlockEntityTicker<T> ticker) {
            this.client = ticker;
            return this;
        }

        public BeHandle<T> ticksServerAt(BlockEntityTicker<T> ticker) {
            this.server = ticker;
            return this;
        }
    }

    public static final class EntityHandle<T extends Entity> extends Handle<EntityType<T>> {
        EntityHandle(ResourceLocation id, Supplier<EntityType<T>> type) {
            super(Registries.ENTITY_TYPE, id, type);
        }
    }
}

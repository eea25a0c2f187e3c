// Stand-in for the base mod's com.hbm.data.DataGroups: only what ralvetix calls.
package com.hbm.data;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import com.hbm.platform.NeoForgeServerEvents;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Named groups of tunable parameters; a data pack's DataGroup entries override their defaults.
public final class DataGroups {
    private DataGroups() {}

    public static Group group(List<Group> sink, ResourceLocation id) {
        Group group = new Group(id);
        sink.add(group);
        return group;
    }

    // Runs the hook with the server's registries whenever a level loads, so data pack values get applied.
    public static void addon(Consumer<RegistryAccess> hook) {
        NeoForgeServerEvents.onLevelLoad(level -> hook.accept(level.registryAccess()));
    }

    // Sets every parameter from the registry entry named like its group, or back to its default.
    public static void apply(RegistryAccess registries, ResourceKey<Registry<DataGroup>> key, List<Group> groups) {
        Registry<DataGroup> registry = registries.registry(key).orElse(null);
        for (Group group : groups) {
            DataGroup data = registry == null ? null : registry.get(group.id());
            for (Param<?> param : group.params) param.load(data == null ? null : data.values().get(param.name()));
        }
    }

    public static final class Group {
        private final ResourceLocation id;
        private final List<Param<?>> params = new ArrayList<>();

        Group(ResourceLocation id) {
            this.id = id;
        }

        public ResourceLocation id() {
            return id;
        }

        private <T> Param<T> add(String name, T fallback, Function<Number, T> read) {
            Param<T> param = new Param<>(name, fallback, read);
            params.add(param);
            return param;
        }

        public Param<Boolean> bool(String name, boolean fallback) {
            return add(name, fallback, n -> n.doubleValue() != 0);
        }

        public Param<Integer> integer(String name, int fallback) {
            return add(name, fallback, Number::intValue);
        }

        public Param<Integer> bounded(String name, int fallback, int min, int max) {
            return add(name, fallback, n -> (int) Math.max(min, Math.min(max, n.longValue())));
        }

        public Param<Integer> positive(String name, int fallback) {
            return bounded(name, fallback, 1, Integer.MAX_VALUE);
        }

        public Param<Double> real(String name, double fallback) {
            return add(name, fallback, Number::doubleValue);
        }

        public Param<Double> chance(String name, double fallback) {
            return add(name, fallback, n -> Math.max(0, Math.min(1, n.doubleValue())));
        }
    }

    public static final class Param<T> {
        private final String name;
        private final T fallback;
        private final Function<Number, T> read;
        private volatile T value;

        Param(String name, T fallback, Function<Number, T> read) {
            this.name = name;
            this.fallback = fallback;
            this.read = read;
            this.value = fallback;
        }

        public String name() {
            return name;
        }

        public T get() {
            return value;
        }

        void load(Number raw) {
            value = raw == null ? fallback : read.apply(raw);
        }
    }
}

// Stand-in for the base mod's com.hbm.backport.client.flywheel.SimpleInstanceType: only what ralvetix calls.
package com.hbm.backport.client.flywheel;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.Layout;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class SimpleInstanceType<I extends Instance> implements InstanceType<I> {
    private final Factory<I> factory;
    private final @Nullable Layout layout;
    private final long seed;
    private final ResourceLocation vertexShader;
    private final ResourceLocation cullShader;

    private SimpleInstanceType(Builder<I> builder) {
        this.factory = builder.factory;
        this.layout = builder.layout;
        this.seed = builder.seed;
        this.vertexShader = builder.vertexShader;
        this.cullShader = builder.cullShader;
    }

    public static <I extends Instance> Builder<I> builder(Factory<I> factory) {
        return new Builder<>(factory);
    }

    @Override
    public I create(InstanceHandle handle) {
        return factory.create(this, handle);
    }

    @Override
    public @Nullable Layout layout() {
        return layout;
    }

    public long seed() {
        return seed;
    }

    @Override
    public ResourceLocation vertexShader() {
        return vertexShader;
    }

    @Override
    public ResourceLocation cullShader() {
        return cullShader;
    }

    @FunctionalInterface
    public interface Factory<I extends Instance> {
        I create(InstanceType<I> type, InstanceHandle handle);
    }

    public static final class Builder<I extends Instance> {
        private final Factory<I> factory;
        private @Nullable Layout layout;
        private long seed;
        private ResourceLocation vertexShader;
        private ResourceLocation cullShader;

        private Builder(Factory<I> factory) {
            this.factory = factory;
        }

        public Builder<I> layout(@Nullable Layout layout) {
            this.layout = layout;
            return this;
        }

        public Builder<I> seed(long seed) {
            this.seed = seed;
            return this;
        }

        public Builder<I> vertexShader(ResourceLocation shader) {
            vertexShader = shader;
            return this;
        }

        public Builder<I> cullShader(ResourceLocation shader) {
            cullShader = shader;
            return this;
        }

        public SimpleInstanceType<I> build() {
            return new SimpleInstanceType<>(this);
        }
    }
}

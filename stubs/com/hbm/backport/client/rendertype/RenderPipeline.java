// Stand-in for the base mod's com.hbm.backport.client.rendertype.RenderPipeline: only what ralvetix calls.
package com.hbm.backport.client.rendertype;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class RenderPipeline {
    private final @Nullable ResourceLocation location;
    private final @Nullable ResourceLocation fragmentShader;
    private final ShaderDefines shaderDefines;
    private final List<BindGroupLayout> bindGroupLayouts;
    private final ColorTargetState colorTargetState;
    private final @Nullable DepthStencilState depthStencilState;
    private final boolean cull;
    private final @Nullable VertexFormat vertexFormat;
    private final @Nullable PrimitiveTopology topology;

    private RenderPipeline(Builder b) {
        location = b.location;
        fragmentShader = b.fragmentShader;
        shaderDefines = new ShaderDefines(Map.copyOf(b.defineValues), Set.copyOf(b.defineFlags));
        bindGroupLayouts = List.copyOf(b.bindGroupLayouts);
        colorTargetState = b.colorTargetState != null ? b.colorTargetState : ColorTargetState.DEFAULT;
        depthStencilState = b.depthStencilState != null ? b.depthStencilState.orElse(null) : DepthStencilState.DEFAULT;
        cull = b.cull == null || b.cull;
        vertexFormat = b.vertexFormat;
        topology = b.topology;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.apply(snippet.values);
        return builder;
    }

    public @Nullable ResourceLocation getLocation() {
        return location;
    }

    public @Nullable ResourceLocation getFragmentShader() {
        return fragmentShader;
    }

    public ShaderDefines getShaderDefines() {
        return shaderDefines;
    }

    public ColorTargetState getColorTargetState() {
        return colorTargetState;
    }

    public @Nullable DepthStencilState getDepthStencilState() {
        return depthStencilState;
    }

    public boolean isCull() {
        return cull;
    }

    public @Nullable VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public VertexFormat.@Nullable Mode getVertexFormatMode() {
        return topology == null ? null : topology.mode();
    }

    public static final class Snippet {
        private final Builder values;

        private Snippet(Builder values) {
            this.values = values;
        }
    }

    public static final class Builder {
        private @Nullable ResourceLocation location;
        private @Nullable ResourceLocation vertexShader;
        private @Nullable ResourceLocation fragmentShader;
        private final Map<String, String> defineValues = new LinkedHashMap<>();
        private final Set<String> defineFlags = new LinkedHashSet<>();
        private final List<BindGroupLayout> bindGroupLayouts = new ArrayList<>();
        private @Nullable ColorTargetState colorTargetState;
        // Unset when null; an empty optional is an explicit "no depth test".
        private @Nullable Optional<DepthStencilState> depthStencilState;
        private @Nullable Boolean cull;
        private @Nullable VertexFormat vertexFormat;
        private @Nullable PrimitiveTopology topology;

        private Builder() {
        }

        private void apply(Builder other) {
            if (other.location != null) location = other.location;
            if (other.vertexShader != null) vertexShader = other.vertexShader;
            if (other.fragmentShader != null) fragmentShader = other.fragmentShader;
            defineValues.putAll(other.defineValues);
            defineFlags.addAll(other.defineFlags);
            bindGroupLayouts.addAll(other.bindGroupLayouts);
            if (other.colorTargetState != null) colorTargetState = other.colorTargetState;
            if (other.depthStencilState != null) depthStencilState = other.depthStencilState;
            if (other.cull != null) cull = other.cull;
            if (other.vertexFormat != null) vertexFormat = other.vertexFormat;
            if (other.topology != null) topology = other.topology;
        }

        public Builder withLocation(ResourceLocation location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(ResourceLocation shader) {
            vertexShader = shader;
            return this;
        }

        public Builder withVertexShader(String shader) {
            return withVertexShader(ResourceLocation.withDefaultNamespace(shader));
        }

        public Builder withFragmentShader(ResourceLocation shader) {
            fragmentShader = shader;
            return this;
        }

        public Builder withFragmentShader(String shader) {
            return withFragmentShader(ResourceLocation.withDefaultNamespace(shader));
        }

        public Builder withShaderDefine(String flag) {
            defineFlags.add(flag);
            return this;
        }

        public Builder withShaderDefine(String name, float value) {
            defineValues.put(name, String.valueOf(value));
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            bindGroupLayouts.add(layout);
            return this;
        }

        public Builder withColorTargetState(ColorTargetState state) {
            colorTargetState = state;
            return this;
        }

        public Builder withDepthStencilState(@Nullable DepthStencilState state) {
            depthStencilState = Optional.ofNullable(state);
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder withVertexBinding(int binding, VertexFormat format) {
            vertexFormat = format;
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.topology = topology;
            return this;
        }

        public Snippet buildSnippet() {
            Builder copy = new Builder();
            copy.apply(this);
            return new Snippet(copy);
        }

        public RenderPipeline build() {
            return new RenderPipeline(this);
        }
    }
}

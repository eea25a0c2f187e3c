// Stand-in for the Flywheel renderer's dev.engine_room.flywheel.lib.material.SimpleMaterial: only what ralvetix calls.
package dev.engine_room.flywheel.lib.material;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.CutoutShader;
import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.FogShader;
import dev.engine_room.flywheel.api.material.LightShader;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.MaterialShaders;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public record SimpleMaterial(MaterialShaders shaders, FogShader fog, CutoutShader cutout, LightShader light,
                             ResourceLocation texture, boolean blur, boolean mipmap, boolean backfaceCulling,
                             DepthTest depthTest, Transparency transparency, WriteMask writeMask, boolean useOverlay,
                             boolean useLight, CardinalLightingMode cardinalLightingMode, boolean ambientOcclusion)
        implements Material {
    public static Builder builder() {
        return new Builder();
    }

    public static Builder builderOf(Material material) {
        return new Builder().shaders(material.shaders()).fog(material.fog()).cutout(material.cutout())
                .light(material.light()).texture(material.texture()).blur(material.blur()).mipmap(material.mipmap())
                .backfaceCulling(material.backfaceCulling()).depthTest(material.depthTest())
                .transparency(material.transparency()).writeMask(material.writeMask())
                .useOverlay(material.useOverlay()).useLight(material.useLight())
                .cardinalLightingMode(material.cardinalLightingMode()).ambientOcclusion(material.ambientOcclusion());
    }

    // Fog, cutout and light shaders have no default here; the lib's shader sets are not stood in.
    public static final class Builder {
        private MaterialShaders shaders = StandardMaterialShaders.DEFAULT;
        /**
         * A material built without calling fog, cutout or light carries null in those fields,
         * whereas the library's builder starts them at standard fog, cutout and light shaders.
         */
        private FogShader fog;
        private CutoutShader cutout;
        private LightShader light;
        private ResourceLocation texture = TextureAtlas.LOCATION_BLOCKS;
        private boolean blur;
        private boolean mipmap = true;
        private boolean backfaceCulling = true;
        private DepthTest depthTest = DepthTest.LEQUAL;
        private Transparency transparency = Transparency.OPAQUE;
        private WriteMask writeMask = WriteMask.COLOR_DEPTH;
        private boolean useOverlay = true;
        private boolean useLight = true;
        private CardinalLightingMode cardinalLightingMode = CardinalLightingMode.ENTITY;
        private boolean ambientOcclusion = true;

        public Builder shaders(MaterialShaders value) {
            shaders = value;
            return this;
        }

        public Builder fog(FogShader value) {
            fog = value;
            return this;
        }

        public Builder cutout(CutoutShader value) {
            cutout = value;
            return this;
        }

        public Builder light(LightShader value) {
            light = value;
            return this;
        }

        public Builder texture(ResourceLocation value) {
            texture = value;
            return this;
        }

        public Builder blur(boolean value) {
            blur = value;
            return this;
        }

        public Builder mipmap(boolean value) {
            mipmap = value;
            return this;
        }

        public Builder backfaceCulling(boolean value) {
            backfaceCulling = value;
            return this;
        }

        public Builder depthTest(DepthTest value) {
            depthTest = value;
            return this;
        }

        public Builder transparency(Transparency value) {
            transparency = value;
            return this;
        }

        public Builder writeMask(WriteMask value) {
            writeMask = value;
            return this;
        }

        public Builder useOverlay(boolean value) {
            useOverlay = value;
            return this;
        }

        public Builder useLight(boolean value) {
            useLight = value;
            return this;
        }

        public Builder cardinalLightingMode(CardinalLightingMode value) {
            cardinalLightingMode = value;
            return this;
        }

        public Builder ambientOcclusion(boolean value) {
            ambientOcclusion = value;
            return this;
        }

        public SimpleMaterial build() {
            return new SimpleMaterial(shaders, fog, cutout, light, texture, blur, mipmap, backfaceCulling, depthTest,
                    transparency, writeMask, useOverlay, useLight, cardinalLightingMode, ambientOcclusion);
        }
    }
}

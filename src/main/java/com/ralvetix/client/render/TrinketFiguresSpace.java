/*
 * Registers the addon's trinket figures with the shared plushie and bobble registries. Four
 * plushies use the Vocaloid figure, which loads a wavefront mesh and its two skins lazily through
 * a memoized supplier and draws every mesh group twice, once per face. Four bobbles use skins from
 * the addon's namespace, and one of them also gets a body taken from the shared bobble model.
 */
package com.ralvetix.client.render;

import com.google.common.base.Suppliers;
import com.hbm.client.model.Meshes;
import com.hbm.client.render.BobbleFigures;
import com.hbm.client.render.PlushieFigures;
import com.hbm.client.render.RenderBobble;
import com.hbm.client.render.RenderPlushie;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.blocks.generic.BobbleTypeSpace;
import com.ralvetix.blocks.generic.PlushieTypeSpace;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * The plushie and bobble figures for the trinkets this addon adds.
 */
public final class TrinketFiguresSpace {

    private TrinketFiguresSpace() {}

    public static void register() {
        // Teto's model is shared with FATO.
        var teto = Vocaloid.model("teto");
        // Plushies draw at half scale in the world and at 1.5 as items.
        PlushieFigures.register(PlushieTypeSpace.TETO, new Vocaloid(teto, 0.5F, 0.5F, 0.5F, 1.5F, 1.5F, 1.5F));
        PlushieFigures.register(PlushieTypeSpace.MIKU, new Vocaloid(Vocaloid.model("miku"), 0.5F, 0.5F, 0.5F, 1.5F, 1.5F, 1.5F));
        PlushieFigures.register(PlushieTypeSpace.NERU, new Vocaloid(Vocaloid.model("neru"), 0.5F, 0.5F, 0.5F, 1.5F, 1.5F, 1.5F));
        // FATO is Teto scaled wider in X and Z.
        PlushieFigures.register(PlushieTypeSpace.FATO, new Vocaloid(teto, 1.0F, 0.5F, 1.0F, 3.0F, 1.5F, 3.0F));

        BobbleFigures.register(BobbleTypeSpace.GWEN, new RenderBobble.Figure(skin("mira"), BobbleFigures.NO_POSE, null));
        BobbleFigures.register(BobbleTypeSpace.JUICE, new RenderBobble.Figure(skin("tangy_fellow"), BobbleFigures.NO_POSE, null));
        BobbleFigures.register(BobbleTypeSpace.JAMESH_2, new RenderBobble.Figure(skin("kestrel_2"), BobbleFigures.NO_POSE, null));
        // Only this bobble supplies a body, built lazily from the "SirPalopalo" part of the shared
        // bobble model.
        BobbleFigures.register(BobbleTypeSpace.MRKIMKIMORA, new RenderBobble.Figure(skin("sirpalopalo"), BobbleFigures.NO_POSE,
                Suppliers.memoize(() -> new RenderBobble.Body(ResourceManager.bobble, ResourceManager.bobble.partId("SirPalopalo")))));
    }

    private static ResourceLocation skin(String name) {
        // For example skin("mira") resolves to ralvetix:textures/models/trinkets/mira.png.
        return id("textures/models/trinkets/" + name + ".png");
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    /**
     * A Vocaloid plushie drawn from one wavefront: every group is visited with the plain skin
     * for the {@link #CALM} faces and with the squished skin for the {@link #BLUSHING} ones.
     */
    private record Vocaloid(Supplier<Model> model, float x, float y, float z,
                            float itemX, float itemY, float itemZ) implements RenderPlushie.Figure {

        /**
         * CALM runs up to 6 and BLUSHING from 7 on, so the two face bounds meet with no gap.
         */
        private static final RenderPlushie.Face CALM =
                new RenderPlushie.Face(Long.MIN_VALUE, 6L);

        private static final RenderPlushie.Face BLUSHING =
                new RenderPlushie.Face(7L, Long.MAX_VALUE);

        /**
         * The mesh and both skins of one Vocaloid model.
         */
        record Model(HFRWavefrontObject mesh, RenderPlushie.Part skin, RenderPlushie.Part blush) {}

        static Supplier<Model> model(String name) {
            // Nothing is read from disk until the first get. For example "miku" loads
            // models/trinkets/miku.obj with miku.png and miku_squished.png.
            return Suppliers.memoize(() -> new Model(
                    Meshes.load(TrinketFiguresSpace.id("models/trinkets/" + name + ".obj")),
                    new RenderPlushie.Part(TrinketFiguresSpace.skin(name), true),
                    new RenderPlushie.Part(TrinketFiguresSpace.skin(name + "_squished"), true)));
        }

        @Override
        public void scale(PoseStack poses) {
            poses.scale(x, y, z);
        }

        @Override
        public void itemPose(PoseStack poses) {
            // The lift comes before the scale, so it stays 0.25 whatever the item scale.
            poses.translate(0, 0.25, 0);
            poses.scale(itemX, itemY, itemZ);
        }

        @Override
        public void visitParts(PoseStack poses, RenderPlushie.PartVisitor visitor) {
            Model built = model.get();
            // Every group is visited twice, plain skin first, so the visitor gets twice as many
            // calls as there are groups.
            for (int group = 0; group < built.mesh().groups.length; group ++) {
                visitor.accept(built.skin(), built.mesh(), group, CALM, poses);
                visitor.accept(built.blush(), built.mesh(), group, BLUSHING, poses);
            }
        }

        @Override
        public List<HFRWavefrontObject> meshes() {
            // Calling get here also forces the mesh to load if nothing has drawn it yet.
            return List.of(model.get().mesh());
        }
    }
}

/*
 * Renders the combat drop pod entity as one OBJ mesh whose texture is picked from three skins by
 * the entity's colour. extractRenderState copies the colour into the State object. submit later
 * turns that colour into a skin through skinIndex and queues the mesh with the state's light,
 * before the base renderer's own submission.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.CameraRenderState;
import com.hbm.backport.client.core.EntityRenderState;
import com.hbm.backport.client.core.EntityRenderer;
import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.client.model.Meshes;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.entity.missile.EntityCombatDropPod;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the combat drop pod in flight, with the entity's colour picking the skin.
 */
public class RenderCombatDropPod extends EntityRenderer<EntityCombatDropPod, RenderCombatDropPod.State> {
    static final ResourceLocation MESH = ResourceLocation.fromNamespaceAndPath("ralvetix", "models/combat_drop_pod.obj");
    private static final ResourceLocation[] SKINS = {
            skin("white"), skin("red"), skin("yellow")
    };

    /**
     * Each renderer instance loads the mesh when it is constructed.
     */
    private final HFRWavefrontObject mesh = Meshes.load(MESH);

    public RenderCombatDropPod(EntityRendererProvider.Context context) {
        super(context);
        // The pod casts no shadow.
        this.shadowRadius = 0F;
    }

    // Never frustum-culled, so the pod doesn't pop out of view.
    @Override
    protected boolean affectedByCulling(EntityCombatDropPod entity) {
        return false;
    }

    static ResourceLocation skin(String color) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", "textures/models/bombs/combat_drop_pod." + color + ".png");
    }

    /** Colours other than 1 and 2 fall back to the white skin. */
    static int skinIndex(int color) {
        // For example, colour 2 gives index 2, the yellow skin, while 5 or -1 give 0.
        return color == 1 || color == 2 ? color : 0;
    }

    static ResourceLocation skinTexture(int skinIndex) {
        // There is no bounds check: an index outside 0 to 2 throws, so pass a value from
        // skinIndex.
        return SKINS[skinIndex];
    }

    static int skinCount() {
        return SKINS.length;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EntityCombatDropPod entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Only the colour is added; everything else comes from the base extraction.
        state.color = entity.getColor();
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Copied into a local so the geometry lambda captures a plain value rather than the state
        // object.
        final int light = state.lightCoords;
        collector.submitCustomGeometry(pose, RenderTypes.entityCutoutCull(SKINS[skinIndex(state.color)]),
                (p, buffer) -> mesh.render(p, buffer, light, -1));
        super.submit(state, pose, collector, camera);
    }

    public static final class State extends EntityRenderState {
        int color;
    }
}

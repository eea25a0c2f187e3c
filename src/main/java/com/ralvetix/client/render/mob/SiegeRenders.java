/*
 * Provides the static registration entry points for Siege client rendering: vanilla renderers,
 * instanced visualizers, render pipelines, beam drawers and the angel socket centrepiece. The mini
 * UFO visual depends on a spec that is prepared only once Flywheel resources initialize, while the
 * craft and the angel use their own visual classes. Each visualizer skips the vanilla renderer
 * only while its entity is not vanished, so a vanished entity goes back to vanilla rendering.
 */
package com.ralvetix.client.render.mob;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.backport.client.rendertype.RenderPipeline;
import com.hbm.client.ClientRegistry;
import com.hbm.client.VanishedEntities;
import com.hbm.client.render.RenderBeam;
import com.hbm.client.render.SocketCentrepieces;
import com.hbm.client.render.flywheel.FlywheelResources;
import com.hbm.client.render.flywheel.MobObjVisual;
import com.hbm.items.weapon.sedna.factory.LegoClient;
import com.ralvetix.entity.MobsSpace;
import com.ralvetix.entity.mob.MobWeaponsSpace;
import com.ralvetix.entity.mob.siege.EntitySiegeUFO;
import com.ralvetix.items.MobItemsSpace;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.visualization.SimpleEntityVisualizer;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * All Siege client rendering registration: entity renderers, visualizers, pipelines, beam drawers and the angel
 * socket centrepiece.
 */
public final class SiegeRenders {

    private SiegeRenders() {}

    public static void registerEntityRenderers(final ClientRegistry.EntityRendererRegistrar reg) {
        reg.accept(MobsSpace.SIEGE_UFO.get(), RenderSiegeUFO::new);
        reg.accept(MobsSpace.SIEGE_CRAFT.get(), RenderSiegeCraft::new);
        reg.accept(MobsSpace.BF_ANGEL.get(), RenderBFAngel::new);
    }

    public static void registerVisualizers() {
        //The mini UFO uses one MobObjVisual part per tier skin and is hidden while vanished.
        final java.util.function.Predicate<EntitySiegeUFO> ufoDrawn = entity -> !VanishedEntities.isVanished(entity);

        // Filled later by the initialize callback; the factory reads getFirst, so a UFO visual
        // created before that callback runs would find the list empty.
        final List<MobObjVisual.Prepared<EntitySiegeUFO>> ufo = new java.util.ArrayList<>(1);
        // The spec is prepared only after Flywheel resources initialize rather than at
        // registration time.
        FlywheelResources.onInitialize(() -> ufo.add(MobObjVisual.prepare(ufoSpec().instanced(ufoDrawn))));
        SimpleEntityVisualizer.builder(MobsSpace.SIEGE_UFO.get())
            .factory((context, entity, partialTick) -> new MobObjVisual<>(context, entity, partialTick, ufo.getFirst()))
            .skipVanillaRender(ufoDrawn).apply();

        // These predicates return false for vanished entities, so the vanilla renderer draws them
        // instead.
        SimpleEntityVisualizer.builder(MobsSpace.SIEGE_CRAFT.get()).factory(SiegeCraftVisual::new)
            .skipVanillaRender(entity -> !VanishedEntities.isVanished(entity)).apply();
        SimpleEntityVisualizer.builder(MobsSpace.BF_ANGEL.get()).factory(BFAngelVisual::new)
            .skipVanillaRender(entity -> !VanishedEntities.isVanished(entity)).apply();
    }

    public static void registerRenderPipelines(final java.util.function.Consumer<RenderPipeline> registrar) {
        // Pipelines are supplied only by the angel renderer.
        RenderBFAngel.forEachPipeline(registrar);
    }

    public static void registerBulletDrawers() {
        RenderBeam.setRenderer(MobWeaponsSpace.EMERALD_OVERCHARGE_STILL, LegoClient.RENDER_LASER_EMERALD);
        RenderBeam.setRenderer(MobWeaponsSpace.TESLA_OVERCHARGE_STILL, LegoClient.RENDER_LIGHTNING);
    }

    public static void registerSocketCentrepieces() {
        SocketCentrepieces.register(MobItemsSpace.CORE_ANGEL.get(),
            new SocketCentrepieces.Centrepiece(SiegeModels.ANGEL_SMOOTH, "body", SiegeModels.ANGEL_TEX, 2F, 5F));
    }

    //One "Circle" part per tier skin, shown only for that tier.
    private static MobObjVisual.Spec<EntitySiegeUFO> ufoSpec() {
        final List<MobObjVisual.Part<EntitySiegeUFO>> parts = new java.util.ArrayList<>();
        // Copying i into tier gives each part's predicate its own fixed tier id.
        for(int i = 0; i < SiegeModels.UFO_SKINS.size(); i++) {
            final int tier = i;
            final ResourceLocation skin = SiegeModels.UFO_SKINS.get(i);
            parts.add(MobObjVisual.Part.<EntitySiegeUFO>when("Circle", entity -> entity.getTier().id == tier).material(() -> hull(skin)));
        }
        // The first skin's material is the default, and every part then overrides it with its own
        // tier's skin.
        return new MobObjVisual.Spec<>(SiegeModels.MINI_UFO, () -> hull(SiegeModels.UFO_SKINS.getFirst()), List.copyOf(parts),
            (transform, entity, partialTick) -> RenderSiegeUFO.pose(transform, entity, partialTick), 0F, 1F, entity -> true);
    }

    /**
     * Same cutout settings as the craft hull: no mipmaps, no backface culling, entity cardinal
     * lighting and no overlay.
     */
    private static Material hull(final ResourceLocation skin) {
        return SimpleMaterial.builderOf(Materials.CUTOUT)
            .texture(skin)
            .mipmap(false)
            .cutout(CutoutShaders.ONE_TENTH)
            .cardinalLightingMode(CardinalLightingMode.ENTITY)
            .backfaceCulling(false)
            .useOverlay(false)
            .build();
    }
}

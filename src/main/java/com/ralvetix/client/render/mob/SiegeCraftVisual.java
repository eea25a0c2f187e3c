/*
 * Draws the tiered siege craft through instanced rendering rather than the vanilla renderer. The
 * constructor creates every instance up front and writes a first frame; each later frame runs the
 * same writeFrame, which either hides everything while the entity is vanished or poses all parts
 * from one shared hull matrix. Only the current tier's hull is shown, and the glint is shown only
 * while the entity is beaming; shownTier and glinting remember what is visible so visibility
 * changes only when something changes. Spoke and lock-on beams are placed as offsets from a block
 * fixed at construction, and the meshes and materials are built once and shared by every craft.
 */
package com.ralvetix.client.render.mob;

import com.google.common.base.Suppliers;
import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.VanishedEntities;
import com.hbm.client.render.flywheel.BeamVisual;
import com.hbm.client.render.flywheel.HbmDynamicEntityVisual;
import com.hbm.client.render.flywheel.PackedQuadMesh;
import com.hbm.lib.crankshaft.AffineUvTransformedInstance;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.render.util.BeamPronter;
import com.hbm.util.GameTime;
import com.ralvetix.entity.mob.siege.EntitySiegeCraft;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.material.StandardMaterialShaders;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Tiered siege craft visual. One hull instance per tier skin, of which only the active tier's is shown; the coils,
 * the glint while beaming, the eight spoke arcs and the three-layer lock-on beam are drawn alongside.
 */
public final class SiegeCraftVisual extends HbmDynamicEntityVisual<EntitySiegeCraft> {

    /**
     * Built on first use and then reused by every craft visual, so meshes and materials are not
     * rebuilt for each entity.
     */
    private static final Supplier<Models> MODELS = Suppliers.memoize(Models::create);

    /**
     * Culling radius in blocks that isVisible uses when no lock-on beam reaches further.
     */
    private static final float REACH = 8F;

    private final Models models = MODELS.get();
    /**
     * One instance per entry of SiegeModels.CRAFT_SKINS, in the same order, so an entity's tier id
     * picks its hull by index.
     */
    private final TransformedInstance[] hulls;
    private final TransformedInstance coils;
    private final AffineUvTransformedInstance[] glints = new AffineUvTransformedInstance[RenderSiegeCraft.GLINT_LAYERS];
    private final BeamVisual[] spokes = new BeamVisual[RenderSiegeCraft.SPOKES];
    /**
     * Three layers of the lock-on beam: one narrow inner arc and two wider outer arcs.
     */
    private final BeamVisual[] lockon = new BeamVisual[3];
    /**
     * Fixed for the life of the visual; writeFrame subtracts it from the entity position, so beam
     * transforms are offsets from this block.
     */
    private final BlockPos anchor;
    /**
     * Refilled by RenderSiegeCraft.spokes each frame; entry i says whether spoke i is drawn.
     */
    private final boolean[] spokeFlags = new boolean[RenderSiegeCraft.SPOKES];

    /**
     * Scratch vector and matrices reused every frame so that per-frame updates allocate nothing.
     */
    private final Vector3f visualPosition = new Vector3f();
    private final Matrix4f hull = new Matrix4f();
    private final Matrix4f beamBase = new Matrix4f();
    private final Matrix4f spoke = new Matrix4f();
    private final Matrix4f arm = new Matrix4f();

    /**
     * -1 means no hull is visible, both at start and after hide().
     */
    private int shownTier = -1;
    private boolean glinting;

    public SiegeCraftVisual(final VisualizationContext context, final EntitySiegeCraft entity, final float partialTick) {
        super(context, entity, partialTick);

        // Sizing from the shared models keeps hulls[tier] aligned with the skin list.
        hulls = new TransformedInstance[models.hulls.size()];
        for(int i = 0; i < hulls.length; i++) {
            hulls[i] = instancerProvider().instancer(InstanceTypes.TRANSFORMED, models.hulls.get(i)).createInstance();
            //Hidden until its tier is shown.
            hulls[i].setVisible(false);
        }
        coils = instancerProvider().instancer(InstanceTypes.TRANSFORMED, models.coils).createInstance();

        for(int i = 0; i < glints.length; i++) {
            glints[i] = instancerProvider().instancer(AffineUvTransformedInstance.TYPE, models.glint).createInstance();
            glints[i].setVisible(false);
        }

        anchor = entity.blockPosition();
        // All beam visuals share the anchor, which is why writeFrame expresses positions relative
        // to it.
        for(int i = 0; i < spokes.length; i++) spokes[i] = new BeamVisual(context, level, anchor, true, 0, 1F);
        lockon[0] = new BeamVisual(context, level, anchor, false, 4, 1F);
        lockon[1] = new BeamVisual(context, level, anchor, false, 2, 1F);
        lockon[2] = new BeamVisual(context, level, anchor, false, 2, 1F);

        // Writing a frame now gives every instance a transform and visibility before the first
        // frame callback.
        writeFrame(partialTick);
    }

    @Override
    public boolean isVisible(final FrustumIntersection frustum) {
        //A drawn lock-on beam can reach well past the hull.
        float reach = REACH;
        // With a target 20 blocks away the radius becomes 21; without a beam it stays 8.
        if(entity.getBeam()) {
            reach = Math.max(reach, (float) entity.getLockon().distanceTo(entity.position()) + 1F);
        }
        return sphereVisible(frustum, 0.5F, reach);
    }

    @Override
    protected void frame(final DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(final float partialTick) {
        // Vanished entities get everything hidden; hide() resets shownTier, so the next visible
        // frame shows the hull again.
        if(VanishedEntities.isVanished(entity)) {
            hide();
            return;
        }

        final int light = computePackedLight(partialTick);
        getVisualPosition(partialTick, visualPosition);

        //Position raised by 0.5, then the hull pose shared with RenderSiegeCraft.
        hull.translation(visualPosition.x, visualPosition.y + 0.5F, visualPosition.z);
        // The same hull matrix later poses the coils and every glint layer, so all of them move
        // together.
        RenderSiegeCraft.hullPose(hull, entity, partialTick);

        final int tier = entity.getTier().id;
        // Tier id must be a valid index into hulls; the old hull is hidden before the new one is
        // shown, so at most one is visible.
        if(tier != shownTier) {
            if(shownTier >= 0) hulls[shownTier].setVisible(false);
            hulls[tier].setVisible(true);
            shownTier = tier;
        }
        hulls[tier].setTransform(hull).light(light).setChanged();

        //Coils are drawn at full brightness.
        coils.setVisible(true);
        coils.setTransform(hull).colorArgb(RenderSiegeCraft.coilColor(entity)).light(15728880).setChanged();

        final boolean beam = entity.getBeam();

        //The glint scrolls while beaming and is hidden once the beam stops.
        if(beam) {
            // Derived from game time rather than partialTick, so the scroll keeps advancing while
            // the entity is still.
            final float offset = (float) (GameTime.now() / 50D);
            for(int k = 0; k < glints.length; k++) {
                // Each layer scrolls at its own rate: k=0 gives offset*0.001*GLINT_SPEED and k=1
                // gives offset*0.004*GLINT_SPEED.
                final float movement = offset * (0.001F + k * 0.003F) * RenderSiegeCraft.GLINT_SPEED;
                // Layers are rotated 60 degrees apart: 30 degrees for k=0, -30 for k=1, -90 for
                // k=2.
                final float angle = (float) Math.toRadians(30F - k * 60F);
                final float cos = Mth.cos(angle);
                final float sin = Mth.sin(angle);
                // Visibility is switched on only on the first beaming frame; later frames only
                // update the transform and uv.
                if(!glinting) glints[k].setVisible(true);
                glints[k].setTransform(hull).colorArgb(RenderSiegeCraft.GLINT_TINT).light(light);
                //Rotated texture coordinates with a scrolling offset.
                glints[k].uv(cos, -sin, sin, cos, -sin * movement, cos * movement);
                glints[k].setChanged();
            }
        } else if(glinting) {
            for(final AffineUvTransformedInstance glint : glints) glint.setVisible(false);
        }
        // Remembering this frame's beam state is what lets the branches above toggle visibility
        // only on a change.
        glinting = beam;

        //Beams are placed relative to the anchor block; spokes sit every 45 degrees, 4 blocks out.
        final double x = Mth.lerp(partialTick, entity.xo, entity.getX()) - anchor.getX();
        final double y = Mth.lerp(partialTick, entity.yo, entity.getY()) - anchor.getY() + 0.5D;
        final double z = Mth.lerp(partialTick, entity.zo, entity.getZ()) - anchor.getZ();
        beamBase.translation((float) x, (float) y, (float) z);
        RenderSiegeCraft.spokes(entity, spokeFlags);

        // arcStart steps through 0..19, moving up once every 50 units of game time and wrapping
        // every 1000.
        final int arcStart = (int) (GameTime.now() % 1000L) / 50;
        spoke.set(beamBase);
        // The spoke matrix carries the hull pose, so the spokes turn with the hull.
        RenderSiegeCraft.hullPose(spoke, entity, partialTick);
        for(int i = 0; i < spokes.length; i++) {
            // Rotating before the flag check keeps every spoke in its own 45-degree slot even when
            // earlier spokes are hidden; spoke i sits at (i+1)*45 degrees, so the eight spokes
            // cover a full turn.
            spoke.rotateY(0.7853982F);
            if(!spokeFlags[i]) {
                spokes[i].hide();
            } else {
                // Moves 4 blocks along the rotated local x axis to reach the spoke's position.
                arm.set(spoke).translate(4, 0, 0);
                spokes[i].update(arm, RenderSiegeCraft.SPOKE, BeamPronter.EnumWaveType.RANDOM, arcStart, 15, 0.125F, 0, RenderSiegeCraft.SPOKE_OUTER, RenderSiegeCraft.SPOKE_INNER);
            }
        }

        //The three-layer lock-on beam toward the target.
        if(beam) {
            // Measured from the current position, not the interpolated one that beamBase uses.
            final Vec3 delta = entity.getLockon().subtract(entity.getX(), entity.getY(), entity.getZ());
            // Roughly one segment per 2 blocks: a 10-block beam gives 10/2+1 = 6 segments.
            final int segments = (int) (delta.length() / 2 + 1);
            final float scale = 0.1F;
            final int age = entity.tickCount;
            // The three layers advance at different rates (age/6, age/2, age/4), so their arcs do
            // not move in step.
            lockon[0].update(beamBase, delta, BeamPronter.EnumWaveType.RANDOM, age / 6, segments, scale, 0.25F, 0x101020, 0x101020);
            lockon[1].update(beamBase, delta, BeamPronter.EnumWaveType.RANDOM, age / 2, segments, scale * 7F, 0.0625F, 0x202060, 0x202060);
            lockon[2].update(beamBase, delta, BeamPronter.EnumWaveType.RANDOM, age / 4, segments, scale * 7F, 0.0625F, 0x202060, 0x202060);
        } else {
            for(final BeamVisual beamVisual : lockon) beamVisual.hide();
        }
    }

    /**
     * Resets shownTier and glinting as well as the instances, so writeFrame's change checks stay
     * correct afterwards.
     */
    private void hide() {
        if(shownTier >= 0) hulls[shownTier].setVisible(false);
        shownTier = -1;
        coils.setVisible(false);
        for(final AffineUvTransformedInstance glint : glints) glint.setVisible(false);
        glinting = false;
        for(final BeamVisual beamVisual : spokes) beamVisual.hide();
        for(final BeamVisual beamVisual : lockon) beamVisual.hide();
    }

    @Override
    protected void _delete() {
        // Deletes every instance created in the constructor, including hulls that were never
        // shown.
        for(final TransformedInstance instance : hulls) instance.delete();
        coils.delete();
        for(final AffineUvTransformedInstance glint : glints) glint.delete();
        for(final BeamVisual beamVisual : spokes) beamVisual.delete();
        for(final BeamVisual beamVisual : lockon) beamVisual.delete();
    }

    private record Models(List<Model> hulls, Model coils, Model glint) {

        private static Models create() {
            // The hull and the coils are separate parts of one mesh; the glint reuses the hull
            // mesh.
            final HFRWavefrontObject mesh = SiegeModels.SIEGE_UFO.get();
            final PackedQuadMesh hullMesh = PackedQuadMesh.of(mesh, mesh.partId("UFO"));

            //One hull model per tier skin.
            final java.util.List<Model> hulls = SiegeModels.CRAFT_SKINS.stream()
                .map(skin -> (Model) new SingleMeshModel(hullMesh, hull(skin)))
                .toList();

            // Unlit, with no overlay or cardinal shading, so the coil colour set each frame shows
            // as given.
            final Material coil = SimpleMaterial.builder()
                .texture(ResourceManager.white_tex)
                .mipmap(false)
                .cutout(CutoutShaders.OFF)
                .useLight(false)
                .cardinalLightingMode(CardinalLightingMode.OFF)
                .ambientOcclusion(false)
                .backfaceCulling(true)
                .useOverlay(false)
                .build();

            // Equal depth testing with a colour-only write makes the glint paint only over hull
            // pixels already drawn at the same depth, without changing the depth buffer.
            final Material glint = SimpleMaterial.builderOf(Materials.GLINT)
                .shaders(StandardMaterialShaders.DEFAULT)
                .texture(ResourceManager.glint_bf_tex)
                .blur(false)
                .mipmap(false)
                .cutout(CutoutShaders.ONE_TENTH)
                .cardinalLightingMode(CardinalLightingMode.OFF)
                .depthTest(DepthTest.EQUAL)
                .writeMask(WriteMask.COLOR)
                .build();

            return new Models(
                hulls,
                new SingleMeshModel(PackedQuadMesh.of(mesh, mesh.partId("Coils")), coil),
                new SingleMeshModel(hullMesh, glint));
        }

        //Cutout hull material for one tier skin, backface culling off.
        private static Material hull(final net.minecraft.resources.ResourceLocation skin) {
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
}

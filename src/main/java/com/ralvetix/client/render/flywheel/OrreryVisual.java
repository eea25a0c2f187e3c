/*
 * Shows a scaled solar-system model at the block: a sun cube at the block centre and, for each
 * body, a cube at its current position plus a line loop along its orbit. The constructor asks
 * OrreryPronter for a scene, creates one body instance and one orbit instance per metric in the
 * scene's order, and writes the first frame. Frame fetches a fresh scene on each render frame and
 * rewrites every pose and colour. Cube and orbit models live in static maps shared by all
 * orreries, so visuals with the same texture or body reuse one model object.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.ARGB;
import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.client.render.flywheel.EffectVisuals;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.MeshPart;
import com.hbm.client.render.flywheel.PackedQuadMesh;
import com.ralvetix.blockentity.deco.BlockEntityOrrery;
import com.ralvetix.client.render.OrreryPronter;
import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystem;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.material.StandardMaterialShaders;
import dev.engine_room.flywheel.lib.model.LineModelBuilder;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Orrery scene: a sun cube, one cube per body and one orbit line loop per body, reposed every frame.
 * The cube and orbit models are cached statically.
 */
public final class OrreryVisual extends HbmDynamicBlockEntityVisual<BlockEntityOrrery> {
    /** Plain white texture for the orbit lines. */
    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/flywheel/crankshaft_white.png");

    /** Opaque light grey tint for the sun and the bodies. */
    private static final int LIT = ARGB.colorFromFloat(1, 0.8F, 0.8F, 0.8F);

    /** Unlit line material shared by every orbit path. */
    private static final Material ORBIT_MATERIAL = SimpleMaterial.builder()
            .texture(WHITE)
            .mipmap(false)
            .shaders(StandardMaterialShaders.LINE)
            .useLight(false)
            .useOverlay(false)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.OFF)
            .backfaceCulling(false)
            .transparency(Transparency.LIGHTNING)
            .writeMask(WriteMask.COLOR)
            .fog(EffectVisuals.FADE)
            .build();

    /** Cached cube models, keyed by texture and minimum UV. */
    private static final Map<String, Model> CUBES = new ConcurrentHashMap<>();

    /** Cached closed orbit-path line loops, keyed by the orbiting body's name. */
    private static final Map<String, Model> ORBITS = new ConcurrentHashMap<>();

    private final TransformedInstance sun;
    /**
     * Parallel lists: index i holds the cube and the orbit loop for the scene's i-th metric.
     */
    private final List<TransformedInstance> bodies = new ArrayList<>();
    private final List<TransformedInstance> orbits = new ArrayList<>();

    /**
     * Block-centre translation in visual space, rewritten at the start of each frame; pose is
     * scratch space for the body and orbit transforms.
     */
    private final Matrix4f center = new Matrix4f();
    private final Matrix4f pose = new Matrix4f();
    private final AABB extent;

    public OrreryVisual(VisualizationContext context, BlockEntityOrrery blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        OrreryPronter.Scene scene = OrreryPronter.scene(level, partialTick);

        // The sun cube passes UV bounds 0.375 and 0.625 to cubeVertex, while body cubes pass 0 and
        // 1.
        sun = instancerProvider()
                .instancer(InstanceTypes.TRANSFORMED, cube(scene.sun().texture, 0.375F, 0.625F))
                .createInstance();

        // Appended in metric order; writeFrame indexes these lists by the position of each later
        // scene's metrics, so it needs the same count and order.
        for (SolarSystem.OrreryMetric metric : scene.metrics()) {
            bodies.add(instancerProvider()
                    .instancer(InstanceTypes.TRANSFORMED, cube(metric.body.texture, 0, 1))
                    .createInstance());
            orbits.add(instancerProvider()
                    .instancer(InstanceTypes.TRANSFORMED, orbit(metric))
                    .createInstance());
        }

        // A box 99 blocks wide on x and z and 39 tall, around the block.
        extent = new AABB(pos.getX() - 49, pos.getY() - 19, pos.getZ() - 49, pos.getX() + 50, pos.getY() + 20, pos.getZ() + 50);
        writeFrame(scene);
    }

    /**
     * Empty, so no instance gets the block-breaking overlay.
     */
    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    private static Model cube(ResourceLocation texture, float uvMin, float uvMax) {
        // The key holds only the texture and uvMin, so the first build for a key fixes the UVs
        // used by later calls with that key.
        return CUBES.computeIfAbsent(texture + "@" + uvMin, k -> {
            float[] vertex = new float[5];
            // Eight floats per vertex: cubeVertex fills the first five, the next two stay zero and
            // the last is set to 1.
            float[] data = new float[OrreryPronter.CUBE_VERTICES * 8];
            for (int i = 0; i < OrreryPronter.CUBE_VERTICES; i++) {
                OrreryPronter.cubeVertex(i, uvMin, uvMax, vertex);
                System.arraycopy(vertex, 0, data, i * 8, 5);
                data[i * 8 + 7] = 1;
            }

            // An unlit cutout material with the same blending, write mask and fade fog as the
            // orbit lines, built once per cached cube.
            Material material = SimpleMaterial.builder()
                    .texture(texture)
                    .mipmap(false)
                    .cutout(CutoutShaders.ONE_TENTH)
                    .useLight(false)
                    .useOverlay(false)
                    .ambientOcclusion(false)
                    .cardinalLightingMode(CardinalLightingMode.OFF)
                    .transparency(Transparency.LIGHTNING)
                    .writeMask(WriteMask.COLOR)
                    .fog(EffectVisuals.FADE)
                    .build();
            return new SingleMeshModel(PackedQuadMesh.of(data, null, null), material);
        });
    }

    /** A closed line loop through the body's orbital path, relative to its first point, with the
     *  y and z axes swapped. */
    private static Model orbit(SolarSystem.OrreryMetric metric) {
        // Cached by body name. Every point is made relative to path[0], so the path must have at
        // least one point, and writeFrame places the loop by translating to that point.
        return ORBITS.computeIfAbsent(metric.body.name, k -> {
            Vec3[] path = metric.orbitalPath;
            Vec3 origin = path[0];
            LineModelBuilder lines = new LineModelBuilder(path.length);
            for (int i = 0; i < path.length; i++) {
                Vec3 from = path[i].subtract(origin);
                // The index wraps so the last point joins the first: a four-point path gives
                // segments 0-1, 1-2, 2-3 and 3-0.
                Vec3 to = path[(i + 1) % path.length].subtract(origin);
                lines.line((float) from.x, (float) from.z, (float) from.y,
                        (float) to.x, (float) to.z, (float) to.y);
            }

            return new SingleMeshModel(MeshPart.lines(lines, 1), ORBIT_MATERIAL);
        });
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        writeFrame(OrreryPronter.scene(level, context.partialTick()));
    }

    private void writeFrame(OrreryPronter.Scene scene) {
        // The half-block offset puts the sun at the block centre.
        center.translation(visualPos.getX() + 0.5F, visualPos.getY() + 0.5F, visualPos.getZ() + 0.5F);

        // The sun keeps only the centre transform, with no scene scale applied.
        sun.setTransform(center).colorArgb(LIT).setChanged();

        // One scale taken from the sun applies to every body position and orbit, so all distances
        // shrink together.
        float scale = (float) OrreryPronter.scale(scene.sun());
        List<SolarSystem.OrreryMetric> metrics = scene.metrics();
        for (int i = 0; i < metrics.size(); i++) {
            SolarSystem.OrreryMetric metric = metrics.get(i);
            CelestialBody body = metric.body;
            float size = (float) OrreryPronter.bodyScale(body);

            // The scene scale multiplies the swapped position, and the body's own scale then sizes
            // the cube. With a scale of 0.1 and a position x of 100, the cube sits 10 blocks along
            // +x from the centre, and its size is the scale times bodyScale.
            pose.set(center).scale(scale).translate((float) metric.position.x, (float) metric.position.z, (float) metric.position.y).scale(size);
            bodies.get(i).setTransform(pose).colorArgb(LIT).setChanged();

            Vec3 origin = metric.orbitalPath[0];
            // Orbit vertices are stored relative to the path's first point, so this translation
            // puts each vertex back at its scaled absolute position.
            pose.set(center).scale(scale).translate((float) origin.x, (float) origin.z, (float) origin.y);
            orbits.get(i).setTransform(pose).colorArgb(OrreryPronter.orbitColor(body)).setChanged();
        }
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return extent;
    }

    @Override
    protected void _delete() {
        // Deletes the sun and every body and orbit instance. The cached models stay in the static
        // maps for other orreries.
        sun.delete();
        bodies.forEach(AbstractInstance::delete);
        orbits.forEach(AbstractInstance::delete);
    }
}

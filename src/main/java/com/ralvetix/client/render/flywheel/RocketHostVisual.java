/*
 * Draws a block entity through a RocketHost. The host turns the block entity into a snapshot,
 * derives bounds from that snapshot, and draws it by calling back once per RocketPronter piece
 * while a PoseStack holds that piece's frame. Each frame's extent check compares a fresh snapshot
 * with the drawn one. Only on a change does it mark the visual stale, so the next frame deletes
 * every instance and builds one per mesh of each piece. Piece meshes come from a static cache
 * shared by every caller of parts.
 */
package com.ralvetix.client.render.flywheel;

import com.hbm.backport.client.flywheel.CutoutShaders;
import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.backport.client.flywheel.LightShaders;
import com.hbm.backport.client.flywheel.Materials;
import com.hbm.client.render.flywheel.HbmDynamicBlockEntityVisual;
import com.hbm.client.render.flywheel.LightBounds;
import com.hbm.client.render.flywheel.MeshPart;
import com.ralvetix.client.render.RocketHost;
import com.ralvetix.client.render.RocketPronter;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.SectionTrackedVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * A {@link RocketHost} drawn as instances of {@link RocketPronter.Piece pieces}. The instances are
 * rebuilt only when the host's snapshot changes. Piece meshes are cached and shared between all
 * visuals.
 */
public final class RocketHostVisual<T extends BlockEntity, S> extends HbmDynamicBlockEntityVisual<T> implements ShaderLightVisual {

    /**
     * Concurrent map so computeIfAbsent stays consistent if meshes are requested from more than
     * one thread.
     */
    private static final Map<PieceKey, MeshPart[]> PARTS = new ConcurrentHashMap<>();

    private final RocketHost<T, S> host;
    private final RocketPronter pronter;
    private final List<TransformedInstance> instances = new ArrayList<>();
    private final Matrix4f instancePose = new Matrix4f();
    private final double[] lightBoundsAccumulator = new double[6];
    private final AABB anchor;
    /**
     * Compared with equals, so S needs value equality; a type with identity equality makes every
     * new snapshot count as a change and forces a rebuild.
     */
    private S drawn;
    private AABB bounds;
    /**
     * Starts true, but the constructor's rebuild clears it, so the first frame does not rebuild
     * again.
     */
    private boolean stale = true;
    /**
     * Fed back into LightBounds.sections on every recompute, so the previous sections are
     * available alongside the new accumulator.
     */
    private @Nullable AABB lastLightBounds;

    public RocketHostVisual(VisualizationContext context, T blockEntity, float partialTick, RocketHost<T, S> host, RocketPronter pronter) {
        super(context, blockEntity, partialTick);
        this.host = host;
        this.pronter = pronter;
        // The host block's own cube; rebuild seeds the light bounds with it, so they cover at
        // least that block even when no piece is drawn.
        this.anchor = new AABB(pos);
        this.drawn = host.snapshot(blockEntity);
        // Bounds depend on the snapshot, so they are taken after it.
        this.bounds = host.bounds(pos, drawn);
        // Builds instances immediately so they exist before the first frame.
        rebuild();
    }

    @Override
    protected void trackExtent() {
        S snapshot = host.snapshot(blockEntity);
        // The common path: an unchanged snapshot leaves instances, bounds and visible bounds
        // untouched.
        if (snapshot.equals(drawn)) return;
        drawn = snapshot;
        bounds = host.bounds(pos, snapshot);
        stale = true;
        // Called after bounds is replaced, so the visible bounds are refreshed from the new render
        // box.
        refreshVisibleBounds();
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        if (stale) rebuild();
    }

    private void rebuild() {
        stale = false;
        // Each instance is deleted before the list is cleared; clearing alone would drop the
        // references while the instances stayed alive.
        for (var instance : instances) instance.delete();
        instances.clear();
        // Light bounds start at the host block and grow with every piece.
        LightBounds.resetBounds(lightBoundsAccumulator, anchor);
        // A fresh stack per rebuild, so each piece's frame starts from identity rather than from a
        // previous rebuild's transforms.
        var pose = new PoseStack();
        host.draw(drawn, pronter, pose, (piece, cull) -> {
            // The live top matrix is not copied; it is only read inside this callback, before the
            // host moves the stack on.
            Matrix4f local = pose.last().pose();
            // May be empty when clipping removes every group, in which case the piece adds no
            // instance and no light bounds.
            for (var part : parts(piece, cull)) {
                var instance = instancerProvider()
                        .instancer(InstanceTypes.TRANSFORMED, part.model())
                        .createInstance();
                // world = render offset ∘ the piece's frame
                instancePose.translation(visualPos.getX(), visualPos.getY(), visualPos.getZ()).mul(local);
                instance.setTransform(instancePose).light(0).setChanged();
                instances.add(instance);
                // Grows the accumulator with the mesh under its block-relative frame, not the
                // render-offset pose.
                LightBounds.includeLightBounds(lightBoundsAccumulator, part.model(), local, pos);
            }
        });
        lastLightBounds = LightBounds.sections(lightSections, lightBoundsAccumulator, lastLightBounds);
    }

    /**
     * The cached meshes of {@code piece}, clipped at {@code piece.clipTop()} unless that is NaN. A
     * negative group selects every group of the model.
     */
    public static MeshPart[] parts(RocketPronter.Piece piece, boolean cull) {
        // Meshes and their material are built once per key and reused on every later rebuild.
        return PARTS.computeIfAbsent(
                new PieceKey(piece.id(), piece.group(), piece.texture(), piece.clipTop(), cull),
                key -> {
                    Material material = SimpleMaterial.builderOf(cull
                                    ? Materials.CUTOUT
                                    : Materials.CUTOUT_NO_CULL)
                            .texture(piece.texture())
                            .mipmap(false)
                            .cutout(CutoutShaders.ONE_TENTH)
                            .light(LightShaders.SMOOTH)
                            .ambientOcclusion(false)
                            .cardinalLightingMode(CardinalLightingMode.CHUNK)
                            .build();
                    var groups = piece.mesh().groups;
                    int first = piece.group() < 0 ? 0 : piece.group();
                    // For example, group 3 gives first = last = 3, a single group; group -1 on a
                    // five-group model gives 0 through 4.
                    int last = piece.group() < 0 ? groups.length - 1 : piece.group();
                    var parts = new ArrayList<MeshPart>();
                    for (int g = first; g <= last; g++) {
                        var group = Float.isNaN(piece.clipTop())
                                ? groups[g]
                                : ClippedGroup.below(groups[g], piece.mesh().smoothing(), piece.clipTop());
                        // A null result means the clip left nothing of that group, so it gets no
                        // mesh.
                        if (group != null) {
                            // Clipped groups are always meshed with smoothing on.
                            parts.add(MeshPart.obj(group, Float.isNaN(piece.clipTop()) ? piece.mesh().smoothing() : true, material));
                        }
                    }
                    return parts.toArray(MeshPart[]::new);
                });
    }

    @Override
    public void setSectionCollector(SectionTrackedVisual.SectionCollector collector) {
        super.setSectionCollector(collector);
        // Reuses the accumulator as the last rebuild left it; no reset is needed because nothing
        // else writes it.
        lastLightBounds = LightBounds.sections(lightSections, lightBoundsAccumulator, lastLightBounds);
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // The snapshot-dependent bounds, replaced whenever the snapshot changes.
        return bounds;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // Every piece instance takes part in block-breaking crumbling.
        instances.forEach(consumer);
    }

    @Override
    protected void _delete() {
        for (var instance : instances) {
            instance.delete();
        }
    }

    /**
     * Records compare float components with Float.compare, so a NaN clipTop matches another NaN
     * and unclipped pieces still hit the cache.
     */
    private record PieceKey(ResourceLocation mesh, int group, ResourceLocation texture, float clipTop, boolean cull) {}
}

// Stand-in for the base mod's com.hbm.client.render.flywheel.MobObjVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.backport.client.flywheel.InstanceTypes;
import com.hbm.render.loader.HFRWavefrontObject;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

// A mob drawn from OBJ groups, one instance per part, each posed from the mob's base pose.
public class MobObjVisual<T extends LivingEntity> extends HbmDynamicEntityVisual<T> {
    private final Prepared<T> prepared;
    private final List<@Nullable TransformedInstance> instances = new ArrayList<>();
    private final Matrix4f base = new Matrix4f();
    private final Matrix4f part = new Matrix4f();
    private final Vector3f position = new Vector3f();

    public MobObjVisual(VisualizationContext ctx, T entity, float partialTick, Prepared<T> prepared) {
        super(ctx, entity, partialTick);
        this.prepared = prepared;
        for (Model model : prepared.models()) {
            instances.add(model == null ? null : instancerProvider().instancer(InstanceTypes.TRANSFORMED, model).createInstance());
        }
        write(partialTick);
    }

    public static <T extends LivingEntity> Prepared<T> prepare(Spec<T> spec) {
        HFRWavefrontObject mesh = spec.mesh().get();
        List<@Nullable Model> models = new ArrayList<>();
        for (Part<T> part : spec.parts()) {
            int id = mesh.partId(part.name());
            Material material = (part.material() != null ? part.material() : spec.material()).get();
            models.add(id < 0 ? null : new SingleMeshModel(PackedQuadMesh.of(mesh, id), material));
        }
        return new Prepared<>(spec, models);
    }

    @Override
    protected void frame(DynamicVisual.Context context) {
        write(context.partialTick());
    }

    private void write(float partialTick) {
        Spec<T> spec = prepared.spec();
        boolean shown = spec.instanced().test(entity);
        int light = computePackedLight(partialTick);
        getVisualPosition(partialTick, position);
        base.translation(position).scale(spec.scale());
        spec.pose().apply(base, entity, partialTick);
        for (int i = 0; i < instances.size(); i++) {
            TransformedInstance instance = instances.get(i);
            if (instance == null) continue;
            Part<T> p = spec.parts().get(i);
            boolean visible = shown && p.visible().test(entity);
            instance.setVisible(visible);
            if (!visible) continue;
            p.pose().apply(part.set(base), entity, partialTick);
            instance.setTransform(part).light(light).setChanged();
        }
    }

    @Override
    protected void _delete() {
        for (TransformedInstance instance : instances) if (instance != null) instance.delete();
    }

    public record Part<T>(String name, ObjEntityVisual.Pose<T> pose, Predicate<T> visible, @Nullable Supplier<Material> material) {
        public static <T> Part<T> of(String name) {
            return new Part<>(name, (matrix, entity, partialTick) -> {
            }, entity -> true, null);
        }

        public static <T> Part<T> at(String name, ObjEntityVisual.Pose<T> pose) {
            return new Part<>(name, pose, entity -> true, null);
        }

        public static <T> Part<T> when(String name, Predicate<T> visible) {
            return new Part<>(name, (matrix, entity, partialTick) -> {
            }, visible, null);
        }

        public Part<T> material(Supplier<Material> material) {
            return new Part<>(name, pose, visible, material);
        }
    }

    public record Spec<T>(Supplier<HFRWavefrontObject> mesh, Supplier<Material> material, List<Part<T>> parts,
                          ObjEntityVisual.Pose<T> pose, float shadowRadius, float scale, Predicate<T> instanced) {
        public Spec<T> instanced(Predicate<T> instanced) {
            return new Spec<>(mesh, material, parts, pose, shadowRadius, scale, instanced);
        }
    }

    public record Prepared<T>(Spec<T> spec, List<@Nullable Model> models) {
    }
}

/*
 * Builds rocket models from stage parts and a capsule, using obj meshes that are loaded on first
 * use and cached by id. visit climbs the stages bottom-up on a PoseStack, lifting the pose by each
 * part's height. It hands each Piece (mesh, group, texture and clip height) to a visitor. pront
 * runs visit with a visitor that submits each piece as cutout geometry at a given light level. A
 * drop-pod capsule is split into animated groups when a PodPose is given.
 */
package com.ralvetix.client.render;

import com.hbm.backport.client.core.SubmitNodeCollector;
import com.hbm.backport.client.rendertype.RenderTypes;
import com.hbm.client.model.Meshes;
import com.hbm.items.weapon.ItemCustomMissilePart;
import com.hbm.main.ResourceManager;
import com.hbm.render.loader.HFRWavefrontObject;
import com.ralvetix.handler.RocketPart;
import com.ralvetix.handler.RocketStruct;
import com.ralvetix.items.weapon.MissilePartsSpace;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jspecify.annotations.Nullable;

/**
 * Draws a {@link RocketStruct} from obj meshes.
 */
public final class RocketPronter {
    private static final ResourceLocation FAIRING = space("models/missile_parts/mp_w_fairing.obj");
    private static final ResourceLocation FAIRING_TEX = space("textures/models/missile_parts/warheads/mp_w_fairing.png");
    private static final ResourceLocation LEGS_DEPLOYED = space("models/missile_parts/rp_s_20_leggy_deployed.obj");
    private static final ResourceLocation SHROUD = space("models/missile_parts/mp_f_20_6_usa.obj");
    private static final ResourceLocation DROP_POD = space("models/missile_parts/rp_drop_pod.obj");
    private static final ResourceLocation DROP_POD_TEX = space("textures/models/missile_parts/warheads/rp_drop_pod.png");
    /**
     * Both maps are keyed by id; the first loader of an id decides which mesh stays, and the flat
     * map keeps flat-shaded machine meshes apart from smooth ones.
     */
    private final Map<ResourceLocation, HFRWavefrontObject> meshes = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, HFRWavefrontObject> flatMeshes = new ConcurrentHashMap<>();

    /**
     * Draws a rocket, with optional decouple and shroud separation animation.
     */
    public void pront(RocketStruct rocket, @Nullable PodPose pod, PoseStack pose, SubmitNodeCollector collector,
            int combinedLight, boolean legsUp, int shift, int shroud, float partialTick) {
        // The stack that visit keeps moving is the one passed to the collector for each piece.
        visit(rocket, pod, legsUp, shift, shroud, partialTick, pose,
                piece -> collector.submitCustomGeometry(pose,
                        RenderTypes.entityCutoutCull(piece.texture()),
                        (entry, buffer) -> piece.render(entry, buffer, combinedLight)));
    }

    /**
     * Yields fixture-local parts with no baked light or texture binding.
     */
    public void visit(RocketStruct rocket, @Nullable PodPose pod, boolean legsUp, int shift, int shroud,
            float partialTick, PoseStack pose, PieceVisitor visitor) {
        // The outer push and pop leave the caller's pose unchanged after the walk.
        pose.pushPose();
        // placed is false only while the lowest stage is drawn; it selects the shroud and thruster
        // rules below.
        boolean placed = false;
        for (RocketStruct.RocketStage stage : rocket.stages) {
            RocketPart fuselage = stage.fuselage();
            RocketPart fins = stage.fins();
            RocketPart thruster = stage.thruster();
            int stacked = stage.getStack();
            int clustered = stage.getCluster();
            // Deployed legs taller than the thruster lift the whole rocket.
            if (legsUp && thruster != null && fins != null && fins.height > thruster.height) {
                // For example, fins 3 high over a thruster 1 high lift the rocket by 2.
                pose.translate(0, fins.height - thruster.height, 0);
            }
            for (int c = 0; c < clustered; c++) {
                pose.pushPose();
                if (shift > 0) {
                    // With shift 10 and partialTick 0.5, each cluster copy drops 10.5 blocks and
                    // tilts 10.5 degrees about X.
                    float delta = shift + partialTick;
                    pose.translate(0, -delta, 0);
                    pose.mulPose(Axis.XP.rotationDegrees(delta));
                }
                if (c > 0) {
                    // Copy 0 stays centred, and copies 1 to n-1 are spread by 360*c/(n-1); with 5
                    // copies the outer four sit at 90, 180, 270 and 360 degrees. A single copy
                    // never reaches this division.
                    float arc = (float) c / (clustered - 1);
                    pose.mulPose(Axis.YP.rotationDegrees(360 * arc));
                    if (fuselage != null) {
                        // The offset is the fuselage's bottom radius, or the thruster's top radius
                        // when there is no fuselage.
                        pose.translate(RocketPart.radius(fuselage.bottom), 0, 0);
                    } else if (thruster != null) {
                        pose.translate(RocketPart.radius(thruster.top), 0, 0);
                    }
                }
                if (thruster != null) {
                    // From the second stage up, a shell is drawn around the thruster, with clipTop
                    // set to the thruster's height.
                    if (placed && fuselage != null) {
                        if (shroud > 0) {
                            // For example, shroud 4 and partialTick 0.5 lower the shell 4.5 blocks
                            // and tilt it 2.25 degrees; its own push keeps the thruster still.
                            float split = shroud + partialTick;
                            pose.pushPose();
                            pose.translate(0, -split, 0);
                            pose.mulPose(Axis.XP.rotationDegrees(split * 0.5F));
                        }
                        // Two fuselage types share the SHROUD mesh; any other fuselage uses its
                        // own mesh as the shell.
                        ResourceLocation shell = shroudOf(fuselage);
                        visitor.accept(new Piece(shell, mesh(shell), -1,
                                ResourceManager.universal_tex, (float) thruster.height));
                        if (shroud > 0) {
                            pose.popPose();
                        }
                    }
                    // An upper stage's thruster is drawn only while the shroud is separating; the
                    // lowest stage's thruster is always drawn.
                    if (!placed || shroud > 0) {
                        visitor.accept(piece(thruster, legsUp));
                    }
                    pose.translate(0, thruster.height, 0);
                }
                if (fuselage != null) {
                    if (fins != null) {
                        // The fins are drawn once, at the base of the fuselage stack.
                        visitor.accept(piece(fins, legsUp));
                    }
                    for (int i = 0; i < stacked; i++) {
                        visitor.accept(piece(fuselage, legsUp));
                        pose.translate(0, fuselage.height, 0);
                    }
                }
                pose.popPose();
            }
            // Each copy's offsets were popped, so the shared pose now climbs one stage height;
            // thruster 1 plus fuselage 3 stacked twice gives 7.
            if (thruster != null) {
                pose.translate(0, thruster.height, 0);
            }
            if (fuselage != null) {
                pose.translate(0, fuselage.height * stacked, 0);
            }
            // Leg deployment and decoupling only apply to the lowest stage.
            legsUp = false;
            shift = 0;
            if (placed) {
                // Because placed is false on the first pass, shroud survives into the second stage
                // and is cleared after it, so only that stage separates.
                shroud = 0;
            }
            placed = true;
        }
        if (rocket.capsule != null) {
            // The animated pod is used only when a PodPose is given and the capsule is the
            // RP_POD_20 part; otherwise the capsule is drawn plainly, with legs kept stowed.
            if (pod != null && rocket.capsule.item == MissilePartsSpace.RP_POD_20.get()) {
                visitPod(pod, pose, visitor);
            } else {
                visitor.accept(piece(rocket.capsule, false));
            }
        }
        pose.popPose();
    }

    private void visitPod(PodPose pod, PoseStack pose, PieceVisitor visitor) {
        HFRWavefrontObject mesh = mesh(DROP_POD);
        // In orbit, the whole mesh is drawn as one piece and no animation is applied.
        if (pod.inOrbit()) {
            visitor.accept(new Piece(DROP_POD, mesh, -1, DROP_POD_TEX, Float.NaN));
            return;
        }
        visitor.accept(new Piece(DROP_POD, mesh, mesh.partId("DropPod"), DROP_POD_TEX, Float.NaN));
        pose.pushPose();
        // Moving to the pivot, rotating and moving back swings the door about a Z axis through x
        // 0.69291, y 2.8333.
        pose.translate(0.69291F, 2.8333F, 0);
        pose.mulPose(Axis.ZP.rotationDegrees(pod.door()));
        pose.translate(-0.69291F, -2.8333F, 0);
        visitor.accept(new Piece(DROP_POD, mesh, mesh.partId("Door"), DROP_POD_TEX, Float.NaN));
        pose.popPose();
        for (int i = 0; i < 4; i++) {
            pose.pushPose();
            // The four copies start at -45, 45, 135 and 225 degrees about Y. Each is hinged about
            // x 0.46194, y 3.5, then turned a further 45 degrees before the same Airbrake0 group
            // is drawn.
            pose.mulPose(Axis.YP.rotationDegrees(90 * i - 45));
            pose.translate(0.46194, 3.5, 0);
            pose.mulPose(Axis.ZP.rotationDegrees(pod.airbrake()));
            pose.translate(-0.46194, -3.5, 0);
            pose.mulPose(Axis.YP.rotationDegrees(45));
            visitor.accept(new Piece(DROP_POD, mesh, mesh.partId("Airbrake0"), DROP_POD_TEX, Float.NaN));
            pose.popPose();
        }
        pose.pushPose();
        // The legs drop by half the extension, so 1 lowers them 0.5.
        pose.translate(0, -pod.legExtension() * 0.5, 0);
        visitor.accept(new Piece(DROP_POD, mesh, mesh.partId("Legs"), DROP_POD_TEX, Float.NaN));
        pose.popPose();
    }

    private Piece piece(RocketPart part, boolean legsUp) {
        // Only the RP_LEGS_20 part swaps to the deployed mesh, and legsUp is true only for the
        // lowest stage.
        ResourceLocation mesh = legsUp && part.item == MissilePartsSpace.RP_LEGS_20.get() ? LEGS_DEPLOYED : meshOf(part);
        return new Piece(mesh, mesh(mesh), -1, skinOf(part), Float.NaN);
    }

    private static ResourceLocation shroudOf(RocketPart fuselage) {
        if (fuselage.item == MissilePartsSpace.RP_FUSELAGE_20_3.get()
                || fuselage.item == MissilePartsSpace.RP_FUSELAGE_20_1.get()) {
            return SHROUD;
        }
        return meshOf(fuselage);
    }

    private static ResourceLocation meshOf(RocketPart part) {
        // Parts that are not ItemCustomMissilePart, or that lack a mesh, fall back to the fairing
        // mesh; skinOf falls back to the fairing texture in the same way.
        if (part.item instanceof ItemCustomMissilePart missile && missile.mesh != null) {
            return missile.mesh;
        }
        return FAIRING;
    }

    private static ResourceLocation skinOf(RocketPart part) {
        if (part.item instanceof ItemCustomMissilePart missile && missile.skin != null) {
            return missile.skin;
        }
        return FAIRING_TEX;
    }

    private HFRWavefrontObject mesh(ResourceLocation id) {
        // Ids listed in VERTEX_NORMAL_MESHES load with their own normals, and all others get face
        // normals; either way each id is loaded once.
        return meshes.computeIfAbsent(id, key -> MissilePartsSpace.VERTEX_NORMAL_MESHES.contains(key)
                ? Meshes.load(key) : Meshes.faceNormals(key));
    }

    /**
     * Loads and caches machine meshes, optionally flat shaded.
     */
    public HFRWavefrontObject machine(ResourceLocation id, boolean flat) {
        // A flat request shades a freshly loaded mesh flat and caches it in its own map.
        return flat ? flatMeshes.computeIfAbsent(id, key -> Meshes.flatShaded(Meshes.load(key)))
                : meshes.computeIfAbsent(id, Meshes::load);
    }

    private static ResourceLocation space(String path) {
        return ResourceLocation.fromNamespaceAndPath("ralvetix", path);
    }

    /**
     * Provides the drop-pod animation sample without exposing the entity object.
     */
    public record PodPose(boolean inOrbit, float door, float airbrake, float legExtension) {}

    @FunctionalInterface
    public interface PieceVisitor {
        void accept(Piece piece);
    }

    /**
     * A group of -1 means every group of the mesh, and a NaN clipTop means no clipping.
     */
    public record Piece(ResourceLocation id, HFRWavefrontObject mesh, int group, ResourceLocation texture, float clipTop) {
        public void render(PoseStack.Pose pose, VertexConsumer consumer, int combinedLight) {
            // Group 2 draws only group 2; -1 on a 5-group mesh draws groups 0 to 4, and on an
            // empty mesh draws nothing.
            int first = group < 0 ? 0 : group;
            int last = group < 0 ? mesh.groups.length - 1 : group;
            for (int i = first; i <= last; i++) {
                if (Float.isNaN(clipTop)) {
                    mesh.renderPart(pose, consumer, combinedLight, -1, i);
                } else {
                    // Each group is clipped against a horizontal plane at clipTop.
                    mesh.renderPartClipped(pose, consumer, combinedLight, -1, i,
                            0, -1, 0, -clipTop);
                }
            }
        }
    }
}

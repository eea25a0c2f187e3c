/*
 * Builds a coral block model from two crossed diagonal planes computed in code. They are baked six
 * times, once per Direction, into parts indexed by ordinal, and every part shares one material
 * taken from the carrier model's "coral" slot. In a world, geometryKey asks BlockCoral for the
 * attachment direction, and that direction's ordinal picks the part. Family maps a block to a Root
 * naming its carrier, Root marks that carrier as a dependency and bakes through a SharedKey, and
 * SharedKey builds the model via create and the replaceable FACTORY.
 */
package com.ralvetix.client.model;

import com.hbm.backport.client.blockmodel.BakedQuad;
import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.BlockStateModelPart;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.ResolvableModel;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.SimpleModelWrapper;
import com.hbm.backport.client.blockmodel.TextureSlots;
import com.hbm.backport.client.blockmodel.Transparency;
import com.hbm.backport.client.blockmodel.Uv;
import com.hbm.client.model.BlockModel;
import com.hbm.client.model.ObjUnbakedGeometry;
import com.hbm.client.model.SimpleBlockModel;
import com.ralvetix.blocks.BlockCoral;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Crossed-plane coral model, baked once per attachment direction; the part
 * used is chosen by {@link #geometryKey} from where the coral is attached.
 */
public class CoralModel implements BlockStateModel {
    /**
     * Replacing this changes what every SharedKey builds, since create calls it instead of the
     * constructor.
     */
    public static Factory FACTORY = CoralModel::new;
    /**
     * Slot n holds the part for the Direction with ordinal n, so slot 0 is DOWN.
     */
    private final BlockStateModelPart[] parts = new BlockStateModelPart[6];
    private final Material.Baked particle;

    /**
     * The carrier must already be resolved by the baker; Root.resolveDependencies marks it as a
     * dependency for that reason.
     */
    public CoralModel(ModelBaker baker, ResourceLocation carrier) {
        ResolvedModel resolved = baker.getModel(carrier);
        TextureSlots slots = resolved.getTopTextureSlots();
        this.particle = resolved.resolveParticleMaterial(slots, baker);

        Material.Baked material = BlockModel.slot(baker, resolved, slots, "coral");
        BakedQuad.MaterialInfo info = BakedQuad.MaterialInfo.of(material, Transparency.TRANSPARENT, -1, false, 0);
        for (Direction attachment : Direction.values()) {
            this.parts[attachment.ordinal()] = new SimpleModelWrapper(
                    ObjUnbakedGeometry.bakeGroups(List.of(), quads(info, attachment), 0F, 0F, 0F),
                    false,
                    this.particle);
        }
    }

    private static CoralModel create(ModelBaker baker, ResourceLocation carrier) {
        return FACTORY.create(baker, carrier);
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        // With no world to query, the DOWN part, whose planes rise from y=0, is used.
        output.add(this.parts[Direction.DOWN.ordinal()]);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> output) {
        // Uses the same key that geometryKey reports, so the drawn part and the reported key
        // always agree.
        output.add(this.parts[geometryKey(level, pos, state)]);
    }

    @Override
    public int geometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return BlockCoral.attachment(level, pos).ordinal();
    }

    @Override
    public Material.Baked particleMaterial() {
        return this.particle;
    }

    @Override
    public int materialFlags() {
        // Only slot 0 is read; all six parts were baked from the same MaterialInfo.
        return this.parts[0].materialFlags();
    }

    /**
     * Two diagonal planes, each emitted in both windings so they show from
     * either side, rotated so they stand out from the attachment face.
     */
    private static List<ObjUnbakedGeometry.BoxQuad> quads(BakedQuad.MaterialInfo info, Direction dir) {
        double halfWidth = 0.45D;
        double minY = 0D, maxY = 1D;
        double minX = 0.5D - halfWidth, maxX = 0.5D + halfWidth;
        double minZ = 0.5D - halfWidth, maxZ = 0.5D + halfWidth;
        // Corners 0 to 3 form one diagonal plane from (0.05,0,0.05) to (0.95,1,0.95), and corners
        // 4 to 7 form the other, from (0.95,0,0.05) to (0.05,1,0.95).
        double[] x = { minX, minX, maxX, maxX, maxX, maxX, minX, minX };
        double[] y = { minY, maxY, maxY, minY, minY, maxY, maxY, minY };
        double[] z = { minZ, minZ, maxZ, maxZ, minZ, minZ, maxZ, maxZ };
        // DOWN takes the default and keeps the height on y, starting from 0. UP mirrors y. NORTH
        // and WEST move the height onto z or x starting at 0, and move the diagonal onto y. SOUTH
        // and EAST use 1 minus the height, so for SOUTH corner 0 lands at z=1 and corner 1 at z=0.
        switch (dir) {
            case UP -> {
                for (int i = 0; i < 8; i++) y[i] = 1D - y[i];
            }
            case NORTH -> {
                y = new double[] { minZ, minZ, maxZ, maxZ, minZ, minZ, maxZ, maxZ };
                z = new double[] { minY, maxY, maxY, minY, minY, maxY, maxY, minY };
            }
            case SOUTH -> {
                y = new double[] { minZ, minZ, maxZ, maxZ, minZ, minZ, maxZ, maxZ };
                z = new double[] { 1D - minY, 1D - maxY, 1D - maxY, 1D - minY, 1D - minY, 1D - maxY, 1D - maxY, 1D - minY };
            }
            case WEST -> {
                y = new double[] { minX, minX, maxX, maxX, maxX, maxX, minX, minX };
                x = new double[] { minY, maxY, maxY, minY, minY, maxY, maxY, minY };
            }
            case EAST -> {
                y = new double[] { minX, minX, maxX, maxX, maxX, maxX, minX, minX };
                x = new double[] { 1D - minY, 1D - maxY, 1D - maxY, 1D - minY, 1D - minY, 1D - maxY, 1D - maxY, 1D - minY };
            }
            default -> {
            }
        }
        Vector3f[] v = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            v[i] = new Vector3f((float) x[i], (float) y[i], (float) z[i]);
        }
        TextureAtlasSprite sprite = info.sprite();
        // The height-1 corners (1 and 2 of each plane) get V 0 and the height-0 corners get V 1,
        // each within the sprite's own atlas range.
        long maxUmaxV = Uv.pack(sprite.getU(1F), sprite.getV(1F));
        long maxUminV = Uv.pack(sprite.getU(1F), sprite.getV(0F));
        long minUminV = Uv.pack(sprite.getU(0F), sprite.getV(0F));
        long minUmaxV = Uv.pack(sprite.getU(0F), sprite.getV(1F));
        List<ObjUnbakedGeometry.BoxQuad> out = new ArrayList<>(4);
        quad(out, info, v[0], v[1], v[2], v[3], maxUmaxV, maxUminV, minUminV, minUmaxV);
        // Each plane is emitted again with reversed vertices but the same UV order, so the copy
        // faces the other way and runs U in the opposite direction across the plane; four quads in
        // all.
        quad(out, info, v[3], v[2], v[1], v[0], maxUmaxV, maxUminV, minUminV, minUmaxV);
        quad(out, info, v[4], v[5], v[6], v[7], maxUmaxV, maxUminV, minUminV, minUmaxV);
        quad(out, info, v[7], v[6], v[5], v[4], maxUmaxV, maxUminV, minUminV, minUmaxV);
        return out;
    }

    private static void quad(List<ObjUnbakedGeometry.BoxQuad> out, BakedQuad.MaterialInfo info,
            Vector3f a, Vector3f b, Vector3f c, Vector3f d,
            long uvA, long uvB, long uvC, long uvD) {
        // The cross product of the diagonals gives the normal. For the first default quad,
        // (0.9,1,0.9) x (0.9,-1,0.9) = (1.8,0,-1.8), and its reversed copy gives (-1.8,0,1.8).
        // These normals lie between two axes, so the face direction is whichever one getNearest
        // picks.
        Vector3f normal = new Vector3f(c).sub(a).cross(new Vector3f(d).sub(b));
        Direction direction = Direction.getNearest(normal.x, normal.y, normal.z);
        out.add(new ObjUnbakedGeometry.BoxQuad(
                new BakedQuad(a, b, c, d, uvA, uvB, uvC, uvD, direction, info), -1, null, 0x48400000));
    }

    public interface Factory {
        CoralModel create(ModelBaker baker, ResourceLocation carrier);
    }

    /**
     * Each state of a block maps to an equal Root that holds only the block's base model location.
     */
    public record Family() implements SimpleBlockModel {
        @Override
        public UnbakedRoot root(Block block, BlockState state) {
            return new Root(BlockModel.base(block));
        }
    }

    public record Root(ResourceLocation carrier) implements UnbakedRoot {
        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            resolver.markDependency(this.carrier);
        }

        @Override
        public BlockStateModel bake(BlockState state, ModelBaker baker) {
            // SharedKey and Root are records, so keys for the same carrier are equal and
            // baker.compute can treat them as one operation.
            return baker.compute(new SharedKey(this));
        }

        @Override
        public Object visualEqualityGroup(BlockState state) {
            // The baked parts do not vary with the state, so Roots with equal carriers share one
            // group.
            return this;
        }
    }

    private record SharedKey(Root root) implements ModelBaker.SharedOperationKey<BlockStateModel> {
        @Override
        public BlockStateModel compute(ModelBaker baker) {
            return create(baker, this.root.carrier());
        }
    }
}

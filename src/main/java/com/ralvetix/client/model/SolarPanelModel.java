/*
 * Describes a solar panel block model assembled from named groups of one Wavefront mesh. prepare
 * loads the mesh, and root copies the facing and arm bitmask out of each block state into a Root.
 * Root.quads then bakes the panel group turned to the facing, plus a connector group for each set
 * arm bit. Every group is placed by pose, which turns the mesh about the vertical axis and moves
 * it to the block's centre column.
 */
package com.ralvetix.client.model;

import com.hbm.backport.client.blockmodel.BlockStateModel;
import com.hbm.backport.client.blockmodel.Material;
import com.hbm.backport.client.blockmodel.ModelBaker;
import com.hbm.backport.client.blockmodel.QuadCollection;
import com.hbm.backport.client.blockmodel.ResolvedModel;
import com.hbm.backport.client.blockmodel.TextureSlots;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.model.BlockModel;
import com.hbm.client.model.CarrierRoot;
import com.hbm.client.model.Meshes;
import com.hbm.client.model.ObjUnbakedGeometry;
import com.hbm.render.loader.HFRWavefrontObject;
import com.hbm.util.Facing;
import com.ralvetix.blocks.machine.MachineSolar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * Panel rotated to its facing, plus one connector group for each side
 * flagged in the block's arm bitmask.
 */
public record SolarPanelModel() implements BlockModel<HFRWavefrontObject> {
    private static final ResourceLocation OBJ = ResourceLocation.fromNamespaceAndPath("ralvetix", "models/machines/solar_panel.obj");
    private static final String[] PANEL = {"solar_panel"};
    private static final String[] FRONT = {"connector_front"};
    private static final String[] SIDE = {"connector_side"};
    private static final String[] TOP = {"connector_top"};
    private static final String[] BOTTOM = {"connector_bottom"};

    /**
     * Rotation is applied before the translation, so mesh coordinates are taken as centred on the
     * origin: pose(90F) turns a group a quarter turn about y, then moves it to (0.5, 0, 0.5).
     */
    private static Matrix4f pose(float yaw) {
        return new Matrix4f()
                .translate(0.5F, 0F, 0.5F)
                .rotateY((float) Math.toRadians(yaw));
    }

    @Override
    public HFRWavefrontObject prepare() {
        return Meshes.load(OBJ);
    }

    @Override
    public BlockStateModel.UnbakedRoot root(HFRWavefrontObject prepared, Block block, BlockState state) {
        return new Root(BlockModel.base(block), prepared,
                state.getValue(BlockMultiblockCore.FACING),
                MachineSolar.arms(state));
    }

    public record Root(ResourceLocation carrier, HFRWavefrontObject obj, Direction facing, int arms) implements CarrierRoot {
        /**
         * Bit n of arms stands for the Direction with ordinal n, so DOWN is bit 0 and EAST is bit
         * 5.
         */
        private boolean arm(Direction dir) { return (this.arms & (1 << dir.ordinal())) != 0; }

        @Override
        public QuadCollection quads(BlockState blockState, ModelBaker baker, ResolvedModel carrier, TextureSlots slots) {
            // One material from the carrier's "all" slot textures every group.
            Material.Baked material = BlockModel.slot(baker, carrier, slots, "all");
            List<ObjUnbakedGeometry.Group> groups = new ArrayList<>();
            groups.add(ObjUnbakedGeometry.Group.rawSmooth(this.obj, PANEL, material, pose(Facing.yaw(this.facing, 90))));
            // Four connector names are used. South and north arms draw the unrotated front and
            // side groups, and east and west arms reuse those groups turned 90 degrees; arms
            // 0b110000 (WEST and EAST) adds both, each at 90.
            if (arm(Direction.SOUTH)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, FRONT, material, pose(0F)));
            }
            if (arm(Direction.NORTH)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, SIDE, material, pose(0F)));
            }
            if (arm(Direction.EAST)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, FRONT, material, pose(90F)));
            }
            if (arm(Direction.WEST)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, SIDE, material, pose(90F)));
            }
            if (arm(Direction.UP)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, TOP, material, pose(0F)));
            }
            if (arm(Direction.DOWN)) {
                groups.add(ObjUnbakedGeometry.Group.rawCutout(this.obj, BOTTOM, material, pose(0F)));
            }
            return ObjUnbakedGeometry.bakeGroups(groups, 0F, 0.5F, 0F);
        }

        @Override
        public Object visualEqualityGroup(BlockState state) {
            // The key depends only on facing and arms. Arms occupies the six low bits, so shifting
            // the facing ordinal by 6 keeps keys distinct: NORTH (ordinal 2) with arms 5 gives
            // 2<<6|5 = 133.
            return this.facing.ordinal() << 6 | this.arms;
        }
    }
}

// Stand-in for the base mod's com.hbm.client.render.flywheel.BeamVisual: only what ralvetix calls.
package com.hbm.client.render.flywheel;

import com.hbm.render.util.BeamPronter;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4fc;

// A beam drawn as instanced segments; the segments only draw, so updating one does nothing here.
public class BeamVisual {
    public BeamVisual(VisualizationContext context, Level level, BlockPos anchor, boolean line, int layers, float alpha) {
    }

    public void update(Matrix4fc base, Vec3 skeleton, BeamPronter.EnumWaveType wave, int start, int segments, float size,
                       float thickness, int outerColor, int innerColor) {
        update(base, skeleton, wave, start, segments, size, thickness, outerColor, innerColor, 1.0F);
    }

    public void update(Matrix4fc base, Vec3 skeleton, BeamPronter.EnumWaveType wave, int start, int segments, float size,
                       float thickness, int outerColor, int innerColor, float alpha) {
    }

    public void update(Matrix4fc base, double x, double y, double z, BeamPronter.EnumWaveType wave, int start, int segments,
                       float size, float thickness, int outerColor, int innerColor) {
        update(base, new Vec3(x, y, z), wave, start, segments, size, thickness, outerColor, innerColor);
    }

    public void hide() {
    }

    public void delete() {
    }
}

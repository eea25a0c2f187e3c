// Stand-in for the game's net.minecraft.client.Camera: only what ralvetix calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    /**
     * Unlike the game, a detached view is not pulled back: the camera stays at the eye.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        rotation.rotationYXZ((float) Math.PI - entity.getYRot() * Mth.DEG_TO_RAD, -entity.getXRot() * Mth.DEG_TO_RAD, 0.0F);
        position = new Vec3(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public FogType getFluidInCamera() {
        if (level == null) return FogType.NONE;
        FluidState fluid = level.getFluidState(BlockPos.containing(position.x, position.y, position.z));
        // Unlike the game, only water is found, at any depth, and never lava or powder snow.
        return fluid.is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }
}

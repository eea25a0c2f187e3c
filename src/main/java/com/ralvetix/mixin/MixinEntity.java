/*
 * Replaces `Entity.isInWall` for entities that implement `SpacePlacementEscape` and currently hold
 * a placement escape; all other entities run the original check. It builds a thin box at eye
 * height, 80% of the entity's width on each side, and tests each block that box touches. A block
 * counts as a wall only if it is non-air and suffocating, its collision shape overlaps the box,
 * and it isn't a folded multiblock core or cell that the escape is set to ignore.
 */
package com.ralvetix.mixin;

import com.hbm.backport.entity.Entities26;
import com.hbm.blocks.multiblock.MultiblockSurface;
import com.ralvetix.handler.SpacePlacementEscape;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Skips suffocation inside folded multiblock cells for entities holding a placement escape. */
@Mixin(Entity.class)
public abstract class MixinEntity {

    @Inject(method = "isInWall", at = @At("HEAD"), cancellable = true)
    private void ralvetix$grantedCoreSuffocation(CallbackInfoReturnable<Boolean> returned) {
        // The `instanceof` test is made on the running entity, so only entity classes that
        // implement the interface reach the custom check.
        if (!(this instanceof SpacePlacementEscape escape) || !escape.ralvetix$hasPlacementEscape()) {
            return;
        }

        Entity self = (Entity) (Object) this;
        // Entities with `noPhysics` are never in a wall.
        if (self.noPhysics) {
            returned.setReturnValue(false);
            return;
        }

        float width = self.getBbWidth() * 0.8F;
        // The box is centred on the eye and 1.0E-6 tall, so a bounding width of 0.6 gives a 0.48
        // by 0.48 square slice.
        AABB eye = AABB.ofSize(self.getEyePosition(), width, 1.0E-6D, width);
        // Covers every block column the slice's corners fall in, which is at most four blocks for
        // a box narrower than one block.
        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(eye.minX), Mth.floor(eye.minY), Mth.floor(eye.minZ),
                Mth.floor(eye.maxX), Mth.floor(eye.maxY), Mth.floor(eye.maxZ))) {
            BlockState state = self.level().getBlockState(pos);
            // A folded core or cell is skipped only when the escape reports ignoring collision at
            // that position; other folded blocks are still checked.
            if (state.isAir() || !state.isSuffocating(self.level(), pos)
                    || ((MultiblockSurface.foldedCore(state) != null || MultiblockSurface.isFoldedCell(state))
                    && escape.ralvetix$ignoresPlacementCollision(self.level(), pos))) {
                continue;
            }

            // The shape is moved into world coordinates at `pos` so it can be compared with the
            // world-space eye box.
            VoxelShape collision = Entities26.move(state.getCollisionShape(self.level(), pos), pos);
            if (Shapes.joinIsNotEmpty(collision, Shapes.create(eye), BooleanOp.AND)) {
                returned.setReturnValue(true);
                return;
            }
        }

        // No block overlapped the eye box, so the entity isn't in a wall.
        returned.setReturnValue(false);
    }
}

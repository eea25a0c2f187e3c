// Stand-in for the game's net.minecraft.world.level.Explosion: only what ralvetix calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class Explosion {
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    @Nullable
    private final Entity source;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    // Casts 16x16x16 edge rays whose strength the blocks' resistance wears down, then hurts and pushes entities.
    public void explode() {
        Set<BlockPos> set = new HashSet<>();
        for (int j = 0; j < 16; j++) {
            for (int k = 0; k < 16; k++) {
                for (int l = 0; l < 16; l++) {
                    if (j != 0 && j != 15 && k != 0 && k != 15 && l != 0 && l != 15) continue;
                    double dx = j / 15.0F * 2.0F - 1.0F, dy = k / 15.0F * 2.0F - 1.0F, dz = l / 15.0F * 2.0F - 1.0F;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= len;
                    dy /= len;
                    dz /= len;
                    float strength = radius * (0.7F + level.random.nextFloat() * 0.6F);
                    double px = x, py = y, pz = z;
                    for (; strength > 0.0F; strength -= 0.22500001F) {
                        BlockPos pos = BlockPos.containing(px, py, pz);
                        if (level.isOutsideBuildHeight(pos)) break;
                        BlockState state = level.getBlockState(pos);
                        if (!state.isAir() || !state.getFluidState().isEmpty()) {
                            strength -= (state.getExplosionResistance(level, pos, this) + 0.3F) * 0.3F;
                        }
                        if (strength > 0.0F && !state.isAir()) set.add(pos);
                        px += dx * 0.3F;
                        py += dy * 0.3F;
                        pz += dz * 0.3F;
                    }
                }
            }
        }
        toBlow.addAll(set);
        float diameter = radius * 2.0F;
        AABB box = new AABB(x - diameter - 1, y - diameter - 1, z - diameter - 1, x + diameter + 1, y + diameter + 1, z + diameter + 1);
        Vec3 center = center();
        for (Entity entity : level.getEntities(source, box)) {
            double dist = Math.sqrt(entity.distanceToSqr(center)) / diameter;
            if (dist > 1.0) continue;
            double ex = entity.getX() - x, ey = entity.getEyeY() - y, ez = entity.getZ() - z;
            double len = Math.sqrt(ex * ex + ey * ey + ez * ez);
            if (len == 0.0) continue;
            double impact = (1.0 - dist) * getSeenPercent(center, entity);
            entity.hurt(level.damageSources().explosion(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
            // Knockback here ignores the reduction the game applies to living entities.
            entity.setDeltaMovement(entity.getDeltaMovement().add(ex / len * impact, ey / len * impact, ez / len * impact));
        }
    }

    // Share of sample points in the entity's box from which a straight line reaches the centre without a solid block.
    public static float getSeenPercent(Vec3 center, Entity entity) {
        // The game spaces its samples by the size of the box and traces each one with a block
        // clip. This stub always takes 27 points and walks each line in quarter-block steps
        // against collision boxes.
        AABB box = entity.getBoundingBox();
        int seen = 0, total = 0;
        for (double fx = 0; fx <= 1; fx += 0.5) {
            for (double fy = 0; fy <= 1; fy += 0.5) {
                for (double fz = 0; fz <= 1; fz += 0.5) {
                    Vec3 from = new Vec3(box.minX + (box.maxX - box.minX) * fx, box.minY + (box.maxY - box.minY) * fy, box.minZ + (box.maxZ - box.minZ) * fz);
                    if (clear(entity.level(), from, center)) seen++;
                    total++;
                }
            }
        }
        return (float) seen / total;
    }

    private static boolean clear(Level level, Vec3 from, Vec3 to) {
        double len = from.distanceTo(to);
        for (double t = 0; t < len; t += 0.25) {
            Vec3 p = from.lerp(to, t / len);
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            for (AABB b : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
                if (b.move(pos).contains(p)) return false;
            }
        }
        return true;
    }

    /**
     * Both spawnParticles and the fire flag are ignored here, so no sound, particles or fire
     * follow. The game also merges drops of the same item before popping them.
     */
    public void finalizeExplosion(boolean spawnParticles) {
        if (!interactsWithBlocks()) return;
        List<ItemStack> drops = new ArrayList<>();
        List<BlockPos> dropPositions = new ArrayList<>();
        Collections.shuffle(toBlow, new java.util.Random(level.random.nextLong()));
        for (BlockPos pos : toBlow) {
            level.getBlockState(pos).onExplosionHit(level, pos, this, (stack, at) -> {
                drops.add(stack);
                dropPositions.add(at);
            });
        }
        for (int i = 0; i < drops.size(); i++) Block.popResource(level, dropPositions.get(i), drops.get(i));
    }

    public boolean interactsWithBlocks() {
        return blockInteraction != BlockInteraction.KEEP;
    }

    public BlockInteraction getBlockInteraction() {
        return blockInteraction;
    }

    @Nullable
    public Entity getDirectSourceEntity() {
        return source;
    }

    @Nullable
    public LivingEntity getIndirectSourceEntity() {
        // The game also follows primed TNT and projectiles back to their owners. This stub only
        // returns the source itself when it is living.
        return source instanceof LivingEntity living ? living : null;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public float radius() {
        return radius;
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}

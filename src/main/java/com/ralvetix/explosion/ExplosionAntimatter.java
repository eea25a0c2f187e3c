/*
 * Carves a crater one column at a time: breakColumn takes an offset from the center, clears blocks
 * from the world surface down to a depth that shrinks toward the rim, and sends a gas flame effect
 * for snow and ice instead of removing them. Below the floor it may place volcanic lava and turns
 * matching blocks in the next five layers into slaked sellafield.
 */
package com.ralvetix.explosion;

import com.hbm.blocks.ModBlocks;
import com.hbm.explosion.ExplosionBalefire;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.GasFlamePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Balefire-style explosion that carves a crater column by column, turning snow and ice into flame
 * effects and lining the bottom with volcanic lava and slaked sellafield.
 */
public class ExplosionAntimatter extends ExplosionBalefire {

    public ExplosionAntimatter(int x, int y, int z, Level level, int rad) {
        super(x, y, z, level, rad);
    }

    @Override
protected void breakColumn(int x, int z) {
        // How far inside the radius the column lies; returning early at the rim also keeps
        // nextInt(dist) below from getting zero.
        int dist = (int) (radius - Math.sqrt(x * x + z * z));
        if (dist <= 0) return;

        int pX = posX + x;
        int pZ = posZ + z;

        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, pX, pZ);

        int maxdepth = (int) (10 + radius * 0.25D);
        // Example: radius 100 and a column 60 out give dist 40, maxdepth 35, depth 14 plus
        // sin(8)·2 ≈ 1.98, truncated to 15 blocks.
        int depth = (int) ((double) (maxdepth * dist) / radius + Math.sin(dist * 0.15D + 2) * 2.0D);
        // Turns depth into the lowest y kept, clamped so the loop never digs below the world.
        depth = Math.max(y - depth, level.getMinBuildHeight());

        for (; y > depth; y--) {

            BlockPos pos = new BlockPos(pX, y, pZ);

            if (flames(level.getBlockState(pos))) {
                if (level instanceof ServerLevel server) {
                    PacketWire.sendToAllAround(
                            new GasFlamePayload(pX, y, pZ, x, y, z, 6.5F),
                            new TargetPoint(server, pX, y, pZ, 150.0D));
                }
            } else {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
        }

        for (int i = depth; i > depth - 5; i--) {

            // Odds of 1 in dist make lava likelier near the rim.
            if (level.getRandom().nextInt(dist) == 0)
                level.setBlock(new BlockPos(pX, depth, pZ),
                        ModBlocks.VOLCANIC_LAVA_BLOCK.get().defaultBlockState(), 3);

            if (slakes(level.getBlockState(new BlockPos(pX, i, pZ)))) {

                level.setBlock(new BlockPos(pX, i, pZ),
                        ModBlocks.SELLAFIELD_SLAKED.get().defaultBlockState(), 3);
            }
        }
    }

    private static boolean flames(BlockState state) {
        return state.is(BlockTags.SNOW) || state.is(BlockTags.ICE);
    }
}

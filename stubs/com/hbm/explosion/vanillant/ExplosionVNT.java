// Stand-in for the base mod's com.hbm.explosion.vanillant.ExplosionVNT: only what ralvetix calls.
package com.hbm.explosion.vanillant;

import com.hbm.explosion.vanillant.interfaces.IBlockAllocator;
import com.hbm.explosion.vanillant.interfaces.IBlockProcessor;
import com.hbm.explosion.vanillant.interfaces.IEntityProcessor;
import com.hbm.explosion.vanillant.interfaces.IExplosionSFX;
import com.hbm.explosion.vanillant.interfaces.IPlayerProcessor;
import com.hbm.explosion.vanillant.standard.BlockAllocatorBulkie;
import com.hbm.explosion.vanillant.standard.BlockProcessorStandard;
import com.hbm.explosion.vanillant.standard.EntityProcessorStandard;
import com.hbm.explosion.vanillant.standard.PlayerProcessorStandard;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ExplosionVNT {
    public final Level level;
    public final double posX, posY, posZ;
    public final float size;
    public final @Nullable Entity exploder;

    private @Nullable IBlockAllocator blockAllocator;
    private @Nullable IBlockProcessor blockProcessor;
    private @Nullable IEntityProcessor entityProcessor;
    private @Nullable IPlayerProcessor playerProcessor;
    private IExplosionSFX[] sfx = new IExplosionSFX[0];

    public ExplosionVNT(Level level, double x, double y, double z, float size) {
        this(level, x, y, z, size, null);
    }

    public ExplosionVNT(Level level, double x, double y, double z, float size, @Nullable Entity exploder) {
        this.level = level;
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.size = size;
        this.exploder = exploder;
    }

    public ExplosionVNT setBlockAllocator(IBlockAllocator allocator) {
        this.blockAllocator = allocator;
        return this;
    }

    public ExplosionVNT setBlockProcessor(IBlockProcessor processor) {
        this.blockProcessor = processor;
        return this;
    }

    public ExplosionVNT setEntityProcessor(IEntityProcessor processor) {
        this.entityProcessor = processor;
        return this;
    }

    public ExplosionVNT setPlayerProcessor(IPlayerProcessor processor) {
        this.playerProcessor = processor;
        return this;
    }

    public ExplosionVNT setSFX(IExplosionSFX... sfx) {
        this.sfx = sfx;
        return this;
    }

    public ExplosionVNT makeAmat() {
        setBlockAllocator(new BlockAllocatorBulkie(60, size < 15 ? 16 : 32));
        setBlockProcessor(new BlockProcessorStandard());
        setEntityProcessor(new EntityProcessorStandard().withRangeMod(2F));
        setPlayerProcessor(new PlayerProcessorStandard());
        return this;
    }

    public void explode() {
        if (level.isClientSide()) return;
        Set<BlockPos> blocks = blockAllocator == null ? Set.of() : blockAllocator.allocate(this, level, posX, posY, posZ, size);
        Map<Player, Vec3> pushes = entityProcessor == null ? Map.of() : entityProcessor.process(this, level, posX, posY, posZ, size);
        if (playerProcessor != null) playerProcessor.process(this, level, posX, posY, posZ, pushes);
        if (blockProcessor != null) blockProcessor.process(this, level, posX, posY, posZ, blocks);
        for (IExplosionSFX effect : sfx) effect.doEffect(this, level, posX, posY, posZ, size);
    }
}

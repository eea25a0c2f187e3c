// Stand-in for the base mod's com.hbm.items.special.ItemSpawnEgg: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.ItemCompat;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ItemSpawnEgg extends ItemCompat {
    private final Supplier<? extends Supplier<? extends EntityType<?>>> type;
    public final int primaryColor, secondaryColor;

    public ItemSpawnEgg(Supplier<? extends Supplier<? extends EntityType<?>>> type, int primaryColor, int secondaryColor, Item.Properties properties) {
        super(properties);
        this.type = type;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public EntityType<?> type() {
        return type.get().get();
    }

    @Override
    public InteractionResult backport$useOn(UseOnContext ctx) {
        if (!(ctx.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
        Entity entity = type().create(level);
        if (entity == null) return InteractionResult.FAIL;
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0F, 0F);
        level.addFreshEntity(entity);
        ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}

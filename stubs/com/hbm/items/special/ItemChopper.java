// Stand-in for the base mod's com.hbm.items.special.ItemChopper: only what ralvetix calls.
package com.hbm.items.special;

import com.hbm.backport.InteractionResult;
import com.hbm.backport.compat.ItemCompat;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ItemChopper extends ItemCompat {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int height;
    private final Consumer<Mob> setup;
    public final String[] lore;

    public ItemChopper(Item.Properties properties, Supplier<? extends EntityType<? extends Mob>> type, int height, Consumer<Mob> setup, String[] lore) {
        super(properties);
        this.type = type;
        this.height = height;
        this.setup = setup;
        this.lore = lore;
    }

    @Override
    public InteractionResult backport$useOn(UseOnContext ctx) {
        if (!(ctx.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = ctx.getClickedPos().above(height);
        Mob mob = type.get().create(level);
        if (mob == null) return InteractionResult.FAIL;
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0F, 0F);
        setup.accept(mob);
        level.addFreshEntity(mob);
        ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}

package com.ralvetix.blocks.generic;

import com.hbm.backport.compat.BushBlockCompat;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * A wild plant of a farmable crop; picking it gives one of the crop's items (a strawberry, mint
 * leaves), which plant the farmed crop.
 */
public class BlockWildFlower extends BushBlockCompat {
    private final Supplier<? extends Item> drop;
    /** Built per instance, so decoded copies keep their drop. */
    private final MapCodec<BlockWildFlower> ownCodec;

    public BlockWildFlower(BlockBehaviour.Properties properties, Supplier<? extends Item> drop) {
        super(properties);
        this.drop = drop;
        // The codec captures this instance's drop supplier, so decoded copies drop the same item.
        this.ownCodec = simpleCodec(p -> new BlockWildFlower(p, drop));
    }

    @Override
    protected MapCodec<? extends BlockWildFlower> codec() {
        return ownCodec;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Always exactly one item, whatever the tool or loot table. The supplier is read only at
        // drop time.
        return List.of(new ItemStack(drop.get()));
    }
}

// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntitySawmill: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.items.ModItems;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BlockEntitySawmill extends BlockEntityMachineBase {
    public BlockEntitySawmill(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 3);
    }

    private int progress;

    // Planks are cut into sticks; 0 is the input slot, 1 the output, 2 the sawdust.
    public ItemStack getOutput(ItemStack input) {
        return input.is(ItemTags.PLANKS) ? new ItemStack(Items.STICK, 6) : ItemStack.EMPTY;
    }

    public static float sawdustChance(ItemStack result) {
        return result.is(Items.STICK) ? 0.1F : 0.5F;
    }

    @Override
    public void tickServer() {
        if (level == null) return;
        ItemStack result = getOutput(inventory.get(0));
        if (result.isEmpty() || !fits(1, result)) {
            progress = 0;
            return;
        }
        if (++progress < 100) return;
        progress = 0;
        inventory.get(0).shrink(1);
        insert(1, result);
        ItemStack dust = new ItemStack(ModItems.POWDER_SAWDUST.get());
        if (level.getRandom().nextFloat() < sawdustChance(result) && fits(2, dust)) insert(2, dust);
        setChanged();
    }

    private boolean fits(int slot, ItemStack stack) {
        ItemStack held = inventory.get(slot);
        return held.isEmpty() || ItemStack.isSameItemSameComponents(held, stack) && held.getCount() + stack.getCount() <= held.getMaxStackSize();
    }

    private void insert(int slot, ItemStack stack) {
        if (inventory.get(slot).isEmpty()) inventory.set(slot, stack.copy());
        else inventory.get(slot).grow(stack.getCount());
    }
}

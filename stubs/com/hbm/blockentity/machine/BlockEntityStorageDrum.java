// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityStorageDrum: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;

import com.hbm.util.ContaminationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityStorageDrum extends BlockEntityMachineBase {
    /**
     * DECAYS starts empty in this stub, so only items registered through addon ever decay; the
     * base mod's drum also decays its own nuclear waste items.
     */
    private static final List<AddonDecay> DECAYS = new ArrayList<>();
    private static final int DECAY_CHANCE = 100;

    public long wasteLiquid;
    public long wasteGas;

    public BlockEntityStorageDrum(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 24);
    }

    public static void addon(AddonDecay[] decays) {
        Collections.addAll(DECAYS, decays);
    }

    @Override
    public void tickServer() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            ItemStack stack = getItem(slot);
            if (stack.isEmpty()) continue;
            // Activation carried in by the stored items fades while they sit in the drum.
            if (ContaminationUtil.neutronActivateItem(stack, 0F, 0.99F)) setChanged();
            for (AddonDecay decay : DECAYS) {
                if (!stack.is(decay.input().get()) || level.getRandom().nextInt(DECAY_CHANCE * decay.divisor()) != 0) continue;
                ItemStack out = decay.output().get().copy();
                out.setCount(stack.getCount());
                setItem(slot, out);
                wasteLiquid += (long) decay.liquid() * stack.getCount();
                wasteGas += (long) decay.gas() * stack.getCount();
                break;
            }
        }
    }

    public record AddonDecay(Supplier<? extends Item> input, Supplier<ItemStack> output, int divisor, int liquid, int gas) {}
}

// Stand-in for the base mod's com.hbm.blockentity.machine.BlockEntityMachineEPress: only what ralvetix calls.
package com.hbm.blockentity.machine;

import com.hbm.blockentity.BlockEntityMachineBase;
import net.minecraft.world.level.block.entity.BlockEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.hbm.sound.ModSounds;
import net.minecraft.sounds.SoundSource;

public class BlockEntityMachineEPress extends BlockEntityMachineBase {
    private double syncPress;

    public BlockEntityMachineEPress(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 4);
    }

    private double press;
    private boolean retracting;
    private double lastPress;

    // The head travels down while slot 2 holds an input, stamps at the bottom and travels back up.
    @Override
    public void tickServer() {
        if (level == null) return;
        // Unlike the base mod's electric press, this one needs no power and presses nothing: slot
        // 2 is never used up, so the head cycles while it holds anything.
        if (retracting || press > 0 || !inventory.get(2).isEmpty()) {
            press += retracting ? -5 : 5;
            if (press >= 200) {
                press = 200;
                retracting = true;
                level.playSound(null, worldPosition, ModSounds.PRESS_OPERATE.get(), SoundSource.BLOCKS, 1.5F, 1.0F);
            } else if (press <= 0) {
                press = 0;
                retracting = false;
            }
        }
        syncPress = press;
        networkPackNT(50);
    }

    @Override
    public void tickClient() {
        lastPress = syncPress;
    }
}

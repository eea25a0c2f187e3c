/*
 * Swaps the launch-pad thruster block's behaviour for space use. The block is rotated one step
 * counter-clockwise and its layout is built from the LPW2 reshape for a given tier. It always
 * creates the space thruster block entity, and it exposes fluid input faces only while the level
 * is in orbit. In orbit, the look overlay shows either a blinking facing warning or the fill of
 * each tank.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.ITickingBlock;
import com.hbm.blocks.ModBlockEntities;
import com.hbm.blocks.machine.MachineLPW2;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.capability.ICapabilityBlock;
import com.hbm.capability.MachineCaps;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.inventory.fluid.NTMFluidProperties;
import com.hbm.inventory.fluid.tank.FluidTankNTM;
import com.hbm.util.BobMathUtil;
import com.ralvetix.blockentity.machine.BlockEntityMachineLPW2Space;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceReshapes;
import com.ralvetix.dim.CelestialBody;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MachineLPW2.class)
public abstract class MixinMachineLPW2 extends BlockMultiblockCore implements ITickingBlock, ICapabilityBlock, ILookOverlay {

	/**
	 * Only needed so the mixin class can extend BlockMultiblockCore and compile against its
	 * members.
	 */
	protected MixinMachineLPW2(BlockBehaviour.Properties settings) { super(settings); }

	@Override
	public Direction getDirModified(Direction rotation) {
		// Turns the given direction a quarter turn counter-clockwise, so NORTH becomes WEST.
		return rotation.getCounterClockWise();
	}

	protected MultiblockLayout runtimeLayout(int tier) {
		// The returned layout depends on the tier passed in and on this block's LPW2 reshape.
		return LegacyLayouts.build(new SpaceReshapes.LPW2(this), tier);
	}
	
	@Inject(method = "newBlockEntity", at = @At("HEAD"), cancellable = true)
	private void ralvetix$engine(BlockPos pos, BlockState state, CallbackInfoReturnable<BlockEntity> cir) {
		// Injected at HEAD and always sets a return value, so the block's own newBlockEntity body
		// never runs. Every LPW2 then holds the space subclass, which other code here casts to.
		cir.setReturnValue(new BlockEntityMachineLPW2Space(pos, state));
	}

	public MachineCaps caps() {
		// Fluid faces are only exposed while in orbit
		return MachineCaps.of(ModBlockEntities.LPW2).fluidIn().fluidFaces(BlockEntityMachineLPW2Space.class,
				(be, side) -> CelestialBody.inOrbit(be.getLevel()));
	}
	
	public void buildLookOverlay(Level level, BlockPos pos, LookInfo info) {

        // Outside orbit no overlay is built at all, not even the title.
        if(!CelestialBody.inOrbit(level)) return;

        if (!(level.getBlockEntity(pos) instanceof BlockEntityMachineLPW2Space thruster)) return;

        info.title(getName(), 0xFFFF00, 0x404000);

        // A thruster not facing prograde shows only the warning line, which alternates red and
        // yellow with BobMathUtil.getBlink(). Its tanks are then left out.
        if (!thruster.isFacingPrograde()) {
            info.line(Component.literal("! ! ! ").append(Component.translatable("atmosphere.engineFacing")).append(" ! ! !"), BobMathUtil.getBlink() ? 0xFF0000 : 0xFFFF00);
            return;
        }

        for(FluidTankNTM tank : thruster.tanks) {
            info.line(Component.literal("-> ").withStyle(ChatFormatting.GREEN).append(Component.translatable("overlay.ralvetix.launchPadRocket.tank",
                    NTMFluidProperties.getDisplayName(tank.getTankType()),
                    tank.getFill(), tank.getMaxFill()).withStyle(ChatFormatting.WHITE)));
        }

	}
}

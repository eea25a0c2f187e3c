/*
 * Gives the powered condenser core a damage and repair cycle. It has a DAMAGED state that defaults
 * to false and creates the space block entity. Explosions damage an intact core, remove a damaged
 * one and never drop it. A torch repairs it through IRepairable, and the repair look overlay
 * replaces the normal one while damaged. The explosion hook casts the core's block entity to
 * BlockEntityCondenserPoweredSpace, which newBlockEntity supplies.
 */
package com.ralvetix.mixin;

import com.hbm.blocks.machine.MachineCondenserPowered;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.client.RepairLookOverlay;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IRepairable;
import com.hbm.interfaces.IToolable;
import com.ralvetix.blockentity.machine.BlockEntityCondenserPoweredSpace;
import com.ralvetix.blockentity.machine.ThermalMachineDamage;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MachineCondenserPowered.class)
public abstract class MixinMachineCondenserPowered extends BlockMultiblockCore implements IToolable {

    protected MixinMachineCondenserPowered(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adds DAMAGED to the existing state properties; its default is set after construction by the
     * hook below.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(ThermalMachineDamage.DAMAGED);
    }

    /**
     * Registers the intact state as default, so newly placed cores start undamaged.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void ralvetix$intactDefault(BlockBehaviour.Properties properties, CallbackInfo ci) {
        registerDefaultState(defaultBlockState().setValue(ThermalMachineDamage.DAMAGED, false));
    }

    /**
     * Cancelling at HEAD replaces the original block entity with the space subclass that holds the
     * damage and explosion fields.
     */
    @Inject(method = "newBlockEntity", at = @At("HEAD"), cancellable = true)
    private void ralvetix$repairable(BlockPos pos, BlockState state, CallbackInfoReturnable<BlockEntity> cir) {
        cir.setReturnValue(new BlockEntityCondenserPoweredSpace(pos, state));
    }

    /**
     * Returning false means a destroyed core drops nothing.
     */
    public boolean dropFromExplosion(Explosion explosion) {
        return false;
    }

    @Override
    protected void onExplosionHit(
        BlockState state, ServerLevel level, BlockPos core, Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit
    ) {
        // Expects the space block entity to be present at the core.
        BlockEntityCondenserPoweredSpace be = (BlockEntityCondenserPoweredSpace)level.getBlockEntity(core);
        // The same Explosion can reach the core more than once, and the stored reference lets only
        // its first hit count.
        if (be.lastExplosion == explosion) return;
        be.lastExplosion = explosion;
        // A core that is already damaged is removed without drops; otherwise damage() is called.
        if (be.isDamaged()) level.removeBlock(core, false);
        else be.damage();
    }

    public boolean onScrew(
        Level level, Player player, BlockPos core, @Nullable Direction side, Vec3 hit,
        IToolable.ToolType tool
    ) {
        // Non-torch tools return false before any repair is attempted.
        if (tool != IToolable.ToolType.TORCH) return false;
        return IRepairable.tryRepairMultiblock(level, core, player);
    }

    @Inject(method = "buildLookOverlay", at = @At("HEAD"), cancellable = true)
    private void ralvetix$repairOverlay(Level level, BlockPos core, ILookOverlay.LookInfo info, CallbackInfo ci) {
        // Cores that are intact, or that have another block entity, fall through; a damaged one
        // gets the repair overlay and the original is cancelled.
        if (!(level.getBlockEntity(core) instanceof BlockEntityCondenserPoweredSpace be) || !be.isDamaged()) return;
        RepairLookOverlay.build(level, core, info);
        ci.cancel();
    }
}

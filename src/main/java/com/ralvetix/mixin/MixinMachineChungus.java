/*
 * Makes the turbine core a repairable machine. It gains a DAMAGED block state, creates the space
 * block entity, and responds to explosions by going from intact to damaged to removed instead of
 * dropping. A damaged core is repaired with a torch through IRepairable, shows the repair look
 * overlay and ignores lever use. A live lever plays its own sound and calls the block entity's
 * onLeverPull. The explosion hook and the lever redirect cast the core's block entity to
 * BlockEntityChungusSpace, which newBlockEntity supplies.
 */
package com.ralvetix.mixin;

import com.hbm.backport.InteractionResult;
import com.hbm.blockentity.machine.BlockEntityTurbineBase;
import com.hbm.blocks.machine.MachineChungus;
import com.hbm.blocks.multiblock.BlockMultiblockCore;
import com.hbm.blocks.multiblock.MultiblockLayout;
import com.hbm.client.RepairLookOverlay;
import com.hbm.interfaces.ILookOverlay;
import com.hbm.interfaces.IRepairable;
import com.hbm.interfaces.IToolable;
import com.hbm.sound.ModSounds;
import com.ralvetix.blockentity.machine.BlockEntityChungusSpace;
import com.ralvetix.blockentity.machine.ThermalMachineDamage;
import com.ralvetix.blocks.multiblock.LegacyLayouts;
import com.ralvetix.blocks.multiblock.SpaceReshapes;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MachineChungus.class)
public abstract class MixinMachineChungus extends BlockMultiblockCore implements IToolable {

    protected MixinMachineChungus(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adding the property here puts DAMAGED on every state of this block; the constructor hook
     * below then sets its default.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(ThermalMachineDamage.DAMAGED);
    }

    /**
     * Runs after the target constructor, so the default state exists to be replaced with the
     * intact one.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void ralvetix$intactDefault(BlockBehaviour.Properties properties, CallbackInfo ci) {
        registerDefaultState(defaultBlockState().setValue(ThermalMachineDamage.DAMAGED, false));
    }

    /**
     * Cancelling at HEAD means the original block entity is never created, and every core gets the
     * space subclass that the casts here depend on.
     */
    @Inject(method = "newBlockEntity", at = @At("HEAD"), cancellable = true)
    private void ralvetix$repairable(BlockPos pos, BlockState state, CallbackInfoReturnable<BlockEntity> cir) {
        cir.setReturnValue(new BlockEntityChungusSpace(pos, state));
    }

    /**
     * Returning false means an exploded core drops nothing.
     */
    public boolean dropFromExplosion(Explosion explosion) {
        return false;
    }

    // One hit per explosion: the same blast can reach the core more than once. An intact turbine
    // gets damaged, a damaged one is removed.
    @Override
    protected void onExplosionHit(
        BlockState state, ServerLevel level, BlockPos core, Explosion explosion, BiConsumer<ItemStack, BlockPos> onHit
    ) {
        // Expects the core to hold a BlockEntityChungusSpace, as newBlockEntity ensures.
        BlockEntityChungusSpace be = (BlockEntityChungusSpace)level.getBlockEntity(core);
        // The check compares the stored Explosion by identity. Example: one blast reaching the
        // core twice damages it once, and a second, distinct blast then removes it.
        if (be.lastExplosion == explosion) return;
        be.lastExplosion = explosion;
        // removeBlock clears the core without drops.
        if (be.isDamaged()) level.removeBlock(core, false);
        else be.damage();
    }

    public boolean onScrew(
        Level level, Player player, BlockPos core, @Nullable Direction side, Vec3 hit,
        IToolable.ToolType tool
    ) {
        // Only a torch counts; any other tool returns false before a repair is tried.
        if (tool != IToolable.ToolType.TORCH) return false;
        return IRepairable.tryRepairMultiblock(level, core, player);
    }

    /**
     * A damaged turbine shows the repair overlay instead of the normal one.
     */
    @Inject(method = "buildLookOverlay", at = @At("HEAD"), cancellable = true)
    private void ralvetix$repairOverlay(Level level, BlockPos core, ILookOverlay.LookInfo info, CallbackInfo ci) {
        // Cores that are intact, or whose block entity is not the space type, fall through to the
        // original overlay.
        if (!(level.getBlockEntity(core) instanceof BlockEntityChungusSpace be) || !be.isDamaged()) return;
        RepairLookOverlay.build(level, core, info);
        // Cancelling skips the original overlay, so only the repair view is built.
        ci.cancel();
    }

    /**
     * Builds the layout from the legacy builder around a Chungus reshape of this block, passing
     * declaredCaps through unchanged.
     */
    protected MultiblockLayout runtimeLayout(
        int declaredCaps
    ) {
        return LegacyLayouts.build(new SpaceReshapes.Chungus(this), declaredCaps);
    }

    // Sneaking or a damaged turbine leaves the lever alone.
    @Inject(method = "useAtCore", at = @At("HEAD"), cancellable = true)
    private void ralvetix$brokenLever(
        BlockState state, Level level, BlockPos core, Player player, BlockHitResult hit,
        CallbackInfoReturnable<InteractionResult> cir
    ) {
        // Only a player who is not sneaking, at an intact core, reaches the original useAtCore;
        // every other case gets PASS before any lever logic runs. Example: sneaking at an intact
        // core returns PASS.
        if (!player.isShiftKeyDown() && !state.getValue(ThermalMachineDamage.DAMAGED)) return;
        cir.setReturnValue(InteractionResult.PASS);
    }

    // Chungus lever has unique sound
    @Redirect(
        method = "useAtCore",
        at = @At(
            value = "INVOKE",
            target = "Lcom/hbm/blocks/machine/MachineIndustrialTurbine;pullLever(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/player/Player;Lcom/hbm/blockentity/machine/BlockEntityTurbineBase;)Lcom/hbm/backport/InteractionResult;"
        )
    )
    private InteractionResult ralvetix$liveLever(
        Level level, BlockPos pos, Player player, BlockEntityTurbineBase turbine
    ) {
        // The sound and onLeverPull run only on the server, and playSound with a null player is
        // sent to all nearby players, at volume 1.5 and pitch 1.0.
        if (!level.isClientSide()) {
            level.playSound(null, pos, ModSounds.CHUNGUS_LEVER.get(), SoundSource.BLOCKS, 1.5f, 1.0f);
            ((BlockEntityChungusSpace)(Object)turbine).onLeverPull();
        }
        // Returns SUCCESS on both sides, and the original pullLever is never called.
        return InteractionResult.SUCCESS;
    }
}

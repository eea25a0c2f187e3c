/*
 * Replaces several static rules in `ContaminationUtil`. `getPlayerRads` returns the entity's
 * radiation buffer, and `printGeigerData` gains an activation line coloured by that buffer.
 * Neutron contamination goes to `NeutronExposureSpace`. Item activation is kept in the
 * `NEUTRON_ACTIVATION` data component: `neutronActivateItem` decays and adds to it,
 * `getNeutronRads` scales it by stack size, and `neutronActivateInventory` applies it to carried
 * slots 0 to 40.
 */
package com.ralvetix.mixin;

import com.hbm.extprop.HbmLivingProps;
import com.hbm.items.ModDataComponents;
import com.hbm.util.ContaminationUtil;
import com.ralvetix.hazard.NeutronExposureSpace;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Replaces the player rad readout and the neutron exposure and item activation rules. */
@Mixin(ContaminationUtil.class)
public abstract class MixinContaminationUtil {

    /**
     * Always sets the return value, so the original `getPlayerRads` body never runs.
     */
    @Inject(method = "getPlayerRads", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$fieldRate(LivingEntity entity, CallbackInfoReturnable<Double> returned) {
        returned.setReturnValue(HbmLivingProps.getRadBuf(entity));
    }

    /**
     * Ordinal 5 places the extra line just before the sixth `sendSystemMessage` call in
     * `printGeigerData`, counted in code order.
     */
    @Inject(method = "printGeigerData", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;sendSystemMessage(Lnet/minecraft/network/chat/Component;)V", ordinal = 5))
    private static void ralvetix$activationReading(Player player, CallbackInfo ci) {
        // Truncates toward zero to one decimal: 3.47 becomes 34.7, then 34, then 3.4.
        double activation = (int) (HbmLivingProps.getNeutron(player) * 10.0D) / 10.0D;
        player.sendSystemMessage(Component.translatable("geiger.playerAct").withStyle(ChatFormatting.YELLOW)
                .append(" ")
                .append(Component.translatable("desc.ralvetix.geiger.activation", activation)
                        .withStyle(prefixFromRad(HbmLivingProps.getRadBuf(player)))));
    }

    @Inject(method = "contaminate", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$neutronExposure(LivingEntity entity, ContaminationUtil.HazardType type, ContaminationUtil.ContaminationType contamination,
                                          double rads, CallbackInfoReturnable<Boolean> returned) {
        // Only neutron hazards are redirected; every other hazard type falls through to the
        // original method.
        if (type == ContaminationUtil.HazardType.NEUTRON) {
            returned.setReturnValue(NeutronExposureSpace.contaminate(entity, contamination, rads));
        }
    }

    /**
     * Mixin binds this to the target's private `prefixFromRad`; once applied, the body here never
     * executes.
     */
    @Shadow private static ChatFormatting prefixFromRad(double rads) {
        throw new AssertionError();
    }

    @Inject(method = "getNeutronRads", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$activatedRadioactiveItems(ItemStack stack, CallbackInfoReturnable<Float> returned) {
        // Total for the stack is per-item activation times count, e.g. 0.5 on a stack of 16 gives
        // 8.0.
        returned.setReturnValue(NeutronExposureSpace.activation(stack) * stack.getCount());
    }

    @Inject(method = "neutronActivateItem", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$activation(ItemStack stack, float rads, float decay,
                                      CallbackInfoReturnable<Boolean> returned) {
        // Empty stacks are never changed, and the call reports false.
        if (stack.isEmpty()) {
            returned.setReturnValue(false);
            return;
        }

        Float previous = stack.get(ModDataComponents.NEUTRON_ACTIVATION.get());
        // Old activation decays, then the new dose is split across the stack. With previous 2.0,
        // decay 0.5, rads 8 and count 4, the result is 1.0 + 2.0 = 3.0, clamped to at least 0.
        float next = Math.max(0.0F, (previous == null ? 0.0F : previous) * decay + rads / stack.getCount());
        // Values below 1.0E-5 drop the component entirely, which counts as a change only if one
        // was present.
        if (next < 1.0E-5F) {
            stack.remove(ModDataComponents.NEUTRON_ACTIVATION.get());
            returned.setReturnValue(previous != null);
            return;
        }

        stack.set(ModDataComponents.NEUTRON_ACTIVATION.get(), next);
        // Reports a change when the component is newly added or its value differs from before.
        returned.setReturnValue(previous == null || next != previous);
    }

    @Inject(method = "neutronActivateInventory", at = @At("HEAD"), cancellable = true)
    private static void ralvetix$allCarriedSlots(Player player, float rads, float decay, CallbackInfoReturnable<Boolean> returned) {
        boolean changed = false;
        // Covers indices 0 to 40 inclusive, 41 slots, which in the vanilla player inventory are
        // the 36 main slots, 4 armour slots and the offhand.
        for (int slot = 0; slot <= 40; slot++) {
            // `|=` doesn't short-circuit, so every slot is activated even after one reports a
            // change.
            changed |= ContaminationUtil.neutronActivateItem(player.getInventory().getItem(slot), rads, decay);
        }

        returned.setReturnValue(changed);
    }
}

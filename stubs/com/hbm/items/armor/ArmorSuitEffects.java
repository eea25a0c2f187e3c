// Stand-in for the base mod's com.hbm.items.armor.ArmorSuitEffects: only what ralvetix calls.
package com.hbm.items.armor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import com.hbm.extprop.HbmPlayerProps;
import com.hbm.handler.threading.TargetPoint;
import com.hbm.packet.PacketWire;
import com.hbm.packet.toclient.JetpackParticlePayload;
import com.hbm.sound.EntitySounds;
import com.hbm.sound.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class ArmorSuitEffects {
    private ArmorSuitEffects() {}

    public static Jetpack jetpackKind(ServerPlayer player) {
        return player.getItemBySlot(EquipmentSlot.CHEST).getItem() instanceof ModArmorItem armor ? armor.jetpack : Jetpack.NONE;
    }

    public static boolean hasEnvsuitSwim(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            if (!(player.getItemBySlot(slot).getItem() instanceof ModArmorItem armor) || armor.suit() != ModArmorItem.Suit.ENVSUIT)
                return false;
        return true;
    }

    public enum Jetpack {
        NONE,
        REGULAR,
        BRAKE,
        DNS
    }

    // Whether the worn jetpack keeps the player from falling this tick.
    public static boolean heldAloft(ServerPlayer player) {
        Jetpack kind = jetpackKind(player);
        return kind != Jetpack.NONE && thrusting(player, kind);
    }

    // Thrust lifts the player and shows the exhaust; a brake pack glides a falling player down slowly.
    public static void jetpackServerTick(ServerPlayer player, Jetpack kind) {
        HbmPlayerProps props = HbmPlayerProps.getData(player);
        boolean thrusting = thrusting(player, kind);
        Vec3 motion = player.getDeltaMovement();
        if (thrusting) {
            player.setDeltaMovement(motion.x, Math.min(motion.y + 0.15D, 0.6D), motion.z);
            PacketWire.sendToAllAround(new JetpackParticlePayload(player.getId(), 0),
                    new TargetPoint(player.serverLevel(), player.getX(), player.getY(), player.getZ(), 100));
            EntitySounds.play(player, player.getX(), player.getY(), player.getZ(), ModSounds.JETPACK_THRUST.get(), SoundSource.PLAYERS, 0.125F, 1.5F);
        } else if (gliding(player, kind, props, false)) {
            player.setDeltaMovement(motion.x, Math.max(motion.y, -0.2D), motion.z);
        }
        if (thrusting || gliding(player, kind, props, thrusting)) player.fallDistance = 0.0F;
    }

    private static boolean thrusting(ServerPlayer player, Jetpack kind) {
        return kind != Jetpack.NONE && HbmPlayerProps.getData(player).isJetpackActive() && !player.isShiftKeyDown();
    }

    private static boolean gliding(ServerPlayer player, Jetpack kind, HbmPlayerProps props, boolean thrusting) {
        return !thrusting && kind == Jetpack.BRAKE && props.isJetpackActive() && !player.onGround() && player.getDeltaMovement().y < 0;
    }
}

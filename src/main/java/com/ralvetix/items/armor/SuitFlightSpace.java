package com.ralvetix.items.armor;

import com.hbm.api.environment.Environment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class SuitFlightSpace {

    private SuitFlightSpace() {}

    /**
     * Glide for a flying suit with a backpack, when the player is not sneaking and
     * not on the ground: falling distance is reset, vertical speed is pulled towards
     * zero, horizontal movement is boosted slightly, and sprinting adds a push along
     * the look direction. Sneaking in the air sinks the player when gravity is present
     * or a backpack is worn. Returns the adjusted velocity.
     */
    public static Vec3 dnsGlide(Player player, Vec3 velocity, boolean backpack, float moveForward, float moveStrafing, float gravity) {
        double mx = velocity.x;
        double my = velocity.y;
        double mz = velocity.z;

        // Glide only applies in the air with a backpack and not sneaking; this branch leaves
        // fallDistance at zero so a landing after gliding does no fall damage.
        if (!player.isShiftKeyDown() && !player.onGround() && backpack) {
            player.fallDistance = 0;
            // The checks run in order, so vertical speed eases toward zero in steps, for example
            // -1.5 becomes -1.1 and -0.5 becomes -0.3. Values between -0.1 and 0 snap to 0, and
            // values from 0 up to 0.1 are left alone.
            if (my < -1.0) my += 0.4;
            else if (my < -0.1) my += 0.2;
            else if (my > 0.1) my -= 0.2;
            else if (my < 0) my = 0;

            if (moveForward != 0 || moveStrafing != 0) {
                // A 5% horizontal boost each tick while any movement key is held.
                mx *= 1.05;
                mz *= 1.05;
            }

            if (moveForward != 0 && player.isSprinting()) {
                Vec3 look = player.getLookAngle();
                // The sprint push is 0.25 times moveForward along the look vector; a negative
                // moveForward pushes backwards.
                mx += look.x * 0.25 * moveForward;
                mz += look.z * 0.25 * moveForward;
            }
        }

        // Sneaking in the air sinks the player by 0.1 per tick when there is gravity or a
        // backpack. This is checked apart from the glide branch, which never runs while sneaking.
        if (player.isShiftKeyDown() && !player.onGround() && (gravity > 0 || backpack)) {
            my -= 0.1;
        }

        return new Vec3(mx, my, mz);
    }

    /**
     * The thruster render flag for the flying mode, based on the player's state and
     * horizontal movement since the last tick.
     */
    public static boolean dnsShowsThrust(ServerPlayer player, boolean backpack) {
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        // Squared horizontal distance above 1.0E-4 means more than 0.01 blocks moved since the
        // last tick.
        return shows(player.isShiftKeyDown(), player.onGround(), backpack,
                dx * dx + dz * dz > 1.0E-4D, player.isSprinting(), Environment.gravity(player));
    }

    /**
     * Pure form of {@link #dnsShowsThrust}. Only shown in the air with a backpack:
     * while sneaking only without gravity, otherwise while moving, sprinting or
     * under gravity.
     */
    public static boolean shows(boolean sneaking, boolean onGround, boolean backpack,
                                boolean moving, boolean sprinting, float gravity) {
        if (onGround || !backpack) return false;
        // Without gravity, sneaking still shows thrust; under gravity, sneaking turns it off.
        if (sneaking) return gravity == 0;
        return moving || gravity > 0 || sprinting;
    }
}

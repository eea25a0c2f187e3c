package com.ralvetix.dim.trait;

import com.ralvetix.dim.CelestialBody;
import com.ralvetix.dim.SolarSystemWorldSavedData;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * A body under fire: the projectiles on their way to it and the health it has left. A body whose
 * health runs out is scarred by an impact.
 */
public class CBT_War extends CelestialBodyTrait {

    /**
     * Health starts at 100 and is not clamped, so it can go below 0.
     */
    public float health = 100;
    public final List<Projectile> projectiles = new ArrayList<>();

    public List<Projectile> getProjectiles() {
        return projectiles;
    }

    public void launchProjectile(Projectile projectile) {
        projectiles.add(projectile);
        SolarSystemWorldSavedData.markDirty();
    }

    /** Projectiles close in by a tick of travel; the server applies those that arrive. */
    @Override
    public void update(boolean isRemote, CelestialBody body) {
        for (Iterator<Projectile> it = projectiles.iterator(); it.hasNext(); ) {
            Projectile projectile = it.next();
            // Travel drops by one before the check, so a projectile with 2.5 arrives on the third
            // tick: 1.5, then 0.5, then -0.5.
            if (--projectile.travel > 0) continue;
            // Both sides drop an arrived projectile, but only the server applies its damage.
            it.remove();
            if (!isRemote) hit(body, projectile);
        }
    }

    private void hit(CelestialBody body, Projectile projectile) {
        health -= projectile.type.damage;
        SolarSystemWorldSavedData.markDirty();
        MinecraftServer server = SolarSystemWorldSavedData.server();
        // Only a hit that finds no CBT_Impact on the body adds one, so further hits at or below 0
        // health only lower it more.
        if (health > 0 || server == null || body.getTrait(CBT_Impact.class) != null) return;
        body.modifyTraits(new CBT_Impact(server.overworld().getDayTime()));
    }

    @Override
    public void writeToBytes(ByteBuf buf) {
        buf.writeFloat(health);
        buf.writeInt(projectiles.size());
        for (Projectile projectile : projectiles) {
            // The type goes out as its ordinal in one byte and is read back by index into
            // values(), so the enum's order is part of the byte form.
            buf.writeByte(projectile.type.ordinal());
            buf.writeFloat(projectile.travel);
        }
    }

    @Override
    public void readFromBytes(ByteBuf buf) {
        health = buf.readFloat();
        projectiles.clear();
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            projectiles.add(new Projectile(ProjectileType.values()[buf.readByte()], buf.readFloat()));
        }
    }

    public static class Projectile {
        public final ProjectileType type;
        /** Ticks until it arrives. */
        public float travel;

        public Projectile(ProjectileType type, float travel) {
            this.type = type;
            this.travel = travel;
        }
    }

    public enum ProjectileType {
        SMALL(5),
        MEDIUM(20),
        LARGE(50),
        HUGE(100);

        /** Health taken from the body on arrival. */
        public final float damage;

        ProjectileType(float damage) {
            this.damage = damage;
        }
    }
}

/*
 * Models an outlet that blows along a facing direction for a limited time. Each tick the client
 * spawns flame particles along that direction. On both client and server, every entity within
 * RANGE gets a fixed nudge toward or away from the outlet, except players that SpaceLivingProps
 * reports as having gravity. The direction reaches clients through the synced DIR byte, while
 * timeToLive counts down and is the only value saved.
 */
package com.ralvetix.entity.effect;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.client.ClientEffects;
import com.ralvetix.entity.AtmosphereEntitiesSpace;
import com.ralvetix.handler.atmosphere.SpaceLivingProps;

import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDepress extends EntityCompat {
    /**
     * Holds Direction.get3DDataValue (0 to 5); the default 0 from defineSynchedData decodes to
     * DOWN until setDir runs.
     */
    private static final EntityDataAccessor<Byte> DIR = SynchedEntityData.defineId(EntityDepress.class, EntityDataSerializers.BYTE);
    public static final double RANGE = 8;
    public int timeToLive;

    /**
     * Registry constructor: turns off physics and sets a 100-tick lifetime, which the other
     * constructor replaces.
     */
    public EntityDepress(EntityType<? extends EntityDepress> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.timeToLive = 100;
    }

    public EntityDepress(Level level, Direction dir, int timeToLive) {
        this(AtmosphereEntitiesSpace.DEPRESS.get(), level);
        this.timeToLive = timeToLive;
        this.setDir(dir);
    }

    protected void setDir(Direction dir) {
        this.entityData.set(DIR, (byte) dir.get3DDataValue());
    }

    protected Direction getDir() {
        return Direction.from3DDataValue(this.entityData.get(DIR));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DIR, (byte)0);
    }

    @Override
    public void tick() {
        super.tick();

        Direction dir = this.getDir();

        if(level().isClientSide()) {
            RandomSource rand = this.level().getRandom();
            double x = this.getX() + rand.nextGaussian() * 0.25;
            double y = this.getY() + rand.nextGaussian() * 0.25;
            double z = this.getZ() + rand.nextGaussian() * 0.25;
            // Velocity is half a block per tick along the facing plus Gaussian noise, so the flame
            // streams out of the outlet.
            double moX = dir.getStepX() * 0.5 + rand.nextGaussian() * 0.25;
            double moY = dir.getStepY() * 0.5 + rand.nextGaussian() * 0.25;
            double moZ = dir.getStepZ() * 0.5 + rand.nextGaussian() * 0.25;
            ClientEffects.spawnRocketFlame(this.level(), x, y, z, 0.5f, moX, moY, moZ, 100 + rand.nextInt(20), 1, 1, 1);
        }

        // The box is a cube of half-width RANGE, so its corners reach about 13.9 blocks before the
        // distance check below trims it to a sphere.
        for(Entity entity : this.level().getEntities(this, new AABB(
            this.getX() - EntityDepress.RANGE, this.getY() - EntityDepress.RANGE, this.getZ() - EntityDepress.RANGE,
            this.getX() + EntityDepress.RANGE, this.getY() + EntityDepress.RANGE, this.getZ() + EntityDepress.RANGE
        ))) {

            Vec3 vec = new Vec3(this.getX() - entity.getX(), this.getY() - entity.getY(), this.getZ() - entity.getZ());
            if(entity instanceof final Player player && SpaceLivingProps.hasGravity(player)) continue;
            final double dist = vec.length();

            if(dist > EntityDepress.RANGE) continue;

            // entities behind the outlet are pulled in, entities in front of it are pushed away
            boolean pulled = switch(dir) {
                case DOWN -> entity.getY() > this.getY();
                case UP -> entity.getY() < this.getY();
                case NORTH -> entity.getZ() > this.getZ();
                case SOUTH -> entity.getZ() < this.getZ();
                case WEST -> entity.getX() > this.getX();
                case EAST -> entity.getX() < this.getX();
            };

            // vec points from the entity to the outlet, so after normalising a positive speed
            // pulls in and a negative one pushes out, by 0.1 per tick at any distance; with dir
            // UP, an entity below is pulled up toward it.
            vec = vec.normalize();

            double speed = pulled ? 0.1 : -0.1;
            entity.setDeltaMovement(entity.getDeltaMovement().add(vec.x * speed, vec.y * speed, vec.z * speed));
        }

        // Counts down on both sides; a loaded ttl of 0 or less makes the next tick discard the
        // entity.
        this.timeToLive--;
        if(this.timeToLive <= 0) this.discard();
    }

    /**
     * Returns false for every hit without changing any state.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        this.timeToLive = input.getIntOr("ttl", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("ttl", this.timeToLive);
    }
}

// Stand-in for the base mod's com.hbm.entity.logic.EntityBomber: only what ralvetix calls.
package com.hbm.entity.logic;

import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.entity.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

// A plane flying over a target, dropping its bombs there, then leaving.
public class EntityBomber extends EntityPlaneBase {
    private static final Map<Integer, Supplier<SoundEvent>> LOOPS = new HashMap<>();

    // the style: model, texture (BomberStyles) and engine loop (addonLoop)
    public int type;
    private int timer = 200;
    private int bombStart = 50;
    private int bombStop = 100;
    private int bombRate = 2;

    public EntityBomber(EntityType<? extends EntityBomber> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    // A carpet bomber of the style, starting 100 blocks off and 50 up, heading over x/z.
    public static EntityBomber statFacCarpet(Level level, double x, double y, double z, int type) {
        EntityBomber bomber = new EntityBomber(ModEntities.BOMBER.get(), level);
        bomber.type = type;
        Vec3 heading = new Vec3(level.getRandom().nextDouble() - 0.5, 0, level.getRandom().nextDouble() - 0.5).normalize().scale(2);
        bomber.moveTo(x - heading.x * 50, y + 50, z - heading.z * 50, (float) Math.toDegrees(Math.atan2(-heading.x, heading.z)), 0);
        bomber.setDeltaMovement(heading);
        return bomber;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (timer < 200 - bombStart && timer > 200 - bombStop && timer % bombRate == 0) {
            int ground = level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(getX()), (int) Math.floor(getZ()));
            // Here each drop is one TNT-strength explosion at the ground height below the plane;
            // the base mod's bomber releases falling bomb entities instead.
            level().explode(this, getX(), ground, getZ(), 3.0F, Level.ExplosionInteraction.TNT);
        }
        if (--timer <= 0) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        type = input.getIntOr("type", 0);
        timer = input.getIntOr("timer", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("type", type);
        output.putInt("timer", timer);
    }

    public static void addonLoop(int type, Supplier<SoundEvent> sound) {
        LOOPS.put(type, sound);
    }

}

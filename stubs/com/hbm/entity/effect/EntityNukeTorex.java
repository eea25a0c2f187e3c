// Stand-in for the base mod's com.hbm.entity.effect.EntityNukeTorex: only what ralvetix calls.
package com.hbm.entity.effect;

import com.hbm.backport.compat.EntityCompat;
import com.hbm.backport.storage.ValueInput;
import com.hbm.backport.storage.ValueOutput;
import com.hbm.entity.ModEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityNukeTorex extends EntityCompat {
    private static final List<Simulation> SIMULATIONS = new ArrayList<>();
    private static final Map<Integer, Palette> PALETTES = new HashMap<>();

    public final List<Cloudlet> cloudlets = new ArrayList<>();
    public double coreHeight = 3;
    public double convectionHeight = 3;
    public double torusWidth = 3;
    public double rollerSize = 1;
    public double heat = 1;
    public int maxAge = 1000;
    private float scale = 1F;
    private int torexType;

    public EntityNukeTorex(EntityType<? extends EntityNukeTorex> type, Level level) {
        super(type, level);
    }

    public static void registerSimulation(Simulation simulation) {
        SIMULATIONS.add(simulation);
    }

    public static void registerPalette(int type, Palette palette) {
        PALETTES.put(type, palette);
    }

    public static EntityNukeTorex statFac(Level level, double x, double y, double z, float scale) {
        return spawn(level, x, y, z, scale, 0);
    }

    public static EntityNukeTorex statFacBale(Level level, double x, double y, double z, float scale) {
        return spawn(level, x, y, z, scale, 1);
    }

    private static EntityNukeTorex spawn(Level level, double x, double y, double z, float scale, int type) {
        EntityNukeTorex torex = new EntityNukeTorex(ModEntities.NUKE_TOREX.get(), level);
        torex.setScale(Mth.clamp(scale * 0.01F, 0.5F, 5.0F));
        torex.setTorexType(type);
        torex.setPos(x, y, z);
        level.addFreshEntity(torex);
        return torex;
    }

    public void setScale(float scale) {
        this.scale = scale;
        this.maxAge = (int) (45 * 20 * scale);
    }

    public double getScaleVal() {
        return scale;
    }

    public void setTorexType(int type) {
        this.torexType = type;
    }

    @Override
    public void tick() {
        super.tick();
        int age = tickCount;
        boolean live = level().isClientSide();
        Simulation claimed = null;
        for (Simulation simulation : SIMULATIONS)
            if (simulation.claims(this)) {
                claimed = simulation;
                break;
            }
        if (claimed != null) claimed.tick(this, age, live);
        else standard(age);
        if (age > maxAge) discard();
    }

    private void standard(int age) {
        double s = getScaleVal();
        if (age < 100) {
            for (int i = 0; i < 4; i++) {
                Cloudlet cloud = new Cloudlet(getX() + getRandom().nextGaussian() * s, getY() + coreHeight, getZ() + getRandom().nextGaussian() * s,
                        getRandom().nextFloat() * Mth.TWO_PI, 0, 400, TorexType.STANDARD);
                cloud.setScale(1F, 3F * (float) s);
                cloudlets.add(cloud);
            }
        }
        coreHeight += 0.15D * s;
        torusWidth += 0.05D * s;
        rollerSize = torusWidth * 0.35D;
        convectionHeight = coreHeight + rollerSize;
        heat = Math.max(15 - 15D * age / maxAge, 0) * s * s;
        for (Cloudlet cloud : cloudlets) cloud.update();
        cloudlets.removeIf(c -> c.isDead);
    }

    /**
     * The stub registers no synched data, so a client copy keeps scale 1 and type 0 whatever the
     * server sets; the base mod syncs scale and type through synched entity data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setScale(input.getIntOr("scale", 100) / 100F);
        torexType = input.getIntOr("type", 0);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("scale", (int) (scale * 100));
        output.putInt("type", torexType);
    }

    public interface Simulation {
        boolean claims(EntityNukeTorex torex);

        int tick(EntityNukeTorex torex, int age, boolean live);
    }

    public interface Palette {
        void colour(Cloudlet cloud, double col);
    }

    public interface Behavior {
        void move(Cloudlet cloud);

        void colour(Cloudlet cloud);
    }

    public static final class TorexType {
        public static final TorexType STANDARD = of(null);
        public static final TorexType RING = of(null);

        private final Behavior behavior;

        private TorexType(Behavior behavior) {
            this.behavior = behavior;
        }

        public static TorexType of(Behavior behavior) {
            return new TorexType(behavior);
        }
    }

    public class Cloudlet {
        public double posX, posY, posZ;
        public double motionX, motionY, motionZ;
        public double colorR = 1, colorG = 1, colorB = 1;
        public float angle;
        public int age;
        public final int cloudletLife;
        public final TorexType type;
        public boolean isDead;
        private float startingScale = 1, growingScale = 1;
        private double motionMult = 1;

        public Cloudlet(double x, double y, double z, float angle, int age, int life, TorexType type) {
            this.posX = x;
            this.posY = y;
            this.posZ = z;
            this.angle = angle;
            this.age = age;
            this.cloudletLife = life;
            this.type = type;
        }

        public EntityNukeTorex torex() {
            return EntityNukeTorex.this;
        }

        public Cloudlet setScale(float start, float growing) {
            this.startingScale = start;
            this.growingScale = growing;
            return this;
        }

        public Cloudlet setMotion(double mult) {
            this.motionMult = mult;
            return this;
        }

        public void update() {
            if (++age > cloudletLife) {
                isDead = true;
                return;
            }
            if (type.behavior != null) {
                type.behavior.move(this);
                type.behavior.colour(this);
            } else {
                motionY = Math.max(torex().convectionHeight - (posY - torex().getY()), 0) * 0.02D;
                double col = Math.min(torex().heat / 15D, 1D);
                Palette palette = PALETTES.get(torex().torexType);
                if (palette != null) palette.colour(this, col);
                else colorR = colorG = colorB = Math.max(col, 0.25D);
            }
            posX += motionX * motionMult;
            posY += motionY * motionMult;
            posZ += motionZ * motionMult;
        }
    }
}

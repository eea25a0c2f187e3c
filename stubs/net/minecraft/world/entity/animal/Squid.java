// Stand-in for the game's net.minecraft.world.entity.animal.Squid: only what ralvetix calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Squid extends WaterAnimal {
    /**
     * Nothing updates these angles here, unlike the game's squid.
     */
    public float xBodyRot;
    public float xBodyRotO;
    public float tentacleAngle;
    public float oldTentacleAngle;

    public Squid(EntityType<? extends Squid> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0);
    }
}

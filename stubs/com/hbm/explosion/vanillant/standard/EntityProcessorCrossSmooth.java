// Stand-in for the base mod's com.hbm.explosion.vanillant.standard.EntityProcessorCrossSmooth: only what ralvetix calls.
package com.hbm.explosion.vanillant.standard;

public class EntityProcessorCrossSmooth extends EntityProcessorStandard {
    private final double nodeDist;
    private final float fixedDamage;

    public EntityProcessorCrossSmooth(double nodeDist, float fixedDamage) {
        this.nodeDist = nodeDist;
        this.fixedDamage = fixedDamage;
    }

    @Override
    protected float damage(double impact, double range) {
        return (float) (fixedDamage * impact);
    }
}

// Stand-in for the base mod's com.hbm.items.weapon.sedna.BulletConfig: only what ralvetix calls.
package com.hbm.items.weapon.sedna;

public class BulletConfig implements Cloneable {
    public float damageMult = 1F;
    public float velocity = 10F;
    public double gravity;
    public float knockbackMult = 0.1F;
    public int lifetime = 100;

    public BulletConfig setDamage(float damageMult) {
        this.damageMult = damageMult;
        return this;
    }

    public BulletConfig setVel(float velocity) {
        this.velocity = velocity;
        return this;
    }

    public BulletConfig setGrav(double gravity) {
        this.gravity = gravity;
        return this;
    }

    public BulletConfig setKnockback(float knockbackMult) {
        this.knockbackMult = knockbackMult;
        return this;
    }

    public BulletConfig setLife(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    @Override
    public BulletConfig clone() {
        try {
            return (BulletConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

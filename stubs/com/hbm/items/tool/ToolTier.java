// Stand-in for the base mod's com.hbm.items.tool.ToolTier: only what ralvetix calls.
package com.hbm.items.tool;

public enum ToolTier {
    VANILLA_WOOD(59, 2.0F, 0.0F),
    VANILLA_IRON(250, 6.0F, 2.0F);

    public final int uses;
    public final float speed;
    public final float damage;

    ToolTier(int uses, float speed, float damage) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }
}

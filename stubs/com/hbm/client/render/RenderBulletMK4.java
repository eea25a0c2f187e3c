// Stand-in for the base mod's com.hbm.client.render.RenderBulletMK4: only what ralvetix calls.
package com.hbm.client.render;

import com.hbm.entity.projectile.EntityBulletBaseMK4;
import com.hbm.items.weapon.sedna.BulletConfig;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import org.jetbrains.annotations.Nullable;

public final class RenderBulletMK4 {
    private static final Map<BulletConfig, BiConsumer<EntityBulletBaseMK4, Float>> RENDERERS = new IdentityHashMap<>();

    private RenderBulletMK4() {
    }

    public static void setRenderer(BulletConfig config, BiConsumer<EntityBulletBaseMK4, Float> renderer) {
        RENDERERS.put(config, renderer);
    }

    public static @Nullable BiConsumer<EntityBulletBaseMK4, Float> getRenderer(BulletConfig config) {
        return RENDERERS.get(config);
    }
}
